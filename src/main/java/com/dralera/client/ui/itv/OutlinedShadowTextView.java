/*
 * TextView that, when outlineEnabled is set, draws its text layout several times behind the normal
 * text. It draws offset shadow copies first, then an outline copy at the text's own position, both
 * with a widened fill-and-stroke. It changes the view's shared TextPaint for this, restores it,
 * and then lets the superclass draw the text as usual. With outlineEnabled false, the default, it
 * draws like a plain AppCompatTextView.
 */
package com.dralera.client.ui.itv;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.Layout;
import android.text.TextPaint;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import kotlin.jvm.internal.Intrinsics;

public final class OutlinedShadowTextView extends AppCompatTextView {
    /**
     * Public and mutable; onDraw reads it on every draw, so a change shows on the next redraw.
     */
    public boolean outlineEnabled;
    public final float outlineWidth;
    public final int shadowLayers;

    public OutlinedShadowTextView(Context context) {
        this(context, null);
        Intrinsics.checkNotNullParameter(context, "context");
    }

    public OutlinedShadowTextView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        Intrinsics.checkNotNullParameter(context, "context");
        float f = getResources().getDisplayMetrics().density;
        // Both sizes scale with density. For example, density 2 gives an outline width of 0.8 px
        // and 6 layers, while density 0.25 casts to 0 layers and is raised to the minimum of 1.
        this.outlineWidth = 0.4f * f;
        int i = (int) (3.0f * f);
        this.shadowLayers = i >= 1 ? i : 1;
    }

    // Stacked offset shadow layers first, then the outline at the origin, then the regular text on top.
    @Override
    public final void onDraw(Canvas canvas) {
        Intrinsics.checkNotNullParameter(canvas, "canvas");
        Layout layout = getLayout();
        // Without a layout there is nothing to copy, so drawing falls back to the default.
        if (!this.outlineEnabled || layout == null) {
            super.onDraw(canvas);
            return;
        }
        TextPaint paint = getPaint();
        // Style, stroke width, join and color are saved because getPaint returns the view's own
        // paint, which super.onDraw uses afterwards.
        Paint.Style style = paint.getStyle();
        float strokeWidth = paint.getStrokeWidth();
        Paint.Join strokeJoin = paint.getStrokeJoin();
        int color = paint.getColor();
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        // The stroke is centered on each glyph edge, so a width of twice outlineWidth extends the
        // outline by outlineWidth past the fill.
        paint.setStrokeWidth(this.outlineWidth * 2.0f);
        paint.setStrokeJoin(Paint.Join.ROUND);
        // Layers are drawn from the largest offset down to 1, so nearer copies paint over farther
        // ones. With 3 layers the offsets are (3,3), (2,2) and (1,1).
        for (int i = this.shadowLayers; i > 0; i--) {
            float f = i;
            drawLayer(paint, canvas, this, layout, f, f, -14012360);
        }
        drawLayer(paint, canvas, this, layout, 0.0f, 0.0f, -15723496);
        paint.setStyle(style);
        paint.setStrokeWidth(strokeWidth);
        paint.setStrokeJoin(strokeJoin);
        paint.setColor(color);
        super.onDraw(canvas);
    }

    public static final void drawLayer(TextPaint textPaint, Canvas canvas, OutlinedShadowTextView outlinedShadowTextView, Layout layout, float f, float f2, int i) {
        textPaint.setColor(i);
        // The save and restore pair keeps each layer's translation from accumulating into the next
        // layer or the final text draw.
        canvas.save();
        // The translation reproduces where TextView places its layout, using the left compound
        // padding and top extended padding plus scroll, and then adds the layer offset.
        canvas.translate(outlinedShadowTextView.getCompoundPaddingLeft() + outlinedShadowTextView.getScrollX() + f, outlinedShadowTextView.getExtendedPaddingTop() + outlinedShadowTextView.getScrollY() + f2);
        layout.draw(canvas);
        canvas.restore();
    }
}
