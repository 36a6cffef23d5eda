/*
 * Resizes and moves a focus-frame image so it covers a rectangle given in window coordinates.
 */
package com.pelsatro.goddess.vod.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;

/** The focus frame drawn over the focused control: setPosition places it in window coordinates. */
public class ImageSelecter extends ImageView {
    public ImageSelecter(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPosition(int x, int y, int width, int height) {
        int[] origin = new int[2];
        ((ViewGroup) getParent()).getLocationInWindow(origin);
        ViewGroup.LayoutParams params = getLayoutParams();
        params.width = width;
        params.height = height;
        setLayoutParams(params);
        // setX is relative to the parent, so the parent's window origin is subtracted: x 300 with
        // the parent at 100 puts the frame at 200.
        setX(x - origin[0]);
        setY(y - origin[1]);
    }
}
