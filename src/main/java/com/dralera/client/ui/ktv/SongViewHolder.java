/*
 * Wraps a song row binding and passes its root layout to RecyclerView as the item view.
 */
package com.dralera.client.ui.ktv;

import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;


public final class SongViewHolder extends RecyclerView.ViewHolder {
    public final KtvSongRowBinding binding;

    public SongViewHolder(KtvSongRowBinding ipFetchScope) {
        super((LinearLayout) ipFetchScope.root);
        this.binding = ipFetchScope;
    }
}
