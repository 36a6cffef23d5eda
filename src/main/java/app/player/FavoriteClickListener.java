/*
 * Click listener for one channel in an EpisodeAdapter row. Mode 0 hands the channel to the
 * adapter's onItemClick callback, and any other mode hands it to onItemLongClick. The adapter and
 * channel are captured at creation and null-checked on each click, and the callback field is read
 * from the adapter at click time.
 */
package app.player;

import android.view.View;

import app.model.Channel;
import kotlin.jvm.internal.Intrinsics;

public final class FavoriteClickListener implements View.OnClickListener {
    public final int mode;
    public final EpisodeAdapter owner;
    public final Channel item;

    /**
     * The channel is final here, so a listener must be rebuilt when the row is rebound to another
     * channel.
     */
    public FavoriteClickListener(EpisodeAdapter owner, Channel item, int mode) {
        this.mode = mode;
        this.owner = owner;
        this.item = item;
    }

    @Override
    public final void onClick(View view) {
        switch (mode) {
            case 0:
                EpisodeAdapter owner = this.owner;
                Intrinsics.checkNotNullParameter(owner, "this$0");
                Channel item = this.item;
                Intrinsics.checkNotNullParameter(item, "$c");
                owner.onItemClick.invoke(item);
                return;
            default:
                EpisodeAdapter owner2 = this.owner;
                Intrinsics.checkNotNullParameter(owner2, "this$0");
                Channel item2 = this.item;
                Intrinsics.checkNotNullParameter(item2, "$c");
                owner2.onItemLongClick.invoke(item2);
                return;
        }
    }
}
