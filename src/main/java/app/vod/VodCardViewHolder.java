/*
 * Caches the child views of a card row in a RecyclerView so binding code can reach them without
 * repeated lookups. Each view is found once in the constructor, and a missing id throws a
 * null-check exception right there rather than later during binding.
 */
package app.vod;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import kotlin.jvm.internal.Intrinsics;

public final class VodCardViewHolder extends RecyclerView.ViewHolder {
    /**
     * The badge and focus views are kept as plain View, so only view-level properties are
     * available without a cast.
     */
    public final View badgeView;
    public final View focusView;
    public final TextView metaView;
    public final ImageView posterView;
    public final TextView ratingView;
    public final TextView subtitleView;
    public final TextView titleView;

    public VodCardViewHolder(View view) {
        super(view);
        Intrinsics.checkNotNullParameter(view, "itemView");
        // The text fields are cast to TextView and the poster to ImageView, so a layout whose view
        // at that id has another type fails here with ClassCastException.
        View viewFindViewById = view.findViewById(2131362350);
        Intrinsics.checkNotNullExpressionValue(viewFindViewById, "findViewById(...)");
        this.posterView = (ImageView) viewFindViewById;
        View viewFindViewById2 = view.findViewById(2131363046);
        Intrinsics.checkNotNullExpressionValue(viewFindViewById2, "findViewById(...)");
        this.titleView = (TextView) viewFindViewById2;
        View viewFindViewById3 = view.findViewById(2131362994);
        Intrinsics.checkNotNullExpressionValue(viewFindViewById3, "findViewById(...)");
        this.subtitleView = (TextView) viewFindViewById3;
        View viewFindViewById4 = view.findViewById(2131363081);
        Intrinsics.checkNotNullExpressionValue(viewFindViewById4, "findViewById(...)");
        this.badgeView = viewFindViewById4;
        View viewFindViewById5 = view.findViewById(2131362919);
        Intrinsics.checkNotNullExpressionValue(viewFindViewById5, "findViewById(...)");
        this.ratingView = (TextView) viewFindViewById5;
        View viewFindViewById6 = view.findViewById(2131363013);
        Intrinsics.checkNotNullExpressionValue(viewFindViewById6, "findViewById(...)");
        this.metaView = (TextView) viewFindViewById6;
        View viewFindViewById7 = view.findViewById(2131363077);
        Intrinsics.checkNotNullExpressionValue(viewFindViewById7, "findViewById(...)");
        this.focusView = viewFindViewById7;
    }
}
