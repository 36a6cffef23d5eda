/*
 * ViewHolder that caches seven child views of a section item: a poster image, title, subtitle,
 * rating and year texts, plus an overlay view and a badge view kept as plain View.
 * SectionPosterFailLambda uses the poster, subtitle and overlay when a poster load fails.
 */
package app.vod;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import kotlin.jvm.internal.Intrinsics;

public final class SectionItemViewHolder extends RecyclerView.ViewHolder {

    public final View badgeView;

    public final View overlayView;

    public final ImageView posterView;

    public final TextView ratingText;

    public final TextView subtitleView;

    public final TextView titleView;

    public final TextView yearText;

    public SectionItemViewHolder(View view) {
        super(view);
        Intrinsics.checkNotNullParameter(view, "itemView");
        // The lookups run once per holder, so binding code reuses these fields instead of
        // searching the view tree on each bind. A missing id fails the not-null check and throws
        // during construction.
        View viewFindViewById = view.findViewById(2131362345);
        Intrinsics.checkNotNullExpressionValue(viewFindViewById, "findViewById(...)");
        this.posterView = (ImageView) viewFindViewById;
        View viewFindViewById2 = view.findViewById(2131363036);
        Intrinsics.checkNotNullExpressionValue(viewFindViewById2, "findViewById(...)");
        this.titleView = (TextView) viewFindViewById2;
        View viewFindViewById3 = view.findViewById(2131362986);
        Intrinsics.checkNotNullExpressionValue(viewFindViewById3, "findViewById(...)");
        this.subtitleView = (TextView) viewFindViewById3;
        View viewFindViewById4 = view.findViewById(2131363071);
        Intrinsics.checkNotNullExpressionValue(viewFindViewById4, "findViewById(...)");
        // overlayView and badgeView are stored without a cast, so these two ids may be any kind of
        // View.
        this.overlayView = viewFindViewById4;
        View viewFindViewById5 = view.findViewById(2131362912);
        Intrinsics.checkNotNullExpressionValue(viewFindViewById5, "findViewById(...)");
        this.ratingText = (TextView) viewFindViewById5;
        View viewFindViewById6 = view.findViewById(2131363004);
        Intrinsics.checkNotNullExpressionValue(viewFindViewById6, "findViewById(...)");
        this.yearText = (TextView) viewFindViewById6;
        View viewFindViewById7 = view.findViewById(2131363067);
        Intrinsics.checkNotNullExpressionValue(viewFindViewById7, "findViewById(...)");
        this.badgeView = viewFindViewById7;
    }
}
