package app.player;

import app.databinding.ChannelRowBinding;

public final class CategoryViewHolder extends z1.g0_2 {

    public Boolean boundFlag;

    public Boolean boundSecondFlag;

    public String boundText;

    public final ChannelRowBinding binding;

    /**
     * The binding's root becomes the holder's item view.
     */
    public CategoryViewHolder(ChannelRowBinding binding) {
        super(binding.root);
        this.binding = binding;
    }
}
