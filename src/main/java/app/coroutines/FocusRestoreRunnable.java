/*
 * Runnable that moves focus to the row at a given adapter position of a search result list,
 * passing the row and the current focus to describeView before and after the request. Mode 0 also
 * falls back to requestFocusAtPosition when focus did not land on the row; any other mode stops
 * after the direct request.
 */
package app.coroutines;

import android.view.View;

import com.dralera.client.ui.search.SearchResultRecyclerView;

import kotlin.jvm.internal.Intrinsics;
import androidx.recyclerview.widget.RecyclerView;

public final class FocusRestoreRunnable implements Runnable {

    public final int mode;

    public final SearchResultRecyclerView view;

    public final int position;

    public FocusRestoreRunnable(SearchResultRecyclerView searchResultRecyclerView, int position, int offset, int mode) {
        this.mode = mode;
        this.view = searchResultRecyclerView;
        this.position = position;
    }

    @Override
    public final void run() {
        View view = null;
        int position = this.position;
        SearchResultRecyclerView searchResultRecyclerView = this.view;
        switch (this.mode) {
            case 0: {
                int defaultIndex = SearchResultRecyclerView.DEFAULT_INDEX;
                Intrinsics.checkNotNullParameter(searchResultRecyclerView, "this$0");
                // findViewHolderForAdapterPosition returns null when the row has no bound holder,
                // for example while it is scrolled off screen, so view stays null and no direct
                // focus request is made.
                RecyclerView.ViewHolder holder = searchResultRecyclerView.findViewHolderForAdapterPosition(position);
                if (holder != null) {
                    view = holder.itemView;
                }
                searchResultRecyclerView.describeView(view);
                searchResultRecyclerView.describeView(searchResultRecyclerView.findFocus());
                if (view != null) {
                    view.requestFocus();
                }
                searchResultRecyclerView.describeView(view);
                searchResultRecyclerView.describeView(searchResultRecyclerView.findFocus());
                // focus did not land on the row; fall back to focusing by position
                if (view == null || searchResultRecyclerView.findFocus() != view) {
                    // Offset 0 is passed here, while ResultScrollRunnable passes its offset plus
                    // one to the same method.
                    searchResultRecyclerView.requestFocusAtPosition(position, 0);
                }
                return;
            }
            default: {
                int defaultIndex = SearchResultRecyclerView.DEFAULT_INDEX;
                Intrinsics.checkNotNullParameter(searchResultRecyclerView, "this$0");
                // Same lookup as mode 0, but when the row has no holder nothing receives focus and
                // no fallback follows.
                RecyclerView.ViewHolder holder = searchResultRecyclerView.findViewHolderForAdapterPosition(position);
                if (holder != null) {
                    view = holder.itemView;
                }
                searchResultRecyclerView.describeView(view);
                searchResultRecyclerView.describeView(searchResultRecyclerView.findFocus());
                if (view != null) {
                    view.requestFocus();
                }
                searchResultRecyclerView.describeView(view);
                searchResultRecyclerView.describeView(searchResultRecyclerView.findFocus());
                return;
            }
        }
    }
}
