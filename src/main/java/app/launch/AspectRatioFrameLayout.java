/*
 * Frame layout that measures and places every child in the same box. In portrait the box is the
 * whole measured area; in landscape it spans the full width and either the full height or, when
 * lockAspect16x9 is set, a 16:9 band centred vertically. onMeasure stores topOffset and onLayout
 * reads it, so layout depends on the measure pass before it.
 */
package app.launch;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import kotlin.jvm.internal.Intrinsics;
import kotlin.math.MathKt;

public final class AspectRatioFrameLayout extends FrameLayout {
    /**
     * When true, landscape children get a 16:9 height; a change is applied on the next measure
     * pass.
     */
    public boolean lockAspect16x9;
    public int topOffset;

    public AspectRatioFrameLayout(Context context) {
        this(context, null);
    }

    public final boolean getLockAspect16x9() {
        return this.lockAspect16x9;
    }

    @Override
    public final void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View childAt = getChildAt(i);
            // Every child is placed at the left edge, shifted down by the offset from the last
            // measure, at its measured size.
            childAt.layout(0, this.topOffset, childAt.getMeasuredWidth(), this.topOffset + childAt.getMeasuredHeight());
        }
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = View.MeasureSpec.getSize(widthMeasureSpec);
        int size2 = View.MeasureSpec.getSize(heightMeasureSpec);
        // With no children the layout simply takes the sizes it was given.
        if (getChildCount() == 0) {
            setMeasuredDimension(size, size2);
            return;
        }
        // Portrait: children fill the whole area.
        if (size2 > size) {
            this.topOffset = 0;
            // Negative sizes are clamped to zero before the child measure specs are built.
            int iMakeMeasureSpec = View.MeasureSpec.makeMeasureSpec(size < 0 ? 0 : size, 1073741824);
            int iMakeMeasureSpec2 = View.MeasureSpec.makeMeasureSpec(size2 < 0 ? 0 : size2, 1073741824);
            int childCount = getChildCount();
            for (int i = 0; i < childCount; i++) {
                getChildAt(i).measure(iMakeMeasureSpec, iMakeMeasureSpec2);
            }
            setMeasuredDimension(size, size2);
            return;
        }
        // Landscape: optionally letterbox the children to 16:9, centred vertically.
        int iRoundToInt = (!this.lockAspect16x9 || size * 9 >= size2 * 16) ? size2 : MathKt.roundToInt((size * 9.0f) / 16.0f);
        int offset = this.lockAspect16x9 ? (size2 - iRoundToInt) / 2 : 0;
        this.topOffset = offset < 0 ? 0 : offset;
        int iMakeMeasureSpec3 = View.MeasureSpec.makeMeasureSpec(size < 0 ? 0 : size, 1073741824);
        int iMakeMeasureSpec4 = View.MeasureSpec.makeMeasureSpec(iRoundToInt < 0 ? 0 : iRoundToInt, 1073741824);
        int childCount2 = getChildCount();
        for (int i = 0; i < childCount2; i++) {
            getChildAt(i).measure(iMakeMeasureSpec3, iMakeMeasureSpec4);
        }
        setMeasuredDimension(size, size2);
    }

    public final void setLockAspect16x9(boolean lockAspect16x9) {
        this.lockAspect16x9 = lockAspect16x9;
    }

    public AspectRatioFrameLayout(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        Intrinsics.checkNotNullParameter(context, "context");
    }
}
