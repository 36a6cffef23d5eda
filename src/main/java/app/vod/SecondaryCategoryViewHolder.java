/*
 * Row view holder that looks up a title, a nested RecyclerView list and a scrollable FlexboxLayout
 * row once, at construction. Each lookup goes through checkNotNullExpressionValue, so an item
 * layout missing any of the four ids throws here.
 */
package app.vod;

import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.flexbox.FlexboxLayout;
import com.dralera.client.R;
import kotlin.jvm.internal.Intrinsics;

public final class SecondaryCategoryViewHolder extends RecyclerView.ViewHolder {

    public final TextView title;

    /**
     * A RecyclerView nested inside the row; neither its adapter nor its layout manager is set
     * here.
     */
    public final RecyclerView list;

    public final HorizontalScrollView scroll;

    public final FlexboxLayout row;

    public SecondaryCategoryViewHolder(View view) {
        super(view);
        Intrinsics.checkNotNullParameter(view, "itemView");
        View viewFindViewById = view.findViewById(R.id.secondary_category_title);
        Intrinsics.checkNotNullExpressionValue(viewFindViewById, "findViewById(...)");
        this.title = (TextView) viewFindViewById;
        View viewFindViewById2 = view.findViewById(R.id.secondary_category_list);
        Intrinsics.checkNotNullExpressionValue(viewFindViewById2, "findViewById(...)");
        this.list = (RecyclerView) viewFindViewById2;
        // These two ids are the same ones HeroRowViewHolder reads for its SecondaryRowRefs, so
        // both row layouts must define them.
        View viewFindViewById3 = view.findViewById(R.id.poster_focus_card_secondary_scroll);
        Intrinsics.checkNotNullExpressionValue(viewFindViewById3, "findViewById(...)");
        this.scroll = (HorizontalScrollView) viewFindViewById3;
        View viewFindViewById4 = view.findViewById(R.id.poster_focus_card_secondary_row);
        Intrinsics.checkNotNullExpressionValue(viewFindViewById4, "findViewById(...)");
        this.row = (FlexboxLayout) viewFindViewById4;
    }
}
