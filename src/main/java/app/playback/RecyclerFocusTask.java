/*
 * Holds a kind code and a list from construction and dispatches on that code each time run
 * executes, so one class serves several screens.
 */
package app.playback;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.dralera.client.ui.itv.ItvHomeActivity;
import com.dralera.client.ui.itv.NovaTvHomeActivity;
import com.dralera.client.ui.vod.AuroraVodActivity;
import com.dralera.client.ui.vod.VodFragment;

/** Focuses the first row of a list, or hands the list to a screen's own focus routine. */
public final class RecyclerFocusTask implements Runnable {

    public final /* synthetic */ int kind;
    public final /* synthetic */ RecyclerView recyclerView;

    public /* synthetic */ RecyclerFocusTask(int i, RecyclerView recyclerView) {
        this.kind = i;
        this.recyclerView = recyclerView;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                // findViewHolderForAdapterPosition returns null when position 0 has no laid-out
                // view, for example before the first layout, when the list is empty, or when the
                // first row is scrolled away; focus then goes to the list itself.
                RecyclerView.ViewHolder h = recyclerView.findViewHolderForAdapterPosition(0);
                View view = h != null ? h.itemView : null;
                if (view != null) {
                    view.requestFocus();
                    return;
                } else {
                    recyclerView.requestFocus();
                    return;
                }
            case 1:
                AuroraVodActivity.focusRecyclerView(recyclerView);
                return;
            case 2:
                VodFragment.focusRecyclerView(recyclerView);
                return;
            case 3:
                ItvHomeActivity.focusRecyclerView(recyclerView);
                return;
            // Any code other than 0 to 3, including negative codes, goes to NovaTvHomeActivity.
            default:
                NovaTvHomeActivity.focusRecyclerView(recyclerView);
                return;
        }
    }
}
