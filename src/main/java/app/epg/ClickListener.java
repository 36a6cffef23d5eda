/*
 * Sends a click to one of several handlers chosen by kind. Up to three captured objects are stored
 * in first, second and third and cast back for that kind at click time. Kinds 0, 3, 4 and 7
 * forward to static handlers on activities. Kinds 1, 2, 5 and 6 play a short scale-up on the item
 * view and run a DispatchRunnable when it ends. Any other kind calls the action adapter's
 * listener. Because of the casts, each kind must be built with the types its case expects, or the
 * click throws ClassCastException.
 */
package app.epg;

import app.media.dispatch.DispatchRunnable;

import app.history.HistoryItem;
import app.history.ItemViewHolder;
import app.history.PlayHistoryAdapter;
import app.history.PlayHistoryVodAdapter;
import app.history.PosterViewHolder;

import app.model.VodItem;

import app.playback.PlaybackMenu;

import app.remote.RemoteHolder;
import app.remote.ViewHost;

import app.vod.CategoryViewHolder;
import app.vod.FavoriteVodItem;
import app.vod.VodSectionAdapter;

import android.view.View;
import android.widget.EditText;

import com.dralera.client.ui.epg.EpgActivity;
import com.dralera.client.ui.ktv.KtvAction;
import com.dralera.client.ui.ktv.KtvActionAdapter;
import com.dralera.client.ui.ktv.KtvItemHolder;
import com.dralera.client.ui.ktv.KtvHomeActivity;
import com.dralera.client.ui.ktv.RetrySession;
import com.dralera.client.ui.ktv.ValidSession;
import com.dralera.client.ui.live.PlayerActivity;
import com.dralera.client.ui.login.LoginActivity;

import java.util.List;
import kotlin.jvm.internal.Intrinsics;

public final class ClickListener implements View.OnClickListener {
    public final int kind;
    public final Object first;
    public final Object second;
    public final Object third;

    public ClickListener(Object first, Object second, Object third, int kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
        this.third = third;
    }

    /**
     * Fixes kind 3. The day group goes into third and the menu into second, which is the order
     * case 3 reads them back in.
     */
    public ClickListener(PlayerActivity playerActivity, DayGroup dayGroup, PlaybackMenu playbackMenu) {
        this.kind = 3;
        this.first = playerActivity;
        this.third = dayGroup;
        this.second = playbackMenu;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View v) {
        switch (this.kind) {
            case 0:
                EpgActivity.onDayClick((EpgActivity) this.first, (EpgViewModel) this.second, (DayGroup) this.third, v);
                return;
            case 1:
                ItemViewHolder holder = (ItemViewHolder) this.first;
                // Each checkNotNullParameter throws if a captured object is null, so kinds 1, 2,
                // 5, 6 and the default need all three captures set.
                Intrinsics.checkNotNullParameter(holder, "$holder");
                PlayHistoryAdapter historyAdapter = (PlayHistoryAdapter) this.second;
                Intrinsics.checkNotNullParameter(historyAdapter, "this$0");
                FavoriteVodItem item = (FavoriteVodItem) this.third;
                Intrinsics.checkNotNullParameter(item, "$item");
                // Cancelling first stops any running animation, so a repeat click starts a fresh
                // scale from the current size instead of queueing. The end action fires after the
                // 80 ms scale to 1.05 and gets 5 as its last argument.
                holder.binding.inner.animate().cancel();
                holder.binding.inner.animate().scaleX(1.05f).scaleY(1.05f).setDuration(80L).withEndAction(new DispatchRunnable(holder, historyAdapter, item, 5)).start();
                return;
            case 2:
                final PosterViewHolder holder2 = (PosterViewHolder) this.first;
                Intrinsics.checkNotNullParameter(holder2, "$holder");
                final PlayHistoryVodAdapter vodAdapter = (PlayHistoryVodAdapter) this.second;
                Intrinsics.checkNotNullParameter(vodAdapter, "this$0");
                final HistoryItem item2 = (HistoryItem) this.third;
                Intrinsics.checkNotNullParameter(item2, "$item");
                holder2.binding.inner.animate().cancel();
                // Same scale-then-dispatch pattern as kind 1, applied to a history poster and
                // passing 6.
                holder2.binding.inner.animate().scaleX(1.05f).scaleY(1.05f).setDuration(80L).withEndAction(new DispatchRunnable(holder2, vodAdapter, item2, 6)).start();
                return;
            case 3:
                PlaybackMenu playbackMenu = (PlaybackMenu) this.second;
                PlayerActivity.onDayClick((PlayerActivity) this.first, (DayGroup) this.third, playbackMenu, v);
                return;
            case 4:
                LoginActivity.onLoginClick((EditText) this.first, (LoginActivity) this.second, (EditText) this.third, v);
                return;
            case 5:
                RemoteHolder h = (RemoteHolder) this.first;
                Intrinsics.checkNotNullParameter(h, "$h");
                ViewHost viewHost = (ViewHost) this.second;
                Intrinsics.checkNotNullParameter(viewHost, "this$0");
                VodItem v2 = (VodItem) this.third;
                Intrinsics.checkNotNullParameter(v2, "$v");
                h.binding.inner.animate().cancel();
                // Same pattern again, passing 10 to the DispatchRunnable.
                h.binding.inner.animate().scaleX(1.05f).scaleY(1.05f).setDuration(80L).withEndAction(new DispatchRunnable(h, viewHost, v2, 10)).start();
                return;
            case 6:
                CategoryViewHolder holder3 = (CategoryViewHolder) this.first;
                Intrinsics.checkNotNullParameter(holder3, "$holder");
                VodSectionAdapter sectionAdapter = (VodSectionAdapter) this.second;
                Intrinsics.checkNotNullParameter(sectionAdapter, "this$0");
                VodItem item3 = (VodItem) this.third;
                Intrinsics.checkNotNullParameter(item3, "$item");
                // Here the animated view is holder3.a rather than a binding's inner view, and 15
                // is passed on.
                holder3.a.animate().cancel();
                holder3.a.animate().scaleX(1.05f).scaleY(1.05f).setDuration(80L).withEndAction(new DispatchRunnable(holder3, sectionAdapter, item3, 15)).start();
                return;
            case 7:
                KtvHomeActivity.onSessionClick((KtvHomeActivity) this.first, (ValidSession) this.second, (RetrySession) this.third, v);
                return;
            // Reached for kind 8 and for any other kind that has no case of its own.
            default:
                KtvItemHolder holder4 = (KtvItemHolder) this.first;
                Intrinsics.checkNotNullParameter(holder4, "$holder");
                KtvActionAdapter actionAdapter = (KtvActionAdapter) this.second;
                Intrinsics.checkNotNullParameter(actionAdapter, "this$0");
                KtvAction action = (KtvAction) this.third;
                Intrinsics.checkNotNullParameter(action, "$action");
                // The index from holder4.b() is used only when 0 <= pos < items.size(). For
                // example, pos -1, or pos 4 with 4 items, returns without calling the listener.
                int pos = holder4.b();
                if (pos >= 0) {
                    List<?> list = actionAdapter.items;
                    if (pos < list.size()) {
                        actionAdapter.listener.onAction(pos, action);
                        return;
                    } else {
                        return;
                    }
                } else {
                    return;
                }
        }
    }
}
