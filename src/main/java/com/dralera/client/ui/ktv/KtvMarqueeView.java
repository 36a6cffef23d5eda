/*
 * Draws one line of text that scrolls from right to left across the view without end and schedules
 * a redraw every animation frame. setText measures the text and resets the scroll clock. onDraw
 * works out the x offset from elapsed uptime, so the scroll rate does not depend on frame rate.
 * The text size comes from the textSize attribute, 40sp by default, and the shadow radius and
 * speed scale with it relative to that default.
 */
package com.dralera.client.ui.ktv;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

public final class KtvMarqueeView extends View {

    public CharSequence text;
    /**
     * Pixels per millisecond, fixed at construction.
     */
    public final float speed;
    /**
     * A value of 0 means the next onDraw restarts the scroll from the right edge.
     */
    public long startTime;
    /**
     * Measured in setText; a text set any other way keeps the old width.
     */
    public float textWidth;
    public final Paint paint;

    public KtvMarqueeView(Context context) {
        this(context, null);
    }

    public final CharSequence getText() {
        return this.text;
    }

    @Override
    public final void onDraw(Canvas canvas) {
        // Empty text or a view not yet laid out draws nothing and does not schedule another frame.
        if (this.text.length() == 0 || getWidth() == 0) {
            return;
        }
        long jUptimeMillis = SystemClock.uptimeMillis();
        if (this.startTime == 0) {
            this.startTime = jUptimeMillis;
        }
        // One cycle spans view width plus text width, so the text fully enters on the right and
        // fully leaves on the left before it wraps. With width 1000, textWidth 500, speed 0.1 and
        // 16000 ms elapsed, the offset is 1600 % 1500 = 100, and the text is drawn at x = 900.
        float width = getWidth() + this.textWidth;
        float f = ((jUptimeMillis - this.startTime) * this.speed) % width;
        // The ascent is negative, so subtracting it places the top of the glyphs at the top
        // padding.
        canvas.drawText(this.text.toString(), getWidth() - f, getPaddingTop() - this.paint.getFontMetrics().ascent, this.paint);
        postInvalidateOnAnimation();
    }

    @Override
    public final void onMeasure(int i, int i2) {
        Paint.FontMetrics fontMetrics = this.paint.getFontMetrics();
        // Height is the rounded-up font height plus vertical padding, so one line fits exactly.
        // Width takes whatever the parent offers.
        setMeasuredDimension(View.getDefaultSize(getSuggestedMinimumWidth(), i), View.resolveSize(getPaddingBottom() + getPaddingTop() + ((int) ((float) Math.ceil(fontMetrics.descent - fontMetrics.ascent))), i2));
    }

    public final void setText(CharSequence charSequence) {
        // Setting the same text again is ignored, so the scroll does not jump back to the start.
        if (this.text.toString().equals(charSequence.toString())) {
            return;
        }
        this.text = charSequence;
        this.textWidth = this.paint.measureText(charSequence.toString());
        this.startTime = 0L;
        setContentDescription(this.text);
        invalidate();
    }

    public KtvMarqueeView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        TypedArray typedArrayObtainStyledAttributes = context.obtainStyledAttributes(attributeSet, new int[]{android.R.attr.textSize});
        float dimension = typedArrayObtainStyledAttributes.getDimension(0, TypedValue.applyDimension(2, 40.0f, getResources().getDisplayMetrics()));
        typedArrayObtainStyledAttributes.recycle();
        Paint paint = new Paint(1);
        paint.setColor(androidx.core.content.ContextCompat.getColor(context, 2131099757));
        paint.setTypeface(Typeface.DEFAULT_BOLD);
        paint.setTextSize(dimension);
        // The shadow radius is 6px at the default 40sp size and grows in proportion to the text
        // size.
        paint.setShadowLayer((dimension * 6.0f) / TypedValue.applyDimension(2, 40.0f, getResources().getDisplayMetrics()), 0.0f, 0.0f, -872415232);
        this.paint = paint;
        this.speed = TypedValue.applyDimension(1, 50.0f, getResources().getDisplayMetrics()) / 1000.0f * dimension / TypedValue.applyDimension(2, 40.0f, getResources().getDisplayMetrics());
        this.text = "";
    }
}
