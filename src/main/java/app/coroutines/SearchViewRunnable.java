/*
 * Wraps a view and a search activity so they can be posted together as one Runnable. The
 * constructor used sets kind: kind 0 makes run() call the search-result handler, and any other
 * kind calls the pending right-focus handler, each with the stored pair.
 */
package app.coroutines;

import android.view.View;

import com.dralera.client.ui.search.SearchActivity;

public final class SearchViewRunnable implements Runnable {

    // Selects which task run() performs.
    public final int kind;
    public final View view;
    public final SearchActivity activity;

    public SearchViewRunnable(View view, SearchActivity activity) {
        this.kind = 0;
        this.view = view;
        this.activity = activity;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.kind) {
            case 0:
                SearchActivity.onSearchResultPosted(this.view, this.activity);
                return;
            default:
                SearchActivity.applyPendingRightFocusRequestTo(this.view, this.activity);
                return;
        }
    }

    /**
     * Only the argument order tells the two constructors apart; this order sets kind 1.
     */
    public SearchViewRunnable(SearchActivity activity, View view) {
        this.kind = 1;
        this.activity = activity;
        this.view = view;
    }
}
