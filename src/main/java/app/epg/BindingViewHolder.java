/*
 * Wraps a RowBinding in a RecyclerView holder. Its root, cast to FrameLayout, serves as the item
 * view, and the binding stays reachable for binding code.
 */
package app.epg;

import android.widget.FrameLayout;

import app.databinding.RowBinding;
import androidx.recyclerview.widget.RecyclerView;

public final class BindingViewHolder extends RecyclerView.ViewHolder {
    public final RowBinding binding;

    public BindingViewHolder(RowBinding rowBinding) {
        super((FrameLayout) rowBinding.root);
        this.binding = rowBinding;
    }
}
