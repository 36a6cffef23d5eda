/*
 * Runnable for deferred scrolling, with two modes set by kind. Kind 0 scrolls a PlayerActivity
 * channel list to index, using offset. Any other kind scrolls a chip row inside a section
 * adapter's view holder, but only if that holder still shows index when the runnable runs.
 */
package app.playback;

import app.vod.SecondaryCategoryViewHolder;
import app.vod.SectionAdapter;

import android.widget.HorizontalScrollView;

import com.dralera.client.ui.live.ChannelFocusRecyclerView;
import com.dralera.client.ui.live.PlayerActivity;
import androidx.recyclerview.widget.RecyclerView;
import kotlin.jvm.internal.Intrinsics;

public final class PositionRunnable implements Runnable {
    public final int kind;
    public final Object target;
    public final int index;
    public final Object activity;
    public final int offset;

    @Override
    public final void run() {
        switch (kind) {
            case 0 -> PlayerActivity.scrollChannelList((ChannelFocusRecyclerView) (target), index, (PlayerActivity) activity, offset);

            default -> {
                final RecyclerView.ViewHolder holder = (RecyclerView.ViewHolder) target;
                Intrinsics.checkNotNullParameter(holder, "$holder");
                Intrinsics.checkNotNullParameter((SectionAdapter) activity, "this$0");
                // The holder is cast to SecondaryCategoryViewHolder, so this mode needs that
                // holder type.
                final SecondaryCategoryViewHolder viewHolder = (SecondaryCategoryViewHolder) holder;

                // only scroll if the holder still shows the same position
                if (viewHolder.b() == this.index) {
                    final HorizontalScrollView scrollView = viewHolder.scrollView;
                    SectionAdapter.scrollChipIntoView(scrollView, viewHolder.chipRow, this.offset);
                }
            }
        }
    }

    /**
     * Parameter names don't match their use: the fourth argument is stored as offset and the fifth
     * as kind.
     */
    public PositionRunnable(final Object recyclerView, final int row, final Object playerActivity, final int vodEpisodesFragment, final int n) {
        this.kind = n;
        this.target = recyclerView; this.index = row;
        this.activity = playerActivity;
        this.offset = vodEpisodesFragment;
    }
}
