/*
 * Keeps a card's binding and the compact flag chosen when the card was created; the adapter reads
 * the flag on every bind to pick click-only or focus styling.
 */
package app.history;

import app.databinding.ItemBinding;
import androidx.recyclerview.widget.RecyclerView;


public final class PosterViewHolder extends RecyclerView.ViewHolder {
    public final ItemBinding binding;
    public final boolean isCompact;

    public PosterViewHolder(ItemBinding binding, boolean isCompact) {
        super(binding.getRoot());
        this.binding = binding;
        this.isCompact = isCompact;
    }
}
