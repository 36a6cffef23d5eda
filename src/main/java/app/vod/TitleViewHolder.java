package app.vod;

import android.view.View;
import android.widget.TextView;

public final class TitleViewHolder extends z1.g0_2 {
    public final TextView titleView;

    /**
     * The title view is looked up once here. The item layout must contain this id, because
     * findViewById returns null otherwise.
     */
    public TitleViewHolder(View view) {
        super(view);
        k5.h.e(view, "itemView");
        View viewFindViewById = view.findViewById(2131362983);
        k5.h.d(viewFindViewById, "findViewById(...)");
        this.titleView = (TextView) viewFindViewById;
    }
}
