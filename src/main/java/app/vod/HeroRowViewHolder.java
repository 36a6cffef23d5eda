package app.vod;

import X4.m_2;
import X4.n_2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.flexbox.FlexboxLayout;
import com.dralera.client.R;

import java.util.ArrayList;

public final class HeroRowViewHolder extends z1.g0_2 {

    public final ArrayList heroTiles;

    public final SecondaryRowRefs rowRefs;

    public HeroRowViewHolder(View view) {
        super(view);
        k5.h.e(view, "itemView");
        LayoutInflater layoutInflaterFrom = LayoutInflater.from(view.getContext());
        // heroTiles is filled in the iteration order of these five slot ids.
        Iterable heroSlotIds = m_2.j(new Integer[]{R.id.poster_focus_card_hero_1, R.id.poster_focus_card_hero_2, R.id.poster_focus_card_hero_3, R.id.poster_focus_card_hero_4, R.id.poster_focus_card_hero_5});
        ArrayList arrayList = new ArrayList(n_2.n(heroSlotIds));
        // Inflate one hero tile into each slot and keep references to its views.
        for (Number number : (Iterable<Number>) heroSlotIds) {
            // Every slot id must exist in the item layout. Otherwise viewGroup is null and addView
            // throws NullPointerException.
            ViewGroup viewGroup = (ViewGroup) view.findViewById(number.intValue());
            // Inflating against the parent with attachToRoot false gives correct layout params.
            // The tile is then added exactly once by the next line.
            View viewInflate = layoutInflaterFrom.inflate(R.layout.item_hero_tile, viewGroup, false);
            viewGroup.addView(viewInflate);
            k5.h.b(viewInflate);
            View viewFindViewById = viewInflate.findViewById(R.id.item_hero_poster);
            k5.h.d(viewFindViewById, "findViewById(...)");
            ImageView imageView = (ImageView) viewFindViewById;
            View viewFindViewById2 = viewInflate.findViewById(R.id.hero_title);
            k5.h.d(viewFindViewById2, "findViewById(...)");
            TextView textView = (TextView) viewFindViewById2;
            View viewFindViewById3 = viewInflate.findViewById(R.id.hero_title);
            k5.h.d(viewFindViewById3, "findViewById(...)");
            TextView textView2 = (TextView) viewFindViewById3;
            View viewFindViewById4 = viewInflate.findViewById(R.id.hero_meta_gradient);
            k5.h.d(viewFindViewById4, "findViewById(...)");
            View viewFindViewById5 = viewInflate.findViewById(R.id.focus_ring);
            k5.h.d(viewFindViewById5, "findViewById(...)");
            // The constructor order is root, image, title, meta, gradient, focus ring, matching
            // HeroTileRefs' parameter order.
            arrayList.add(new HeroTileRefs(viewInflate, imageView, textView, textView2, viewFindViewById4, viewFindViewById5));
        }
        this.heroTiles = arrayList;
        // The secondary scroll and row are looked up on the whole item view, not inside any hero
        // tile.
        View viewFindViewById6 = view.findViewById(R.id.poster_focus_card_secondary_scroll);
        k5.h.d(viewFindViewById6, "findViewById(...)");
        HorizontalScrollView horizontalScrollView = (HorizontalScrollView) viewFindViewById6;
        View viewFindViewById7 = view.findViewById(R.id.poster_focus_card_secondary_row);
        k5.h.d(viewFindViewById7, "findViewById(...)");
        this.rowRefs = new SecondaryRowRefs(horizontalScrollView, (FlexboxLayout) viewFindViewById7);
    }
}
