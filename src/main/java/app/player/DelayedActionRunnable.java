/*
 * Runnable meant to run later, whose two object fields mean different things in each mode. Mode 0
 * forwards a channel-row focus retry to PlayerActivity, and any other mode re-lays out chip
 * spacing in a scrolling row of a section list. Position and offset are captured when the runnable
 * is created, so each run uses the values from that moment.
 */
package app.player;

import android.widget.HorizontalScrollView;

import app.list.ChannelRowHolder;
import kotlin.jvm.internal.Intrinsics;
import app.vod.SectionAdapter;
import app.vod.SecondaryRowViewHolder;
import com.dralera.client.ui.live.ChannelFocusRecyclerView;
import com.dralera.client.ui.live.PlayerActivity;

public final class DelayedActionRunnable implements Runnable {
    public final Object holder;
    public final int position;
    public final Object owner;
    public final int offset;
    public final int mode;

    /**
     * For mode 0, holder is the focus list and owner the activity; otherwise holder is a row view
     * holder and owner its section adapter.
     */
    public DelayedActionRunnable(Object holder, int position, Object owner, int offset, int mode) {
        this.mode = mode;
        this.holder = holder;
        this.position = position;
        this.owner = owner;
        this.offset = offset;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0:
                PlayerActivity.forwardChannelRowFocusWithRetry((ChannelFocusRecyclerView) holder, position, (PlayerActivity) owner, offset);
                return;
            default:
                // The holder is cast on to SecondaryRowViewHolder, so any other ChannelRowHolder
                // subtype fails with a ClassCastException.
                ChannelRowHolder vh = (ChannelRowHolder) holder;
                Intrinsics.checkNotNullParameter(vh, "$holder");
                Intrinsics.checkNotNullParameter((SectionAdapter) owner, "this$0");
                SecondaryRowViewHolder vh2 = (SecondaryRowViewHolder) vh;
                // 仅当 holder 仍绑定在原位置时才调整
                if (vh2.boundPosition() == position) {
                    // View holders are reused for other rows while the task waits, so adjusting a
                    // holder that has moved would space the wrong row.
                    HorizontalScrollView scrollView = vh2.scrollView;
                    SectionAdapter.layoutChipSpacing(scrollView, vh2.rowView, offset);
                }
                return;
        }
    }
}
