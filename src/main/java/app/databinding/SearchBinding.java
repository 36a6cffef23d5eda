/*
 * Inflates activity_search once and finds its input and result views by id in the private
 * constructor. The views are then held as final fields, so callers reach them without further
 * lookups; inflate is the only way to get an instance.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dralera.client.R;
import com.dralera.client.ui.search.SearchResultRecyclerView;

/**
 * View binding of layout activity_search: the input panel (text, keys, keyword history) and the
 * results panel (filters, grid, empty text, loading).
 */
public final class SearchBinding {
    public final LinearLayout root;
    public final LinearLayout inputPanel;
    public final EditText searchInput;
    public final LinearLayout keyGrid;
    public final LinearLayout keywordView;
    public final TextView clearHistoryButton;
    public final LinearLayout filterRow;
    /**
     * findViewById casts to the field's type, so the layout's rvResult view must be a
     * SearchResultRecyclerView or the constructor throws ClassCastException.
     */
    public final SearchResultRecyclerView rvResult;
    public final TextView emptyView;
    public final ProgressBar loadingView;

    /**
     * findViewById returns null for an id missing from the inflated tree, so any field can end up
     * null; nothing here checks.
     */
    private SearchBinding(LinearLayout root) {
        this.root = root;
        this.inputPanel = root.findViewById(R.id.inputPanel);
        this.searchInput = root.findViewById(R.id.searchInput);
        this.keyGrid = root.findViewById(R.id.keyGrid);
        this.keywordView = root.findViewById(R.id.keywordView);
        this.clearHistoryButton = root.findViewById(R.id.clearHistoryButton);
        this.filterRow = root.findViewById(R.id.filterRow);
        this.rvResult = root.findViewById(R.id.rvResult);
        this.emptyView = root.findViewById(R.id.emptyView);
        this.loadingView = root.findViewById(R.id.loadingView);
    }

    public static SearchBinding inflate(LayoutInflater inflater) {
        // With a null parent, the root's layout_ attributes produce no LayoutParams, so the
        // caller's container must supply them. The cast requires the layout's root element to be a
        // LinearLayout.
        return new SearchBinding((LinearLayout) inflater.inflate(R.layout.activity_search, null, false));
    }
}
