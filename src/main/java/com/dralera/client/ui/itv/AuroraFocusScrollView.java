/*
 * A NestedScrollView that can pin its vertical scroll position, so that moving focus between
 * children does not scroll the content. requestChildFocus and setPosterFocusLock decide whether
 * the lock is on and store the current scrollY in lockedScrollY. While the lock is on, scrollTo
 * and onScrollChanged force any vertical scroll back to that stored value, and
 * requestChildRectangleOnScreen refuses to bring a focused child into view. Inside
 * AuroraVodActivity, each of those two calls turns the lock on.
 */
package com.dralera.client.ui.itv;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.widget.NestedScrollView;

import com.dralera.client.ui.vod.AuroraVodActivity;

public final class AuroraFocusScrollView extends NestedScrollView {
    public boolean focusLocked;
    public int lockedScrollY = -1;

    public AuroraFocusScrollView(Context context) {
        this(context, null);
    }

    @Override
    public final void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // A lockedScrollY of -1 means no position was captured. A scroll that lands elsewhere by
        // another route is undone through super.scrollTo, which skips the override below.
        if (focusLocked && lockedScrollY >= 0 && t != lockedScrollY) {
            super.scrollTo(getScrollX(), lockedScrollY);
        }
    }

    @Override
    public final void requestChildFocus(View child, View focused) {
        // The lock is decided again on every focus change. Outside AuroraVodActivity, a lock set
        // by setPosterFocusLock is therefore cleared when focus moves to a child.
        focusLocked = getContext() instanceof AuroraVodActivity;
        lockedScrollY = focusLocked ? getScrollY() : -1;
        super.requestChildFocus(child, focused);
    }

    @Override
    public final boolean requestChildRectangleOnScreen(View child, Rect rectangle, boolean immediate) {
        if (focusLocked || getContext() instanceof AuroraVodActivity) {
            return false;
        }
        return super.requestChildRectangleOnScreen(child, rectangle, immediate);
    }

    @Override
    public final void scrollTo(int x, int y) {
        // Only the vertical target is replaced. For example, locked at 240, scrollTo(0, 600)
        // becomes scrollTo(0, 240).
        int targetY = focusLocked && lockedScrollY >= 0 ? lockedScrollY : y;
        super.scrollTo(x, targetY);
    }

    public final void setPosterFocusLock(boolean posterFocused) {
        focusLocked = posterFocused || getContext() instanceof AuroraVodActivity;
        lockedScrollY = focusLocked ? getScrollY() : -1;
    }

    public AuroraFocusScrollView(Context context, AttributeSet set) {
        super(context, set);
    }
}
