/*
 * RecyclerView row holder around a ChannelRowBinding, using the binding's root as the item view
 * and exposing three mutable bound-state fields.
 */
package app.player;

import app.databinding.ChannelRowBinding;
import androidx.recyclerview.widget.RecyclerView;

public final class CategoryViewHolder extends RecyclerView.ViewHolder {

    public Boolean boundFlag;

    public Boolean boundSecondFlag;

    public String boundText;

    public final ChannelRowBinding binding;

    public CategoryViewHolder(ChannelRowBinding binding) {
        super(binding.root);
        this.binding = binding;
    }
}
