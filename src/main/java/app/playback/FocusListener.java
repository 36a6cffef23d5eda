/*
 * Reacts to focus changes on list rows in three screens; each constructor fixes kind and what
 * host, item and owner hold. Kind 0 updates a channel row's selection mark and reports focus to
 * the adapter's optional callback. Kind 1 forwards to VodDetailActivity. Kind 2 restyles a
 * catch-up channel row, makes it the selected one and starts loading that channel when it differs
 * from the current one. Position is the row index captured when the listener was made.
 */
package app.playback;

import android.view.View;

import app.model.Channel;
import com.dralera.client.ui.itv.CatchupChannelAdapter;
import com.dralera.client.ui.itv.CatchupChannelLoadTask;
import com.dralera.client.ui.itv.CatchupChannelViewHolder;
import com.dralera.client.ui.itv.CatchupStyles;
import com.dralera.client.ui.itv.CorexCatchupActivity;
import com.dralera.client.ui.vod.VodDetailActivity;

import java.util.ArrayList;
import java.util.List;
import kotlin.collections.CollectionsKt;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import androidx.lifecycle.LifecycleOwnerKt;

public final class FocusListener implements View.OnFocusChangeListener {
    public final int kind;
    public final Object host;
    public final Object item;
    public final Object owner;
    public final int position;

    @Override
    public final void onFocusChange(final View view, final boolean hasFocus) {
        switch (kind) {
            case 0 -> {
                final ChannelViewHolder holder = (ChannelViewHolder) host;

                Intrinsics.checkNotNullParameter(holder, "$h");

                final Channel channel = (Channel) item;

                Intrinsics.checkNotNullParameter(channel, "$c");

                final ChannelListAdapter bookmark = (ChannelListAdapter) owner;

                Intrinsics.checkNotNullParameter(bookmark, "this$0");
                final View indicator = holder.binding.selectionIndicator;
                final long selectedId = bookmark.selectedChannelId;
                // The mark is shown (0, VISIBLE) only when this row's channel id equals the
                // adapter's selected id, and is otherwise gone (8). This also runs on focus loss,
                // so a row that loses focus keeps the mark only while it is still selected.
                indicator.setVisibility(channel.id == selectedId ? 0 : 8);

                if (hasFocus) {
                    // The callback is optional. When set, it gets the channel, this row's position
                    // and the current list size, for example (channel, 3, 40) for the fourth of 40
                    // rows.
                    final Function3 block = bookmark.onChannelFocused;

                    if (block != null) {
                        block.g(channel, this.position, bookmark.channels.size());
                    }
                }
            }

            case 1 -> {
                final List list = (List) (this.item);
                final ArrayList trackOptions = (ArrayList) (this.owner);
                VodDetailActivity.onOptionFocusChange((VodDetailActivity) host, this.position, list, trackOptions, view, hasFocus);
            }

            default -> {
                final CorexCatchupActivity that = (CorexCatchupActivity) host;

                Intrinsics.checkNotNullParameter(that, "this$0");

                final CatchupChannelAdapter status = (CatchupChannelAdapter) item;

                Intrinsics.checkNotNullParameter(status, "this$1");

                final CatchupChannelViewHolder archiveFetchJob = (CatchupChannelViewHolder) owner;

                Intrinsics.checkNotNullParameter(archiveFetchJob, "$holder");
                // On blur the background is set to null rather than restored to an earlier
                // drawable.
                view.setBackground(hasFocus ? CatchupStyles.focusBackground(that) : null);
                final int position = this.position;

                if (hasFocus) {
                    // Selection follows focus: the adapter's selected position and the activity's
                    // row styles change before the channel is looked up.
                    status.selectedPosition = position;
                    that.updateChannelSelectionStyles(position);

                    // getOrNull yields null for a position outside the channel list, so a stale
                    // index skips the load instead of throwing.
                    final Channel channel = (Channel) CollectionsKt.getOrNull(that.channels, position);

                    if (channel != null) {
                        final Channel selected = that.selectedChannel;

                        // Only a change of channel id starts a load, so refocusing the channel
                        // that is already selected doesn't launch another task. The task runs in
                        // the activity's lifecycle scope.
                        if (selected == null || selected.id != channel.id) {
                            that.selectedChannel = channel;
                            BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(that), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new CatchupChannelLoadTask(that, channel, null));
                        }
                    }
                }

                // white when neither focused nor selected, orange otherwise
                final int color = !hasFocus && position != status.selectedPosition ? -1 : -34280;
                archiveFetchJob.nameView.setTextColor(color);
            }
        }
    }

    /**
     * Kind 2 constructor: the catch-up activity, its channel adapter, the row index and that row's
     * view holder.
     */
    public FocusListener(final CorexCatchupActivity that, final CatchupChannelAdapter command, final int row, final CatchupChannelViewHolder archiveFetchJob) {
        this.kind = 2;
        this.host = that;
        this.item = command;
        this.position = row;
        this.owner = archiveFetchJob;
    }

    /**
     * Kind 1 constructor: the list goes to item and the track options to owner.
     */
    public FocusListener(final VodDetailActivity playerNumberBuilder, final List list, final ArrayList trackOptions, final int row) {
        this.kind = 1;
        this.host = playerNumberBuilder;
        this.position = row;
        this.item = list; this.owner = trackOptions;
    }

    /**
     * Kind 0 constructor: the view holder, its channel, the owning adapter and the row index.
     */
    public FocusListener(final ChannelViewHolder h0, final Channel c, final ChannelListAdapter adapter, final int index) {
        this.kind = 0;
        this.host = h0;
        this.item = c; this.owner = adapter;
        this.position = index;
    }
}
