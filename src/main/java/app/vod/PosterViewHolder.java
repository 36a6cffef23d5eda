package app.vod;

import app.databinding.PosterItemBinding;

/**
 * Keeps the binding, whose root becomes the holder's item view.
 */
public final class PosterViewHolder extends z1.g0_2 {
    public final PosterItemBinding binding;

    public PosterViewHolder(PosterItemBinding posterItemBinding) {
        super(posterItemBinding.root);
        this.binding = posterItemBinding;
    }
}
