/*
 * Row view holder that fills five fixed hero slots with one inflated hero tile each. It keeps the
 * tile views, plus the row's secondary scroll strip, as plain references. All lookup happens in
 * the constructor, and the two final fields hold the results.
 */
package app.vod;


import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.flexbox.FlexboxLayout;
import com.dralera.client.R;

import java.util.ArrayList;
import androidx.recyclerview.widget.RecyclerView;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

public final class HeroRowViewHolder extends RecyclerView.ViewHolder {

    /**
     * Holds one HeroTileRefs per slot, in slot order: index 0 belongs to poster_focus_card_hero_1
     * and index 4 to poster_focus_card_hero_5.
     */
    public final ArrayList heroTiles;

    /**
     * Holds the secondary scroll view and its FlexboxLayout row, which are looked up after the
     * tiles.
     */
    public final SecondaryRowRefs rowRefs;

    public HeroRowViewHolder(View view) {
        super(view);
        Intrinsics.checkNotNullParameter(view, "itemView");
        LayoutInflater layoutInflaterFrom = LayoutInflater.from(view.getContext());
        Iterable heroSlotIds = CollectionsKt.listOf(new Integer[]{R.id.poster_focus_card_hero_1, R.id.poster_focus_card_hero_2, R.id.poster_focus_card_hero_3, R.id.poster_focus_card_hero_4, R.id.poster_focus_card_hero_5});
        // Here collectionSizeOrDefault yields 5, the size of the id list, which is used as the
        // initial capacity.
        ArrayList arrayList = new ArrayList(CollectionsKt.collectionSizeOrDefault(heroSlotIds, 10));
        // Inflate one hero tile into each slot and keep references to its views.
        for (Number number : (Iterable<Number>) heroSlotIds) {
            // The slot lookup is not null-checked, so a layout missing a slot id fails at addView
            // with a NullPointerException.
            ViewGroup viewGroup = (ViewGroup) view.findViewById(number.intValue());
            // Inflating with attachToRoot false returns the tile itself rather than the slot. That
            // is why the tile is added explicitly on the next line and why its own children are
            // the ones searched.
            View viewInflate = layoutInflaterFrom.inflate(R.layout.item_hero_tile, viewGroup, false);
            viewGroup.addView(viewInflate);
            Intrinsics.checkNotNull(viewInflate);
            // Each checkNotNullExpressionValue throws if the tile layout lacks that id, so a
            // malformed item_hero_tile fails inside this constructor.
            View viewFindViewById = viewInflate.findViewById(R.id.item_hero_poster);
            Intrinsics.checkNotNullExpressionValue(viewFindViewById, "findViewById(...)");
            ImageView imageView = (ImageView) viewFindViewById;
            View viewFindViewById2 = viewInflate.findViewById(R.id.hero_title);
            Intrinsics.checkNotNullExpressionValue(viewFindViewById2, "findViewById(...)");
            TextView textView = (TextView) viewFindViewById2;
            View viewFindViewById3 = viewInflate.findViewById(R.id.hero_meta);
            Intrinsics.checkNotNullExpressionValue(viewFindViewById3, "findViewById(...)");
            TextView textView2 = (TextView) viewFindViewById3;
            View viewFindViewById4 = viewInflate.findViewById(R.id.hero_meta_gradient);
            Intrinsics.checkNotNullExpressionValue(viewFindViewById4, "findViewById(...)");
            View viewFindViewById5 = viewInflate.findViewById(R.id.focus_ring);
            Intrinsics.checkNotNullExpressionValue(viewFindViewById5, "findViewById(...)");
            arrayList.add(new HeroTileRefs(viewInflate, imageView, textView, textView2, viewFindViewById4, viewFindViewById5));
        }
        this.heroTiles = arrayList;
        View viewFindViewById6 = view.findViewById(R.id.poster_focus_card_secondary_scroll);
        Intrinsics.checkNotNullExpressionValue(viewFindViewById6, "findViewById(...)");
        HorizontalScrollView horizontalScrollView = (HorizontalScrollView) viewFindViewById6;
        View viewFindViewById7 = view.findViewById(R.id.poster_focus_card_secondary_row);
        Intrinsics.checkNotNullExpressionValue(viewFindViewById7, "findViewById(...)");
        this.rowRefs = new SecondaryRowRefs(horizontalScrollView, (FlexboxLayout) viewFindViewById7);
    }
}
