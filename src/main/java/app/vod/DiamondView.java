/*
 * Draws a white, anti-aliased diamond that fills the view, with its left and right points cut into
 * short vertical edges. The path is rebuilt from the current size on every draw, so it follows any
 * resize, while the single Path and Paint are reused across draws.
 */
package app.vod;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.View;
import kotlin.jvm.internal.Intrinsics;

public final class DiamondView extends View {
    public final Paint paint;
    public final Path path;

    public DiamondView(Context context) {
        super(context);
        Intrinsics.checkNotNullParameter(context, "context");
        Paint paint = new Paint(1);
        paint.setColor(-1);
        this.paint = paint;
        this.path = new Path();
    }

    @Override // android.view.View
    public final void onDraw(Canvas canvas) {
        Intrinsics.checkNotNullParameter(canvas, "canvas");
        super.onDraw(canvas);
        float height = getHeight() / 2.0f;
        // Half the display density in pixels, so each flat side edge is one density unit tall;
        // e.g. density 2 and height 40 give side edges from y=19 to y=21.
        float f = getResources().getDisplayMetrics().density / 2.0f;
        Path path = this.path;
        path.reset();
        float f2 = height - f;
        path.moveTo(0.0f, f2);
        path.lineTo(getWidth() / 2.0f, 0.0f);
        path.lineTo(getWidth(), f2);
        path.lineTo(getWidth(), height + f);
        path.lineTo(getWidth() / 2.0f, getHeight());
        path.lineTo(0.0f, height + f);
        path.close();
        canvas.drawPath(path, this.paint);
    }
}
