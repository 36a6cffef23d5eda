/*
 * Reacts to focus changes on top-menu items, VOD sidebar buttons and catch-up date cells, with
 * kind selecting the screen. Kinds 0 and 1 forward the source text view, its index, the activity,
 * the view and the focus flag to a static handler. Any other kind treats source as the catch-up
 * activity and target as its date adapter. It restyles the date cell and, on gaining focus, moves
 * the selection and reloads the programmes.
 */
package app.nav;

import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.lifecycle.LifecycleOwnerKt;

import app.model.Channel;

import com.dralera.client.ui.MainActivity;
import com.dralera.client.ui.itv.CatchupProgramsLoader;
import com.dralera.client.ui.itv.CatchupTextAdapter;
import com.dralera.client.ui.itv.CorexCatchupActivity;
import com.dralera.client.ui.vod.AuroraVodActivity;

import coroutines.Coroutines;

public final class FocusChangeListener implements View.OnFocusChangeListener {
    // selects the screen that handles the focus change
    public final int kind;
    /**
     * Holds a TextView for kinds 0 and 1 but the catch-up activity otherwise; the declared
     * KeyEvent.Callback type admits both.
     */
    public final KeyEvent.Callback source;
    public final int index;
    public final Object target;

    public FocusChangeListener(KeyEvent.Callback source, int i, Object target, int i2) {
        this.kind = i2;
        this.source = source;
        this.index = i;
        this.target = target;
    }

    @Override
    public final void onFocusChange(View view, boolean z) {
        switch (this.kind) {
            case 0:
                MainActivity.onTopMenuFocusChanged((TextView) this.source, this.index, (MainActivity) this.target, view, z);
                return;
            case 1:
                AuroraVodActivity.onSidebarButtonFocusChange((TextView) this.source, this.index, (AuroraVodActivity) this.target, view, z);
                return;
            default:
                CorexCatchupActivity activity = (CorexCatchupActivity) this.source;
                CatchupTextAdapter adapter = (CatchupTextAdapter) this.target;
                view.setBackground(z ? activity.dateFocusedBackground() : activity.dateBackground());
                if (z) {
                    int index = this.index;
                    // An index at or past the end of the date list leaves the selection unchanged
                    // instead of reading out of range.
                    if (index < activity.dates.size()) {
                        adapter.selectedIndex = index;
                        activity.selectedDate = ((Number) activity.dates.get(index)).longValue();
                        activity.updateDateSelectionStyles();
                        Channel channel = activity.selectedChannel;
                        // Programmes load in the activity's lifecycle scope only when a channel is
                        // selected; without one, only the date selection and its styles change.
                        if (channel != null) {
                            Coroutines.launch(LifecycleOwnerKt.getLifecycleScope(activity), null, null, new CatchupProgramsLoader(activity, channel, null), 3);
                        }
                    }
                }
                return;
        }
    }
}
