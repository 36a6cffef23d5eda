/*
 * When run, animates the view back to zero horizontal offset while scaling it uniformly to the
 * given factor over 120 ms.
 */
package app.vod;

import android.view.View;
import kotlin.jvm.internal.Intrinsics;

public final class ViewSlideRunnable implements Runnable {
    public final View view;

    public ViewSlideRunnable(View view, float f) {
        this.view = view;
        this.scale = f;
    }

    public final float scale;

    @Override // java.lang.Runnable
    public final void run() {
        View view = this.view;
        Intrinsics.checkNotNullParameter(view, "$view");
        view.animate().translationX(0.0f).scaleX(this.scale).scaleY(this.scale).setDuration(120L).start();
    }
}
