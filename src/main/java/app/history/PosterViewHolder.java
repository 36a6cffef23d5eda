package app.history;

import app.databinding.PosterItemBinding;

import z1.g0_2;

/**
 * isCompact is fixed at creation. Compact items are click-only unless the adapter is editing.
 */
public final class PosterViewHolder extends g0_2 {
    public final PosterItemBinding binding;
    public final boolean isCompact;

    public PosterViewHolder(PosterItemBinding binding, boolean isCompact) {
        super(binding.root);
        this.binding = binding;
        this.isCompact = isCompact;
    }
}
