/*
 * Row holder that uses an ItemDeviceBinding's root as its item view and keeps the binding for
 * filling in each row.
 */
package app.account;

import app.databinding.ItemDeviceBinding;
import androidx.recyclerview.widget.RecyclerView;

public final class BindingViewHolder extends RecyclerView.ViewHolder {
    public final ItemDeviceBinding binding;

    public BindingViewHolder(ItemDeviceBinding itemDeviceBinding) {
        super(itemDeviceBinding.root);
        this.binding = itemDeviceBinding;
    }
}
