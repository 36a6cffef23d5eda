/*
 * Holds the views of one artist card that the adapter builds in code, so binding can resize the
 * row and art frame and set the cover and title without looking views up.
 */
package com.dralera.client.ui.ktv;

import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public final class ArtistViewHolder extends RecyclerView.ViewHolder {
    public final FrameLayout artFrame;
    public final ImageView cover;

    public final LinearLayout row;
    public final TextView title;

    public ArtistViewHolder(LinearLayout row, FrameLayout artFrame, CircleImageView cover, TextView title) {
        super(row);
        this.row = row;
        this.artFrame = artFrame;
        this.cover = cover;
        this.title = title;
    }
}
