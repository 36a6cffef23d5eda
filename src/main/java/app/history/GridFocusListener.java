/*
 * Moves focus to one adapter position of the activity's favourite recycler once the next layout
 * pass has finished and the item's view can exist. It unregisters itself at the first callback. It
 * gives up if the activity is closing or a different tab is now current, and it logs a warning
 * when the view is missing or refuses focus.
 */
package app.history;

import android.util.Log;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.dralera.client.ui.history.HistoryFavoriteActivity;
import kotlin.jvm.internal.Intrinsics;


public final class GridFocusListener implements View.OnLayoutChangeListener {
    public final HistoryFavoriteActivity activity;
    public final HistoryTab tab;
    public final int position;

    public GridFocusListener(HistoryFavoriteActivity activity, HistoryTab tab, int position) {
        this.activity = activity;
        this.tab = tab;
        this.position = position;
    }

    @Override // android.view.View.OnLayoutChangeListener
    public final void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // Removed before any check, so it fires once per registration even when a later step
        // returns early or throws.
        view.removeOnLayoutChangeListener(this);
        HistoryFavoriteActivity historyFavoriteActivity = this.activity;
        if (historyFavoriteActivity.isFinishing() || historyFavoriteActivity.isDestroyed() || historyFavoriteActivity.currentTab != this.tab) {
            return;
        }
        RecyclerView recycler = historyFavoriteActivity.myFavoriteRecycler;
        if (recycler == null) {
            // This call throws, so the throw null after it is never reached.
            Intrinsics.throwUninitializedPropertyAccessException("myFavoriteRecycler");
            throw null;
        }
        // Returns null when the position has no laid-out holder, for example after it scrolled
        // away; that case drops into the warning below.
        RecyclerView.ViewHolder holder = recycler.findViewHolderForAdapterPosition(this.position);
        View itemView = holder != null ? holder.itemView : null;
        if (itemView == null || !itemView.requestFocus()) {
            Log.w("HistoryFavorite", "Unable to focus grid tab=" + this.tab + " position=" + this.position);
        }
    }
}
