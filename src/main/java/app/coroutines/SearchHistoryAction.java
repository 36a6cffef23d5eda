/*
 * Deferred action bound to one search history entry. Mode 0 asks the activity to confirm deleting
 * that entry's keyword, and any other mode applies the keyword as the search text. The keyword is
 * read when the action runs, not when it is created.
 */
package app.coroutines;

import com.dralera.client.ui.search.SearchActivity;

import kotlin.jvm.functions.Function0;
import kotlin.Unit;
import kotlin.jvm.internal.Lambda;

public final class SearchHistoryAction extends Lambda implements Function0 {
    public final int mode;
    public final SearchActivity activity;
    public final SearchHistoryEntry item;

    public SearchHistoryAction(SearchActivity activity, SearchHistoryEntry item, int mode) {
        super(0);
        this.mode = mode;
        this.activity = activity;
        this.item = item;
    }

    @Override
    public final Object invoke() {
        switch(mode) {
            case 0:
                String keyword = item.keyword;
                activity.confirmDeleteSearchHistory(keyword, null);
                return Unit.INSTANCE;
            default:
                String keyword2 = item.keyword;
                activity.applySearchHistoryText(keyword2);
                return Unit.INSTANCE;
        }
    }
}
