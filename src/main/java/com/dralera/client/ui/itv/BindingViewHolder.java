/*
 * Wraps a ChannelItemBinding as a RecyclerView holder. Its root, cast to FrameLayout, is the item
 * view, and the binding is kept so later binds can reach the child views.
 */
package com.dralera.client.ui.itv;

import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.dralera.client.databinding.ChannelItemBinding;

public final class BindingViewHolder extends RecyclerView.ViewHolder {
    public final ChannelItemBinding binding;

    public BindingViewHolder(ChannelItemBinding channelItemBinding) {
        super((FrameLayout) channelItemBinding.root);
        this.binding = channelItemBinding;
    }
}
