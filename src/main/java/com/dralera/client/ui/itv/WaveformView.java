/*
 * Draws the same per-column, vertically centered waveform as WaveformLineView, with the same
 * Logger2.lerp inputs. Here one anti-aliased Paint is built in the constructor, and height and
 * density are read once per draw.
 */
package com.dralera.client.ui.itv;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import app.ui.base.Logger2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.ranges.RangesKt;

public final class WaveformView extends View {
  public final Paint paint;

  public WaveformView(Context context) {
      super(context);
      Intrinsics.checkNotNullParameter(context, "context");
      Paint paint = new Paint(1);
      paint.setColor(-1);
      paint.setStrokeCap(Paint.Cap.ROUND);
      this.paint = paint;
  }

  @Override
  public final void onDraw(Canvas canvas) {
      Intrinsics.checkNotNullParameter(canvas, "canvas");
      super.onDraw(canvas);
      float f = getWidth() / 2.0f;
      float f2 = getHeight();
      float f3 = getResources().getDisplayMetrics().density;
      int width = getWidth();
      for (int i = 0; i < width; i++) {
          // The distance is 0 at the center and 1 at the edges; for example, width 200 and column
          // 150 give 0.5. A width of 0 skips the loop, and width 1 divides by the coerced value 1.
          float abs = Math.abs(i - f) / RangesKt.coerceAtLeast(f, 1.0f);
          float lerp = Logger2.lerp(1.0f, abs, f2 - f3, f3);
          // Each line runs from (height - length) / 2 to (height + length) / 2 at its column.
          canvas.drawLine(i, (getHeight() - lerp) / 2.0f, i, (getHeight() + lerp) / 2.0f, this.paint);
      }
  }
}
