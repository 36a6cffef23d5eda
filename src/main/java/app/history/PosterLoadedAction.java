/*
 * Failure callback for poster image loads; it puts the placeholder image into the holder's poster
 * view. loadPoster passes mode 1 for a portrait-only load, and VodDownloadAction passes mode 0 for
 * its portrait retry; both end in the same result.
 */
package app.history;

import app.vod.VodHelper;

import android.widget.ImageView;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class PosterLoadedAction extends Lambda implements Function0 {
    public final int mode;
    public final PosterViewHolder holder;

    public PosterLoadedAction(PosterViewHolder posterViewHolder, int mode) {
        super(0);
        this.mode = mode;
        this.holder = posterViewHolder;
    }

    @Override
    public final Object invoke() {
        // All three branches do the same thing, so any mode value gives the placeholder.
        switch (this.mode) {
            case 0:
                ImageView ivPoster = this.holder.binding.getIvPoster();
                Intrinsics.checkNotNullExpressionValue(ivPoster, "ivPoster");
                VodHelper.INSTANCE.setPlaceholderImage(ivPoster);
                return Unit.INSTANCE;
            case 1:
                ImageView ivPoster2 = this.holder.binding.getIvPoster();
                Intrinsics.checkNotNullExpressionValue(ivPoster2, "ivPoster");
                VodHelper.INSTANCE.setPlaceholderImage(ivPoster2);
                return Unit.INSTANCE;
            default:
                ImageView ivPoster3 = this.holder.binding.getIvPoster();
                Intrinsics.checkNotNullExpressionValue(ivPoster3, "ivPoster");
                VodHelper.INSTANCE.setPlaceholderImage(ivPoster3);
                return Unit.INSTANCE;
        }
    }
}
