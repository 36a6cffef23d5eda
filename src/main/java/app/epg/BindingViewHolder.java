package app.epg;

import android.widget.FrameLayout;

import app.databinding.RowBinding;

/**
 * Wraps a row binding whose root must be a FrameLayout, because it is cast to one for the item
 * view.
 */
public final class BindingViewHolder extends z1.g0_2 {
    public final RowBinding binding;

    public BindingViewHolder(RowBinding rowBinding) {
        super((FrameLayout) rowBinding.root);
        this.binding = rowBinding;
    }
}
