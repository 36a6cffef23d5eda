/*
 * Holds a card item's view binding for one RecyclerView row, along with a flag set at construction
 * that says whether the card is selectable.
 */
package app.coroutines;

import android.widget.FrameLayout;

import app.databinding.ItemBinding;

import androidx.recyclerview.widget.RecyclerView;

public final class CardViewHolder extends RecyclerView.ViewHolder {
    public final ItemBinding binding;
    public final boolean selectable;

    public CardViewHolder(ItemBinding itemBinding, boolean selectable) {
        super(itemBinding.getRoot());
        this.binding = itemBinding;
        this.selectable = selectable;
    }
}
