/*
 * Paints a partly transparent black fill (alpha 191 of 255) clipped to a rounded rectangle, using
 * two gradient shaders to fade its edges. onBoundsChange must run with non-empty bounds before
 * anything appears. It rebuilds the clip path, puts a left-to-right gradient on fillPaint and a
 * top-to-bottom mask gradient on fadePaint. draw then fills an offscreen layer inside the clip and
 * multiplies it by the mask, so the two fades combine.
 */
package app.vod;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;

import kotlin.jvm.internal.Intrinsics;
import kotlin.ranges.RangesKt;

// Dark rounded panel whose edges fade out horizontally and vertically.
public final class EdgeFadeDrawable extends Drawable {
   public final float cornerRadius;
   public final float fadeWidth;
   public final float fadeHeight;
   public final Paint fillPaint;
   /**
    * Uses DST_IN, so drawing with this paint keeps the layer's existing pixels scaled by the
    * paint's alpha instead of adding colour.
    */
   public final Paint fadePaint;
   public final Path clipPath;
   public final RectF clipBounds;

   public EdgeFadeDrawable(float cornerRadius, float fadeWidth, float fadeHeight) {
      this.cornerRadius = cornerRadius;
      this.fadeWidth = fadeWidth;
      this.fadeHeight = fadeHeight;
      this.fillPaint = new Paint();
      Paint maskPaint = new Paint();
      PorterDuff.Mode mode = PorterDuff.Mode.DST_IN;
      maskPaint.setXfermode(new PorterDuffXfermode(mode));
      this.fadePaint = maskPaint;
      this.clipPath = new Path();
      this.clipBounds = new RectF();
   }

   @Override
   public final void draw(Canvas canvas) {
      Intrinsics.checkNotNullParameter(canvas, "canvas");
      Paint paint = this.fillPaint;
      // The shader is set only in onBoundsChange, so nothing is drawn until non-empty bounds have
      // arrived.
      if (paint.getShader() != null) {
         int saveCount = canvas.save();
         canvas.clipPath(this.clipPath);
         RectF rect = this.clipBounds;
         // The separate layer limits the DST_IN mask to the fill drawn here. Without it, the mask
         // would also erase whatever lies beneath this drawable on the canvas.
         int layerCount = canvas.saveLayer(rect, null);
         canvas.drawRect(rect, paint);
         // The DST_IN mask fades the vertical edges of the filled layer
         canvas.drawRect(rect, this.fadePaint);
         // Restoring the layer first composites it back onto the canvas; restoring saveCount
         // afterwards removes the clip.
         canvas.restoreToCount(layerCount);
         canvas.restoreToCount(saveCount);
      }
   }

   @Override
   public final int getOpacity() {
      return -3;
   }

   @Override
   public final void onBoundsChange(Rect bounds) {
      Intrinsics.checkNotNullParameter(bounds, "bounds");
      // Empty bounds keep the previous path and shaders, which also avoids dividing by a zero
      // width or height below.
      if (!bounds.isEmpty()) {
         RectF rect = this.clipBounds;
         rect.set(bounds);
         Path path = this.clipPath;
         path.reset();
         float radius = this.cornerRadius;
         path.addRoundRect(rect, radius, radius, Path.Direction.CW);
         int shade = Color.argb(191, 0, 0, 0);
         Paint paint = this.fillPaint;
         float left = rect.left;
         float top = rect.top;
         float right = rect.right;
         float width = rect.width();
         float fade = this.fadeWidth;
         // Gives the fade length as a share of the width, capped at half so the two middle stops
         // never cross. For example, fadeWidth 40 on a rect 400 wide gives 0.1, so the fill ramps
         // in over the first 10 percent and out over the last 10 percent.
         float horizontalStop = RangesKt.coerceIn(fade / width, 0.0F, 0.5F);
         paint.setShader(new LinearGradient(left, top, right, top, new int[]{0, shade, shade, 0}, new float[]{0.0F, horizontalStop, 1.0F - horizontalStop, 1.0F}, Shader.TileMode.CLAMP));
         paint = this.fadePaint;
         float maskLeft = rect.left;
         float maskTop = rect.top;
         float bottom = rect.bottom;
         float height = rect.height();
         float verticalFade = this.fadeHeight;
         float verticalStop = RangesKt.coerceIn(verticalFade / height, 0.0F, 0.5F);
         // Runs from top to bottom with transparent colour at both ends and the same stop scheme
         // as the fill, so the mask clears the top and bottom bands.
         paint.setShader(new LinearGradient(maskLeft, maskTop, maskLeft, bottom, new int[]{0, -16777216, -16777216, 0}, new float[]{0.0F, verticalStop, 1.0F - verticalStop, 1.0F}, Shader.TileMode.CLAMP));
      }
   }

   @Override
   public final void setAlpha(int alpha) {
   }

   @Override
   public final void setColorFilter(ColorFilter filter) {
   }
}
