/*
 * Animates a poster cell's root view to a target scale on both axes over 80 ms, then runs a
 * DispatchTask built from the adapter, the code 6 and the item. The holder, adapter and item are
 * captured when the runnable is built, so the end action uses those values even if the holder is
 * rebound later.
 */
package app.vod;

import app.model.VodItem;
import app.remote.DispatchTask;
import kotlin.jvm.internal.Intrinsics;

public final class ScaleRunnable implements Runnable {
    public final PosterViewHolder holder;
    public final float scale;
    public final PosterAdapter adapter;
    public final VodItem item;

    public ScaleRunnable(PosterViewHolder posterViewHolder, float scale, PosterAdapter posterAdapter, VodItem vodItem) {
        this.holder = posterViewHolder;
        this.scale = scale;
        this.adapter = posterAdapter;
        this.item = vodItem;
    }

    @Override
    public final void run() {
        PosterViewHolder posterViewHolder = this.holder;
        Intrinsics.checkNotNullParameter(posterViewHolder, "$h");
        PosterAdapter posterAdapter = this.adapter;
        Intrinsics.checkNotNullParameter(posterAdapter, "this$0");
        VodItem vodItem = this.item;
        Intrinsics.checkNotNullParameter(vodItem, "$v");
        DispatchTask dispatchTask = new DispatchTask(posterAdapter, 6, vodItem);
        posterViewHolder.binding.root.animate().scaleX(this.scale).scaleY(this.scale).setDuration(80L).withEndAction(dispatchTask).start();
    }
}
