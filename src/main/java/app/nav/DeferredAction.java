/*
 * Packs a deferred call into a Runnable. The constructor stores two objects, an int and a kind,
 * and run() casts the objects to the types that kind expects and makes one call. Kinds 0 to 9 have
 * branches and any other value reaches the default. A stored object that does not match its kind's
 * cast fails only when run() executes, as a ClassCastException. Kind 6 picks between focusing an
 * episode button and focusing a range tab, and kind 7 walks a listener set and marks each holder
 * whose d flag is clear.
 */
package app.nav;

import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;

import androidx.media3.common.util.k_2;
import androidx.recyclerview.widget.RecyclerView;

import app.databinding.DetailBinding;
import app.epg.ChannelEpgAdapter;
import app.history.HistoryTab;

import com.dralera.client.ui.MainActivity;
import com.dralera.client.ui.epg.EpgActivity;
import com.dralera.client.ui.history.HistoryFavoriteActivity;
import com.dralera.client.ui.vod.AuroraVodActivity;
import com.dralera.client.ui.vod.VodDetailActivity;

import java.io.Serializable;
import java.util.concurrent.CopyOnWriteArraySet;

public final class DeferredAction implements Runnable {
    public final int kind;
    public final Object first;
    public final int index;
    public final Object second;

    /**
     * Constructor fixed to kind 1; the key goes into first and the activity into second, matching
     * the casts in case 1.
     */
    public DeferredAction(MainActivity activity, String key, int index) {
        this.kind = 1;
        this.second = activity;
        this.first = key;
        this.index = index;
    }

    /**
     * General constructor with the int index second and kind last.
     */
    public DeferredAction(Object obj, int i, Object obj2, int i2) {
        this.kind = i2;
        this.first = obj;
        this.index = i;
        this.second = obj2;
    }

    /**
     * Same as the other general constructor but with both objects first; the two overloads differ
     * only in parameter order.
     */
    public DeferredAction(Object obj, Object obj2, int i, int i2) {
        this.kind = i2;
        this.first = obj;
        this.second = obj2;
        this.index = i;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                MainActivity.onTopMenuRowKeyEvent((ViewGroup) this.first, this.index, (MainActivity) this.second);
                return;
            case 1:
                MainActivity.performTopMenuConfirm((MainActivity) this.second, (String) this.first, this.index);
                return;
            case 2:
                EpgActivity.selectProgram((EpgActivity) this.first, (ChannelEpgAdapter) this.second, this.index);
                return;
            case 3:
                HistoryFavoriteActivity.focusTabItem((HistoryFavoriteActivity) this.first, (HistoryTab) this.second, this.index);
                return;
            case 4:
                AuroraVodActivity.focusItemView(this.index, (AuroraVodActivity) this.second, (View) this.first);
                return;
            case 5:
                AuroraVodActivity.focusListPosition((RecyclerView) this.first, this.index, (AuroraVodActivity) this.second);
                return;
            case 6:
                // The same index picks an episode number from starts and, on fallback, the child
                // of rangeContainer. For example, with starts = {1, 31, 61} and index 2, it tries
                // the button for episode 61, else the third tab.
                int[] starts = (int[]) this.first;
                VodDetailActivity activity = (VodDetailActivity) this.second;
                int i = this.index;
                View episodeNo = activity.findEpisodeButtonByNo(starts[i]);
                // A button that exists may still refuse focus, and that also leads to the
                // fallback.
                if (episodeNo != null && episodeNo.requestFocus()) {
                    activity.keepEpisodePanelStable();
                } else {
                    // 找不到对应集数按钮时，让分段标签获取焦点
                    DetailBinding detailBinding = activity.b;
                    View childAt = detailBinding.rangeContainer.getChildAt(i);
                    // getChildAt returns null when i is past the last tab, and then nothing is
                    // focused.
                    if (childAt != null) {
                        childAt.requestFocus();
                    }
                }
                activity.keepEpisodePanelStable();
                return;
            case 7:
                // Iterating a CopyOnWriteArraySet walks a snapshot, so holders added or removed
                // during the loop do not affect this pass.
                CopyOnWriteArraySet<androidx.media3.common.util.m_2> listenerSnapshot = (CopyOnWriteArraySet<androidx.media3.common.util.m_2>) this.first;
                for (androidx.media3.common.util.m_2 holder : listenerSnapshot) {
                    // Holders with d set are skipped entirely.
                    if (!holder.d) {
                        int i2 = this.index;
                        // An index of -1 skips the call on holder.b, but the holder is still
                        // marked and passed to second.
                        if (i2 != -1) {
                            holder.b.e(i2);
                        }
                        holder.c = true;
                        Object listener = holder.a;
                        ((k_2) this.second).c(listener);
                    }
                }
                return;
            case 8:
                y0.i_2 target = (y0.i_2) ((S2.m_2) ((androidx.fragment.app.G_2) this.first).o).i;
                Pair pair = (Pair) this.second;
                // The Integer and G0.D_2 arguments both come from the pair in second, with index
                // as the third argument.
                target.d((Integer) pair.first, (G0.D_2) pair.second, this.index);
                return;
            case 9:
                x1.c_2 receiver = ((x1.a_2) this.first).b;
                Serializable value = (Serializable) this.second;
                receiver.j(this.index, value);
                return;
            default:
                z0.l_2 entry = (z0.l_2) this.first;
                ((z0.m_2) this.second).d(entry.a, entry.b, this.index);
                return;
        }
    }
}
