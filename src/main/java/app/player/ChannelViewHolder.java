package app.player;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Row holder for a channel. The layout is also the item view given to the superclass.
 */
public final class ChannelViewHolder extends z1.g0_2 {
    public final LinearLayout layout;
    public final ImageView logo;
    public final TextView title;

    public ChannelViewHolder(LinearLayout layout, ImageView logo, TextView title) {
        super(layout);
        this.layout = layout;
        this.logo = logo;
        this.title = title;
    }
}
