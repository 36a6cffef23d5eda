/*
 * Forwards a click on a secondary category to the SectionsAdapter's listener, passing the
 * category's id and name. The adapter and category are fixed at construction, so one instance is
 * bound to one category view, and the type field is stored without changing the outcome.
 */
package app.vod;

import catalog.SectionsAdapter;

import android.view.View;
import kotlin.jvm.internal.Intrinsics;

public final class CategoryClickListener implements View.OnClickListener {
    public final int type;
    public final SectionsAdapter adapter;
    public final SecondaryCategoryItem category;

    public CategoryClickListener(SectionsAdapter adapter, SecondaryCategoryItem category, int type) {
        this.type = type;
        this.adapter = adapter;
        this.category = category;
    }

    @Override
    public final void onClick(View view) {
        // Both branches run the same steps, so every type value, including any not in the switch,
        // reaches the listener the same way.
        switch (type) {
            case 0: {
                SectionsAdapter sectionAdapter = this.adapter;
                // These checks throw at click time if the adapter or category was null when this
                // listener was built, rather than failing later inside the listener.
                Intrinsics.checkNotNullParameter(sectionAdapter, "this$0");
                SecondaryCategoryItem secondaryCategory = this.category;
                Intrinsics.checkNotNullParameter(secondaryCategory, "$category");
                Long id = secondaryCategory.id;
                // The boxed Long id goes through as it is, so whatever id the category holds, null
                // included, is what the listener receives.
                sectionAdapter.listener.invoke(id, secondaryCategory.name);
                return;
            }
            default: {
                SectionsAdapter sectionAdapter2 = this.adapter;
                Intrinsics.checkNotNullParameter(sectionAdapter2, "this$0");
                SecondaryCategoryItem secondaryCategory2 = this.category;
                Intrinsics.checkNotNullParameter(secondaryCategory2, "$category");
                Long id2 = secondaryCategory2.id;
                sectionAdapter2.listener.invoke(id2, secondaryCategory2.name);
                return;
            }
        }
    }
}
