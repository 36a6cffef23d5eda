/*
 * Stand-in for the marquee view of com.huishi.auxc, the maker's helper library of the older build,
 * which no registry serves: a single-line TextView that scrolls its text without needing focus.
 */
package com.huishi.auxc.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

public class MarqueeText extends TextView {
    public MarqueeText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSingleLine(true);
        setEllipsize(TextUtils.TruncateAt.MARQUEE);
        setMarqueeRepeatLimit(-1);
    }

    @Override
    public boolean isFocused() {
        return true;
    }
}
