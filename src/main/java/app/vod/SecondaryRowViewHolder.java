package app.vod;

import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.flexbox.FlexboxLayout;

/**
 * Resolves the title, recycler, scroll and flexbox row views once, when the holder is built. The
 * casts throw ClassCastException if the inflated layout has other view types at these ids.
 */
public final class SecondaryRowViewHolder extends z1.g0_2 {

    public final TextView titleView;

    public final RecyclerView recyclerView;

    public final HorizontalScrollView scrollView;

    public final FlexboxLayout rowView;

    public SecondaryRowViewHolder(View view) {
        super(view);
        k5.h.e(view, "itemView");
        View viewFindViewById = view.findViewById(2131363019);
        k5.h.d(viewFindViewById, "findViewById(...)");
        this.titleView = (TextView) viewFindViewById;
        View viewFindViewById2 = view.findViewById(2131362715);
        k5.h.d(viewFindViewById2, "findViewById(...)");
        this.recyclerView = (RecyclerView) viewFindViewById2;
        View viewFindViewById3 = view.findViewById(2131362689);
        k5.h.d(viewFindViewById3, "findViewById(...)");
        this.scrollView = (HorizontalScrollView) viewFindViewById3;
        View viewFindViewById4 = view.findViewById(2131362688);
        k5.h.d(viewFindViewById4, "findViewById(...)");
        this.rowView = (FlexboxLayout) viewFindViewById4;
    }
}
