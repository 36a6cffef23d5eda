package com.dralera.client.ui.ktv;

import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Holder of a row of ArtistAdapter's artist list (name and song count); ArtistViewHolder is the
 * holder of the artist grid.
 */
public final class ArtistRowHolder extends RecyclerView.ViewHolder {
    public final ArtistRowBinding binding;

    /**
     * The binding's root layout becomes the item view; the binding is kept so rows can be rebound.
     */
    public ArtistRowHolder(ArtistRowBinding binding) {
        super(binding.root);
        this.binding = binding;
    }
}
