/*
 * ViewHolder that looks up four child views of a row item once, at construction: a title TextView,
 * a RecyclerView, a HorizontalScrollView and a FlexboxLayout. SourceViewLambda casts its holder to
 * this type when it asks SectionAdapter to move focus.
 */
package app.vod;

import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.flexbox.FlexboxLayout;
import kotlin.jvm.internal.Intrinsics;

public final class SecondaryRowViewHolder extends RecyclerView.ViewHolder {

    public final TextView titleView;

    public final RecyclerView recyclerView;

    public final HorizontalScrollView scrollView;

    public final FlexboxLayout rowView;

    public SecondaryRowViewHolder(View view) {
        super(view);
        Intrinsics.checkNotNullParameter(view, "itemView");
        // Every id must be present in the inflated layout. A missing view fails the not-null
        // check, and a view of another type fails the cast, so construction throws in both cases.
        View viewFindViewById = view.findViewById(2131363019);
        Intrinsics.checkNotNullExpressionValue(viewFindViewById, "findViewById(...)");
        this.titleView = (TextView) viewFindViewById;
        View viewFindViewById2 = view.findViewById(2131362715);
        Intrinsics.checkNotNullExpressionValue(viewFindViewById2, "findViewById(...)");
        this.recyclerView = (RecyclerView) viewFindViewById2;
        View viewFindViewById3 = view.findViewById(2131362689);
        Intrinsics.checkNotNullExpressionValue(viewFindViewById3, "findViewById(...)");
        this.scrollView = (HorizontalScrollView) viewFindViewById3;
        View viewFindViewById4 = view.findViewById(2131362688);
        Intrinsics.checkNotNullExpressionValue(viewFindViewById4, "findViewById(...)");
        this.rowView = (FlexboxLayout) viewFindViewById4;
    }
}
