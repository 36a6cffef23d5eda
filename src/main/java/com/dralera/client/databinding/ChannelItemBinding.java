/*
 * Gives typed access to the views of one home-grid cell: a root FrameLayout, which is also exposed
 * as container, plus the icon and title found by id. inflate creates the view unattached and adds
 * it to the parent only when asked; bind wraps a view that already exists.
 */
package com.dralera.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.viewbinding.ViewBinding;

import com.dralera.client.R;
import com.dralera.client.ui.itv.OutlinedShadowTextView;

/** View binding of layout channel_item: one cell of the home menu grid. */
public final class ChannelItemBinding implements ViewBinding {
    public final FrameLayout root;
    /**
     * container refers to the same object as root.
     */
    public final FrameLayout container;
    public final ImageView icon;
    public final OutlinedShadowTextView title;

    private ChannelItemBinding(FrameLayout root, ImageView icon, OutlinedShadowTextView title) {
        this.root = root;
        this.container = root;
        this.icon = icon;
        this.title = title;
    }

    @Override
    public FrameLayout getRoot() {
        return root;
    }

    public static ChannelItemBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflating with attach set to false returns the cell itself rather than the parent, which
        // the FrameLayout cast in bind depends on.
        View view = inflater.inflate(R.layout.channel_item, parent, false);
        if (attachToParent) parent.addView(view);
        return bind(view);
    }

    public static ChannelItemBinding bind(View view) {
        // The layout's root must be a FrameLayout; a missing id leaves icon or title null.
        return new ChannelItemBinding((FrameLayout) view, view.findViewById(R.id.icon), view.findViewById(R.id.title));
    }
}
