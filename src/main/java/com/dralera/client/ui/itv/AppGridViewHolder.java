/*
 * Holds a channel-item binding for a RecyclerView row. The binding's root, cast to FrameLayout,
 * becomes the row's itemView, so a root of any other type fails construction with
 * ClassCastException.
 */
package com.dralera.client.ui.itv;

import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.dralera.client.databinding.ChannelItemBinding;

public final class AppGridViewHolder extends RecyclerView.ViewHolder {
    public final ChannelItemBinding binding;

    public AppGridViewHolder(ChannelItemBinding channelItemBinding) {
        super((FrameLayout) channelItemBinding.root);
        this.binding = channelItemBinding;
    }
}
