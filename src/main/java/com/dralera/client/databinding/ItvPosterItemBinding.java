/*
 * Keeps the views of one poster item as public final fields, set once by the constructor; getRoot
 * hands out the outer LinearLayout as the ViewBinding root.
 */
package com.dralera.client.databinding;

import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

/** View binding of layout itv_poster_item: one poster of the home's hot row. */
public final class ItvPosterItemBinding implements ViewBinding {
    public final LinearLayout root;
    public final ImageView posterImage;
    public final FrameLayout posterFrame;
    public final TextView titleText;
    public final TextView infoText;

    /**
     * Stores each view exactly as given, with no null checks; nothing here inflates a layout or
     * looks views up.
     */
    public ItvPosterItemBinding(LinearLayout root, ImageView posterImage, FrameLayout posterFrame, TextView titleText, TextView infoText) {
        this.root = root;
        this.posterImage = posterImage;
        this.posterFrame = posterFrame;
        this.titleText = titleText;
        this.infoText = infoText;
    }

    @Override
    public LinearLayout getRoot() {
        return root;
    }
}
