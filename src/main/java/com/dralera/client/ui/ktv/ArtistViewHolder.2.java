package com.dralera.client.ui.ktv;

import android.widget.LinearLayout;

public final class ArtistViewHolder extends z1.g0_2 {
    public final B0.o_2 binding;

    /**
     * The binding's root layout becomes the item view; the binding is kept so rows can be rebound.
     */
    public ArtistViewHolder(B0.o_2 binding) {
        super((LinearLayout) binding.n_3);
        this.binding = binding;
    }
}
