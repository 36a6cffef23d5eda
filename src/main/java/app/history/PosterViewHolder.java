package app.history;

import app.databinding.PosterItemBinding;
import androidx.recyclerview.widget.RecyclerView;


/**
 * isCompact is fixed at creation. Compact items are click-only unless the adapter is editing.
 */
public final class PosterViewHolder extends RecyclerView.ViewHolder {
    public final PosterItemBinding binding;
    public final boolean isCompact;

    public PosterViewHolder(PosterItemBinding binding, boolean isCompact) {
        super(binding.root);
        this.binding = binding;
        this.isCompact = isCompact;
    }
}
