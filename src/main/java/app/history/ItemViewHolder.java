/*
 * Holds a card's view binding and a flag fixed at creation; EntryLongClickListener variant 0 reads
 * its binding for the favorites title.
 */
package app.history;

import app.databinding.CardItemBinding;

import androidx.recyclerview.widget.RecyclerView;

public final class ItemViewHolder extends RecyclerView.ViewHolder {
    public final CardItemBinding binding;
    public final boolean focusEnabled;

    public ItemViewHolder(CardItemBinding binding, boolean focusEnabled) {
        super(binding.root);
        this.binding = binding;
        this.focusEnabled = focusEnabled;
    }
}
