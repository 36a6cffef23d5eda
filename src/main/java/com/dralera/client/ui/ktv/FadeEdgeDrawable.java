/*
 * Drawable that renders a rounded-corner bitmap on each bounds change, with colour fading out
 * toward all four edges, and then just copies that bitmap in draw. The fade comes from masking a
 * horizontal gradient with a vertical one, so the sides fade along one axis and the corners along
 * both. Alpha and colour filter apply to the paint used for that copy, not to the stored bitmap.
 */
package com.dralera.client.ui.ktv;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.ComposeShader;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;

public final class FadeEdgeDrawable extends Drawable {
    public final float cornerRadius;
    public final float fadeWidth;
    public final Paint paint;
    /**
     * Stays null until the bounds have a positive width and height; draw does nothing while it is
     * null.
     */
    public Bitmap bitmap;

    public FadeEdgeDrawable(float fadeWidth, float cornerRadius) {
        this.fadeWidth = fadeWidth;
        this.cornerRadius = cornerRadius;
        this.paint = new Paint();
    }

    @Override
    public void draw(Canvas canvas) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(canvas, "canvas");
        Bitmap bmp = this.bitmap;
        if (bmp != null) {
            canvas.drawBitmap(bmp, (float) getBounds().left, (float) getBounds().top, this.paint);
        }
    }

    @Override
    public void onBoundsChange(Rect rect) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(rect, "bounds");
        if (rect.width() <= 0 || rect.height() <= 0) {
            this.bitmap = null;
            return;
        }
        // Capped at 0.5 so the inner stops stay in order: fadeWidth 40 on width 60 gives 0.667,
        // which is capped to 0.5, giving stops 0, 0.5, 0.5, 1; without the cap 0.667 would come
        // after 0.333.
        float fRatioX = this.fadeWidth / rect.width();
        if (fRatioX > 0.5f) fRatioX = 0.5f;

        float fRatioY = this.fadeWidth / rect.height();
        if (fRatioY > 0.5f) fRatioY = 0.5f;

        int[] iArr = new int[]{0, 1711276032, 1711276032, 0};
        float[] fArr = {0.0f, fRatioX, 1.0f - fRatioX, 1.0f};
        Shader.TileMode tileMode = Shader.TileMode.CLAMP;

        LinearGradient linearGradient = new LinearGradient(0.0f, 0.0f, rect.width(), 0.0f, iArr, fArr, tileMode);

        int[] iArr2 = new int[]{16777215, -1, -1, 16777215};
        float[] fArr2 = {0.0f, fRatioY, 1.0f - fRatioY, 1.0f};

        LinearGradient linearGradient2 = new LinearGradient(0.0f, 0.0f, 0.0f, rect.height(), iArr2, fArr2, tileMode);

        Bitmap bmp = Bitmap.createBitmap(rect.width(), rect.height(), Bitmap.Config.ARGB_8888);
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(bmp, "createBitmap(...)");

        // Flag 1 is Paint.ANTI_ALIAS_FLAG, which smooths the rounded corners.
        Paint paint = new Paint(1);
        // DST_IN keeps the horizontal gradient (the destination) only as far as the vertical
        // gradient (the source) is opaque, so the two fades multiply.
        paint.setShader(new ComposeShader(linearGradient, linearGradient2, PorterDuff.Mode.DST_IN));

        Canvas canvas = new Canvas(bmp);
        RectF rectF = new RectF(0.0f, 0.0f, rect.width(), rect.height());
        float f = this.cornerRadius;
        canvas.drawRoundRect(rectF, f, f, paint);

        this.bitmap = bmp;
    }

    @Override
    public int getOpacity() {
        // -3 is PixelFormat.TRANSLUCENT, which fits a bitmap with partly transparent, faded edges.
        return -3;
    }

    @Override
    public void setAlpha(int i) {
        // Only the paint for the copy changes, so the bitmap is not rebuilt; invalidateSelf asks
        // for a redraw.
        this.paint.setAlpha(i);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        this.paint.setColorFilter(colorFilter);
        invalidateSelf();
    }
}
