/*
 * Holds the views of one card. inflate inflates card_item against the given parent without
 * attaching it and casts the root to FrameLayout. The private constructor then finds the poster,
 * five text views, the meta gradient and the focus overlay by id under that root.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.dralera.client.R;

/** View binding of layout card_item (a download card of the history screen: cover, titles, badges, focus frame). */
public final class CardItemBinding {
    /**
     * The inflated FrameLayout; every lookup in the constructor searches beneath it.
     */
    public final FrameLayout root;
    public final ImageView poster;
    public final TextView tvTitle;
    public final TextView tvSubtitle;
    public final TextView tvOverlay;
    public final TextView tvBadge;
    public final TextView tvSizeBadge;
    public final TextView tvPlayed;
    public final View viewMetaGradient;
    public final View focusOverlay;

    /**
     * Each field is null when its id is absent from the tree, because findViewById returns null
     * and nothing here checks it.
     */
    private CardItemBinding(FrameLayout root) {
        this.root = root;
        this.poster = root.findViewById(R.id.poster);
        this.tvTitle = root.findViewById(R.id.tvTitle);
        this.tvSubtitle = root.findViewById(R.id.tvSubtitle);
        this.tvOverlay = root.findViewById(R.id.tvOverlay);
        this.tvBadge = root.findViewById(R.id.tvBadge);
        this.tvSizeBadge = root.findViewById(R.id.tvSizeBadge);
        this.tvPlayed = root.findViewById(R.id.tvPlayed);
        this.viewMetaGradient = root.findViewById(R.id.viewMetaGradient);
        this.focusOverlay = root.findViewById(R.id.focusOverlay);
    }

    /**
     * Returns the same object as the public root field.
     */
    public FrameLayout getRoot() {
        return root;
    }

    /**
     * The parent is used only to resolve the root's layout params, and attachToRoot false leaves
     * adding the view to the caller.
     */
    public static CardItemBinding inflate(LayoutInflater inflater, ViewGroup parent) {
        return new CardItemBinding((FrameLayout) inflater.inflate(R.layout.card_item, parent, false));
    }
}
