/*
 * Supplies views and data to the search screen on demand, with one behaviour per mode code fixed
 * at construction. Modes 0 through 6 return a view, each with its own fallback chain among the
 * person filters, primary filters, result list and search input. Mode 7 collapses the input panel
 * in portrait mode. Any other mode builds a cross-screen payload from the current query, the
 * selected type, the trimmed keyword and the latest results grouped into sections. Every path that
 * reads the binding throws if the activity's binding is not yet initialized.
 */
package app.coroutines;

import android.text.Editable;
import android.view.View;

import app.databinding.SearchBinding;
import app.model.VodItem;

import com.dralera.client.ui.search.SearchActivity;

import java.util.ArrayList;

import collections.IterableUtils;
import functions.ClickAction;
import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import text.StringUtils;
import text.StringUtils2;

public final class SearchBindingGetter extends Lambda implements ClickAction {
    public final int mode;
    public final SearchActivity activity;

    public SearchBindingGetter(SearchActivity activity, int mode) {
        super(0);
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final Object invoke() {
        switch (mode) {
            case 0: {
                SearchActivity activity = this.activity;
                View view;
                // Mode 0 prefers the first person filter when person filters are visible. It falls
                // back to the result list if that view is null or the filters are hidden.
                if (activity.hasVisiblePersonResultFilters()) {
                    view = activity.firstPersonFilterView();
                    if (view == null) {
                        SearchBinding binding = activity.binding;
                        if (binding == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("binding");
                            throw null;
                        }
                        view = binding.rvResult;
                    }
                } else {
                    SearchBinding binding = activity.binding;
                    if (binding == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                    view = binding.rvResult;
                }
                return view;
            }
            case 1:
            case 2:
            // Modes 1, 2 and 5 all return the search input.
            case 5: {
                SearchBinding binding = activity.binding;
                if (binding == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                return binding.searchInput;
            }
            case 3: {
                SearchBinding binding = activity.binding;
                if (binding == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                return binding.rvResult;
            }
            case 4: {
                SearchActivity activity3 = this.activity;
                // Mode 4 uses the first primary filter and falls back to the search input.
                View view2 = activity3.firstPrimaryFilterView();
                if (view2 == null) {
                    SearchBinding binding = activity3.binding;
                    if (binding == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                    view2 = binding.searchInput;
                }
                return view2;
            }
            case 6: {
                SearchActivity activity5 = this.activity;
                // Mode 6 has no binding fallback. It tries the person filter, then the primary
                // filter, and returns null if both are missing.
                View view3 = activity5.firstPersonFilterView();
                if (view3 == null) {
                    view3 = activity5.firstPrimaryFilterView();
                }
                return view3;
            }
            case 7: {
                SearchActivity activity6 = this.activity;
                if (activity6.isPortraitMode()) {
                    activity6.setInputPanelExpanded(false);
                }
                // Mode 7 works only by side effect and returns Unit whether or not the panel
                // changed.
                return Unit.INSTANCE;
            }
            default: {
                SearchActivity activity7 = this.activity;
                SearchBinding binding = activity7.binding;
                if (binding == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                Editable text = binding.searchInput.getText();
                // A null Editable or text becomes an empty query, so the payload always carries a
                // non-null query.
                String query = text != null ? text.toString() : null;
                if (query == null) {
                    query = "";
                }
                // Sections are rebuilt from the activity's most recent results and person buckets
                // for the current query text.
                Iterable groups = activity7.buildSections(activity7.latestResults, query, activity7.latestPersonBuckets, true);
                String selectedType = activity7.selectedResultType;
                SearchBinding binding2 = activity7.binding;
                if (binding2 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                CharSequence text2 = binding2.keywordView.getText();
                String keywordText = text2 != null ? text2.toString() : null;
                // The keyword view's text is trimmed, and a blank result becomes null, so an
                // all-space keyword is reported as no keyword.
                String keyword = keywordText != null ? StringUtils.trim(keywordText).toString() : null;
                if (keyword != null && StringUtils2.isBlank(keyword)) {
                    keyword = null;
                }
                // The lists are presized to the group count and the item count.
                ArrayList sections = new ArrayList(IterableUtils.count(groups));
                for (SearchHistoryItem group : (Iterable<SearchHistoryItem>) groups) {
                    String name = group.name;
                    Iterable items = group.items;
                    ArrayList crossItems = new ArrayList(IterableUtils.count(items));
                    for (VodItem item : (Iterable<VodItem>) items) {
                        long id = item.id;
                        String meta = activity7.buildCrossScreenMeta(item);
                        String poster = item.posterUrl;
                        // Items without a portrait poster fall back to the landscape poster, which
                        // may itself be null.
                        if (poster == null) {
                            poster = item.posterLandscapeUrl;
                        }
                        crossItems.add(new CrossScreenResult(id, item.title, meta, poster));
                    }
                    // Each section keeps its group's name and person-bucket flag, with the
                    // converted items in their original order.
                    sections.add(new CrossScreenSection(name, group.isPersonBucket, crossItems));
                }
                return new SearchPayload(query, selectedType, keyword, sections);
            }
        }
    }
}
