/*
 * Runnable that acts on a search result list at a stored position and offset: mode 0 scrolls the
 * item to the center, and any other mode requests focus at the position.
 */
package app.coroutines;

import com.dralera.client.ui.search.SearchResultRecyclerView;

import kotlin.jvm.internal.Intrinsics;

public final class ResultScrollRunnable implements Runnable {

    public final int mode;

    public final SearchResultRecyclerView view;

    public final int position;
    public final int offset;

    public ResultScrollRunnable(SearchResultRecyclerView searchResultRecyclerView, int position, int offset, int mode) {
        this.mode = mode;
        this.view = searchResultRecyclerView;
        this.position = position;
        this.offset = offset;
    }

    @Override
    public final void run() {
        int offset = this.offset;
        int position = this.position;
        SearchResultRecyclerView searchResultRecyclerView = this.view;
        switch (this.mode) {
            case 0: {
                int defaultIndex = SearchResultRecyclerView.DEFAULT_INDEX;
                Intrinsics.checkNotNullParameter(searchResultRecyclerView, "this$0");
                // The third argument starts the attempt count at 0; DelayedActionRunnable passes
                // its stored count plus one here.
                searchResultRecyclerView.scrollToItemCentered(position, offset, 0);
                return;
            }
            default: {
                int defaultIndex = SearchResultRecyclerView.DEFAULT_INDEX;
                Intrinsics.checkNotNullParameter(searchResultRecyclerView, "this$0");
                // The stored offset is raised by one, so an offset of 2 is passed as 3.
                searchResultRecyclerView.requestFocusAtPosition(position, offset + 1);
                return;
            }
        }
    }
}
