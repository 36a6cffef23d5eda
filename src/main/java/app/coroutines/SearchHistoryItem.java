package app.coroutines;

import app.model.VodItem;
import java.util.List;

/**
 * A section of search results: a title over its VODs (the titles found, or one person's works).
 */
public final class SearchHistoryItem {
    public final String title;
    public final List<VodItem> items;

    public SearchHistoryItem(String title, List<VodItem> items) {
        this.title = title;
        this.items = items;
    }
}
