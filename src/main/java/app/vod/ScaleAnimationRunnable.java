/*
 * Runnable that animates a view over 120 ms to a uniform scale and brings its horizontal
 * translation back to zero.
 */
package app.vod;

import android.view.View;
import kotlin.jvm.internal.Intrinsics;

    public final class ScaleAnimationRunnable implements Runnable {

        public final View view;

        public final float scale;

        public ScaleAnimationRunnable(View view, float scale) {
            this.view = view;
            this.scale = scale;
        }

        @Override // java.lang.Runnable
        public final void run() {
            View view = this.view;
            Intrinsics.checkNotNullParameter(view, "$view");
            float scale = this.scale;
            // start() runs the animation right away. A later animate() call on the same view takes
            // over any of these properties that are still animating.
            view.animate().translationX(0.0f).scaleX(scale).scaleY(scale).setDuration(120L).start();
        }
    }
