/*
 * Tells the result grid how many columns each position spans. Header rows take the full span
 * count, and every other position takes one column.
 */
package app.coroutines;

import androidx.recyclerview.widget.GridLayoutManager;

import com.dralera.client.ui.search.SearchActivity;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

public final class ResultSpanLookup extends GridLayoutManager.SpanSizeLookup {
    public final SearchActivity activity;
    public final GridLayoutManager layoutManager;

    public ResultSpanLookup(SearchActivity activity, GridLayoutManager layoutManager) {
        super();
        this.activity = activity;
        this.layoutManager = layoutManager;
    }

    @Override
    public final int getSpanSize(int i) {
        SearchSectionAdapter searchSectionAdapter = activity.resultAdapter;
        // The activity's result adapter must be initialized before the grid asks for span sizes;
        // otherwise this throws an uninitialized-property exception.
        if (searchSectionAdapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("resultAdapter");
            throw null;
        }
        // Section headers stretch over the whole row.
        if (CollectionsKt.getOrNull(searchSectionAdapter.items, i) instanceof HeaderItem) {
            return layoutManager.getSpanCount();
        }
        // Positions past the end of the item list also land here, because getOrNull yields null
        // for them.
        return 1;
    }
}
