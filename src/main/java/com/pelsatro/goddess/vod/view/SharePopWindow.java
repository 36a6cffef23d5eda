/*
 * A non-focusable popup whose content is a padded white-on-dark TextView, centred in the anchor's
 * window and shown from the constructor.
 */
package com.pelsatro.goddess.vod.view;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

/** The film's full description, shown over the screen beside the info button. */
public class SharePopWindow extends PopupWindow {
    public SharePopWindow(Activity activity, View anchor, String text) {
        super(new TextView(activity), ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The view given to super is read back here, since it could not be kept in a variable
        // before the superclass constructor ran.
        TextView view = (TextView) getContentView();
        view.setText(text);
        view.setTextColor(Color.WHITE);
        view.setBackgroundColor(0xE0202020);
        view.setPadding(24, 24, 24, 24);
        showAtLocation(anchor, Gravity.CENTER, 0, 0);
    }
}
