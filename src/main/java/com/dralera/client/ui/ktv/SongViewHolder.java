package com.dralera.client.ui.ktv;

import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import common.IpFetchScope;

public final class SongViewHolder extends RecyclerView.ViewHolder {
    public final IpFetchScope binding;

    public SongViewHolder(IpFetchScope ipFetchScope) {
        // The binding root must be a LinearLayout, or this cast throws.
        super((LinearLayout) ipFetchScope.root);
        this.binding = ipFetchScope;
    }
}
