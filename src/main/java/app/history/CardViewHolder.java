/*
 * Holds one card's view binding and a flag fixed at creation; HistoryAdapter passes true unless
 * the configuration reports no touchscreen.
 */
package app.history;

import app.databinding.CardItemBinding;

import androidx.recyclerview.widget.RecyclerView;

public final class CardViewHolder extends RecyclerView.ViewHolder {
    public final CardItemBinding binding;
    public final boolean focusEnabled;

    public CardViewHolder(CardItemBinding binding, boolean focusEnabled) {
        super(binding.root);
        this.binding = binding;
        this.focusEnabled = focusEnabled;
    }
}
