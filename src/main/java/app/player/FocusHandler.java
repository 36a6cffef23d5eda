/*
 * Focus-change listener shared by three screens: each constructor fixes branch and packs its
 * captured objects into owner, first, second and index, and onFocusChange casts them back
 * according to branch. Branch 0 toggles a channel row's selected indicator and reports focus to an
 * adapter listener. Branch 1 forwards to VodDetailActivity. Branch 2 drives catchup channel
 * selection, background and text colour, and launches an EPG load.
 */
package app.player;

import android.view.View;

import com.dralera.client.ui.itv.CatchupEpgLoader;
import com.dralera.client.ui.itv.CatchupTextAdapter;
import com.dralera.client.ui.itv.CatchupTextViewHolder;
import com.dralera.client.ui.itv.CorexCatchupActivity;
import com.dralera.client.ui.itv.ItvViewHelpers;
import com.dralera.client.ui.vod.VodDetailActivity;


import app.model.Channel;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Intrinsics;
import kotlin.collections.CollectionsKt;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import androidx.lifecycle.LifecycleOwnerKt;

public final class FocusHandler implements View.OnFocusChangeListener {
    // Selects which focus behaviour this listener runs.
    public final int branch;

    /**
     * Holds the holder or activity the branch acts on; first and second hold the other captured
     * objects, and which object sits in which slot differs by branch.
     */
    public final Object owner;

    public final Object first;

    public final Object second;

    public final int index;

    /**
     * Branch 0: first is the channel and second is the episode adapter.
     */
    public FocusHandler(CategoryViewHolder categoryViewHolder, Channel channel, EpisodeAdapter episodeAdapter, int index) {
        this.branch = 0;
        this.owner = categoryViewHolder;
        this.first = channel;
        this.second = episodeAdapter;
        this.index = index;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        switch (this.branch) {
            case 0: {
                CategoryViewHolder holder = (CategoryViewHolder) this.owner;
                EpisodeAdapter adapter = (EpisodeAdapter) this.second;
                Channel channel = (Channel) this.first;
                Intrinsics.checkNotNullParameter(holder, "$h");
                Intrinsics.checkNotNullParameter(channel, "$c");
                Intrinsics.checkNotNullParameter(adapter, "this$0");
                View indicator = holder.binding.selectedIndicator;
                long channelId = channel.id;
                long selectedId = adapter.selectedId;
                // 0 is View.VISIBLE and 8 is View.GONE. The indicator is recomputed on both focus
                // gain and loss, so it shows only for the adapter's selected channel id.
                indicator.setVisibility(channelId == selectedId ? 0 : 8);
                if (hasFocus) {
                    Function3 listener = adapter.extraListener;
                    if (listener != null) {
                        // Reports the channel, its position and the adapter's current item count;
                        // when no listener is set, nothing is reported.
                        listener.invoke(channel, this.index, adapter.items.size());
                    }
                }
                return;
            }
            case 1: {
                VodDetailActivity.onListItemFocusChange((VodDetailActivity) this.owner, this.index, (List) this.first, (ArrayList) this.second, view, hasFocus);
                return;
            }
            default: {
                CorexCatchupActivity activity = (CorexCatchupActivity) this.owner;
                CatchupTextViewHolder holder = (CatchupTextViewHolder) this.second;
                CatchupTextAdapter adapter = (CatchupTextAdapter) this.first;
                int position = this.index;
                Intrinsics.checkNotNullParameter(activity, "this$0");
                Intrinsics.checkNotNullParameter(adapter, "this$1");
                Intrinsics.checkNotNullParameter(holder, "$holder");
                // The catchup drawable is set when focus is gained and removed when it is lost.
                view.setBackground(hasFocus ? ItvViewHelpers.loadCatchupDrawable(activity) : null);
                if (hasFocus) {
                    adapter.selectedIndex = position;
                    activity.updateChannelSelectionStyles(position);
                    // getOrNull yields null for a position outside the channel list, which skips
                    // the EPG step instead of throwing.
                    Channel channel = (Channel) CollectionsKt.getOrNull(activity.channels, position);
                    if (channel != null) {
                        Channel selected = activity.selectedChannel;
                        // A new EPG load is launched only when the focused channel differs by id
                        // from the current selection, so refocusing the same row does not reload.
                        if (selected == null || selected.id != channel.id) {
                            activity.selectedChannel = channel;
                            BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(activity), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new CatchupEpgLoader(activity, channel, null));
                        }
                    }
                }
                // Because selectedIndex was set on focus gain, the last focused row keeps the
                // highlight colour after losing focus. For example, row 3 losing focus while
                // selectedIndex is 3 stays highlighted, and other rows revert to -1.
                holder.textView.setTextColor((hasFocus || position == adapter.selectedIndex) ? (int) -34280 : -1);
                return;
            }
        }
    }

    public FocusHandler(VodDetailActivity activity, List list, ArrayList list2, int index) {
        this.branch = 1;
        this.owner = activity;
        this.index = index;
        this.first = list;
        this.second = list2;
    }

    /**
     * Branch 2 stores the adapter in first and the holder in second, the reverse of branch 0's
     * slot order.
     */
    public FocusHandler(CorexCatchupActivity owner, CatchupTextAdapter adapter, int index, CatchupTextViewHolder holder) {
        this.branch = 2;
        this.owner = owner;
        this.first = adapter;
        this.index = index;
        this.second = holder;
    }
}
