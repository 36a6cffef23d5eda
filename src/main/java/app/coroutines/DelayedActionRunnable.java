/*
 * Runnable that carries a target, a position, an offset and an attempt count, and on run
 * dispatches on mode to either a centered scroll in a search result list or a poster-anchor
 * callback in a category playlist fragment.
 */
package app.coroutines;

import com.dralera.client.ui.search.SearchResultRecyclerView;
import com.dralera.client.ui.vod.VodCategoryPlaylistFragment;

import kotlin.jvm.internal.Intrinsics;

public final class DelayedActionRunnable implements Runnable {

    public final int mode;

    public final Object target;

    public final int position;
    public final int offset;

    public final int attempt;

    public DelayedActionRunnable(Object obj, int position, int offset, int attempt, int mode) {
        this.mode = mode;
        this.target = obj;
        this.position = position;
        this.offset = offset;
        this.attempt = attempt;
    }

    @Override
    public final void run() {
        int position = this.position;
        Object obj = this.target;
        int attempt = this.attempt;
        int offset = this.offset;
        // Mode 0 needs a non-null SearchResultRecyclerView target and passes attempt plus one, so
        // a runnable built with attempt 2 asks for attempt 3; any other mode needs a
        // VodCategoryPlaylistFragment and passes attempt unchanged.
        switch (this.mode) {
            case 0:
                int defaultIndex = SearchResultRecyclerView.DEFAULT_INDEX;
                SearchResultRecyclerView searchResultRecyclerView = (SearchResultRecyclerView) obj;
                Intrinsics.checkNotNullParameter(searchResultRecyclerView, "this$0");
                attempt++;
                searchResultRecyclerView.scrollToItemCentered(position, offset, attempt);
                return;
            default:
                VodCategoryPlaylistFragment.onPosterAnchorScrolled((VodCategoryPlaylistFragment) obj, position, offset, attempt);
                return;
        }
    }
}
