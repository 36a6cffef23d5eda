package app.history;

import app.vod.VodPlaybackUtils;

import android.widget.ImageView;

/**
 * Every mode applies the placeholder style to the holder's ivPoster. The adapter passes this
 * action as the fallback for poster loads.
 */
public final class PosterLoadedAction extends k5.Lambda implements j5.Function0 {
    public final int mode;
    public final PosterViewHolder holder;

    public PosterLoadedAction(PosterViewHolder posterViewHolder, int mode) {
        super(0);
        this.mode = mode;
        this.holder = posterViewHolder;
    }

    @Override
    public final Object invoke() {
        switch (this.mode) {
            case 0:
                ImageView ivPoster = this.holder.binding.ivPoster;
                k5.Intrinsics.d(ivPoster, "ivPoster");
                VodPlaybackUtils.applyPlaceholderStyle(ivPoster);
                return W4.Unit.INSTANCE;
            case 1:
                ImageView ivPoster2 = this.holder.binding.ivPoster;
                k5.Intrinsics.d(ivPoster2, "ivPoster");
                VodPlaybackUtils.applyPlaceholderStyle(ivPoster2);
                return W4.Unit.INSTANCE;
            default:
                ImageView ivPoster3 = this.holder.binding.ivPoster;
                k5.Intrinsics.d(ivPoster3, "ivPoster");
                VodPlaybackUtils.applyPlaceholderStyle(ivPoster3);
                return W4.Unit.INSTANCE;
        }
    }
}
