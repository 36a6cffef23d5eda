/*
 * Image view whose content is clipped to the largest circle centered in its bounds, with the
 * circle rebuilt on each size change.
 */
package com.dralera.client.ui.ktv;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;

import androidx.appcompat.widget.AppCompatImageView;

import kotlin.jvm.internal.Intrinsics;

public final class CircleImageView extends AppCompatImageView {
    public final Path clipPath = new Path();

    public CircleImageView(Context context) {
        super(context);
        Intrinsics.checkNotNullParameter(context, "context");
    }

    @Override
    public final void onDraw(Canvas canvas) {
        Intrinsics.checkNotNullParameter(canvas, "canvas");
        // Saving and restoring around the draw keeps the clip from affecting anything drawn later
        // on this canvas.
        int save = canvas.save();
        canvas.clipPath(this.clipPath);
        super.onDraw(canvas);
        canvas.restoreToCount(save);
    }

    @Override
    public final void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        this.clipPath.reset();
        // For a 200 by 150 view the circle is centered at (100, 75) with radius 75.
        this.clipPath.addCircle(w / 2.0f, h / 2.0f, Math.min(w, h) / 2.0f, Path.Direction.CW);
    }
}
