/*
 * Draws a symmetric waveform made of one vertical line per pixel column, each centered on the
 * view's middle row. Each line's length comes from Logger2.lerp, given 1, the column's normalized
 * distance from the horizontal center, height minus density, and density.
 */
package com.dralera.client.ui.itv;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import app.ui.base.Logger2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.ranges.RangesKt;

public final class WaveformLineView extends View {
    public WaveformLineView(Context context) {
        super(context);
        Intrinsics.checkNotNullParameter(context, "context");
    }

    @Override
    public final void onDraw(Canvas canvas) {
        Intrinsics.checkNotNullParameter(canvas, "canvas");
        // Paint flag 1 turns on anti-aliasing; a new Paint is built on every draw.
        Paint paint = new Paint(1);
        paint.setColor(-1);
        paint.setStrokeCap(Paint.Cap.ROUND);
        float width = getWidth() / 2.0f;
        int width2 = getWidth();
        for (int i = 0; i < width2; i++) {
            float f = i;
            // The distance is 0 at the center and 1 at the edges. For example, width 200 gives a
            // center of 100, so column 50 yields 0.5 and column 0 yields 1.0. coerceAtLeast keeps
            // the divisor at least 1 when width is 1.
            float abs = Math.abs(f - width) / RangesKt.coerceAtLeast(width, 1.0f);
            int height = getHeight();
            float f2 = getResources().getDisplayMetrics().density;
            float lerp = Logger2.lerp(1.0f, abs, height - getResources().getDisplayMetrics().density, f2);
            // The line spans from (height - length) / 2 to (height + length) / 2, so it stays
            // vertically centered.
            canvas.drawLine(f, (getHeight() - lerp) / 2.0f, f, (getHeight() + lerp) / 2.0f, paint);
        }
    }
}
