package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.dralera.client.R;

/**
 * View binding of layout item_vod_card: a poster card with title, meta line, badge and rating
 * over a focus overlay.
 */
public final class ItemBinding {
    public final FrameLayout root;
    public final ImageView poster;
    public final View overlay;
    public final TextView title;
    public final TextView meta;
    public final TextView liveBadge;
    public final TextView rating;

    private ItemBinding(FrameLayout root) {
        this.root = root;
        this.poster = root.findViewById(R.id.poster);
        this.overlay = root.findViewById(R.id.overlay);
        this.title = root.findViewById(R.id.title);
        this.meta = root.findViewById(R.id.meta);
        this.liveBadge = root.findViewById(R.id.liveBadge);
        this.rating = root.findViewById(R.id.rating);
    }

    public static ItemBinding inflate(LayoutInflater inflater, ViewGroup parent) {
        return new ItemBinding((FrameLayout) inflater.inflate(R.layout.item_vod_card, parent, false));
    }
}
