/*
 * Sizes and places its children so they fill the view in portrait, or, with the lock on in
 * landscape, a centred band whose height keeps 16:9 to the width. onMeasure computes the child
 * height and stores the vertical inset in letterboxOffset, and onLayout reads that value, so
 * layout relies on a measure pass having run first. Every child gets the same size and position,
 * stacked on the same spot.
 */
package app.nav;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import kotlin.jvm.internal.Intrinsics;

/** Lays children out full size, or letterboxed to 16:9 in landscape when the lock is on. */
public final class AspectLockLayout extends FrameLayout {
    /**
     * Read only in onMeasure, so a change shows from the next measure pass on.
     */
    public boolean lockAspect16x9;
    /**
     * Top inset in pixels, shared between the measure and layout passes; zero in portrait or with
     * the lock off.
     */
    public int letterboxOffset;

    public AspectLockLayout(Context context) {
        this(context, null);
        Intrinsics.checkNotNullParameter(context, "context");
    }

    public final boolean getLockAspect16x9() {
        return this.lockAspect16x9;
    }

    @Override
    public final void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View view = getChildAt(i);
            // Coordinates are relative to this view, so each child starts at the left edge, is
            // pushed down by the inset and ignores the bounds passed in.
            view.layout(0, this.letterboxOffset, view.getMeasuredWidth(), view.getMeasuredHeight() + this.letterboxOffset);
        }
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int index = 0;
        int width = View.MeasureSpec.getSize(widthMeasureSpec);
        int height = View.MeasureSpec.getSize(heightMeasureSpec);
        if (getChildCount() == 0) {
            setMeasuredDimension(width, height);
            return;
        }
        // Portrait: children fill the whole view.
        if (height > width) {
            this.letterboxOffset = 0;
            int childWidthSpec = View.MeasureSpec.makeMeasureSpec(width < 0 ? 0 : width, 1073741824);
            int childHeightSpec = View.MeasureSpec.makeMeasureSpec(height < 0 ? 0 : height, 1073741824);
            int childCount = getChildCount();
            while (index < childCount) {
                getChildAt(index).measure(childWidthSpec, childHeightSpec);
                index++;
            }
            setMeasuredDimension(width, height);
            return;
        }
        int childHeight = height;
        // The band shrinks only when the view is narrower than 16:9: for 1600x1000, 14400 < 16000
        // gives round(900.0) = 900, while 1920x1000 keeps the full 1000.
        if (this.lockAspect16x9 && width * 9 < height * 16) {
            childHeight = Math.round((width * 9.0f) / 16.0f);
        }
        int offset;
        // The spare height is split evenly, so 1600x1000 gives (1000 - 900) / 2 = 50 above and
        // below.
        if (!this.lockAspect16x9 || (offset = (height - childHeight) / 2) < 0) {
            offset = 0;
        }
        this.letterboxOffset = offset;
        int childWidthSpec = View.MeasureSpec.makeMeasureSpec(width < 0 ? 0 : width, 1073741824);
        int childHeightSpec = View.MeasureSpec.makeMeasureSpec(childHeight < 0 ? 0 : childHeight, 1073741824);
        int childCount = getChildCount();
        while (index < childCount) {
            getChildAt(index).measure(childWidthSpec, childHeightSpec);
            index++;
        }
        // The view always claims the full size it was offered; only the children shrink.
        setMeasuredDimension(width, height);
    }

    public final void setLockAspect16x9(boolean z) {
        this.lockAspect16x9 = z;
    }

    public AspectLockLayout(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        Intrinsics.checkNotNullParameter(context, "context");
    }
}
