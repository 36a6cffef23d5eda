/*
 * Draws a white, anti-aliased six-point outline that fills the view. It has pointed ends at the
 * top and bottom centre and a short vertical edge on each side around the middle.
 */
package app.vod;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.View;
import kotlin.jvm.internal.Intrinsics;

public final class RhombusView extends View {

    public final Paint paint;

    public final Path path;

    public RhombusView(Context context) {
        super(context);
        Intrinsics.checkNotNullParameter(context, "context");
        // Flag 1 is Paint.ANTI_ALIAS_FLAG, and color -1 is opaque white (0xFFFFFFFF).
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
        float density = getResources().getDisplayMetrics().density;
        float divisor = 2;
        // Each side edge is one density unit tall and centred on the middle. For a 40 px tall view
        // with density 2, upperY is 19 and lowerY is 21.
        float upperY = height - (density / divisor);
        float lowerY = height + (density / divisor);
        Path path = this.path;
        // The same Path object is reused on every draw, so reset clears the last outline before it
        // is rebuilt.
        path.reset();
        path.moveTo(0.0f, upperY);
        path.lineTo(getWidth() / 2.0f, 0.0f);
        path.lineTo(getWidth(), upperY);
        path.lineTo(getWidth(), lowerY);
        path.lineTo(getWidth() / 2.0f, getHeight());
        path.lineTo(0.0f, lowerY);
        path.close();
        canvas.drawPath(path, this.paint);
    }
}
