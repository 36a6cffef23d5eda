/*
 * One-shot layout listener that moves focus to a grid item once the recycler has been laid out. On
 * its first callback it unregisters itself, then stops if the activity is finishing, destroyed or
 * no longer on the given tab. Otherwise it requests focus on the view holder at the stored adapter
 * position in myFavoriteRecycler. If no holder is laid out there, or the view refuses focus, it
 * only logs a warning.
 */
package app.history;

import android.util.Log;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.dralera.client.ui.history.HistoryFavoriteActivity;

import kotlin.jvm.internal.Intrinsics;


public final class TabFocusRestorer implements View.OnLayoutChangeListener {
    public final HistoryFavoriteActivity activity;
    public final HistoryTab tab;
    public final int position;

    public TabFocusRestorer(HistoryFavoriteActivity activity, HistoryTab tab, int position) {
        this.activity = activity;
        this.tab = tab;
        this.position = position;
    }

    public final void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // Removed first so it never fires twice, even when the checks below return early.
        view.removeOnLayoutChangeListener(this);
        HistoryFavoriteActivity historyFavoriteActivity = activity;
        if (historyFavoriteActivity.isFinishing() || historyFavoriteActivity.isDestroyed() || historyFavoriteActivity.currentTab != tab) {
            return;
        }
        RecyclerView recyclerView = historyFavoriteActivity.myFavoriteRecycler;
        if (recyclerView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("myFavoriteRecycler");
            throw null;
        }
        RecyclerView.ViewHolder viewHolderForAdapterPosition = recyclerView.findViewHolderForAdapterPosition(position);
        View view2 = viewHolderForAdapterPosition != null ? viewHolderForAdapterPosition.itemView : null;
        if (view2 == null || !view2.requestFocus()) {
            Log.w("HistoryFavorite", "Unable to focus grid tab=" + tab + " position=" + position);
        }
    }
}
