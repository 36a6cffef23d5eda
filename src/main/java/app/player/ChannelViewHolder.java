/*
 * RecyclerView row holder that keeps direct references to a row's container, logo and title views;
 * the container passed in is also the holder's item view.
 */
package app.player;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;

public final class ChannelViewHolder extends RecyclerView.ViewHolder {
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
