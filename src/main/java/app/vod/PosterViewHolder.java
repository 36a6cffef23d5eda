/*
 * Keeps the PosterItemBinding of one cell and hands its root view to RecyclerView as the item
 * view.
 */
package app.vod;

import app.databinding.PosterItemBinding;
import androidx.recyclerview.widget.RecyclerView;

public final class PosterViewHolder extends RecyclerView.ViewHolder {
    public final PosterItemBinding binding;

    public PosterViewHolder(PosterItemBinding posterItemBinding) {
        super(posterItemBinding.root);
        this.binding = posterItemBinding;
    }
}
