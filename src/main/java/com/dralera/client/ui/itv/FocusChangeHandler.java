package com.dralera.client.ui.itv;

import android.os.Build;
import android.view.View;

/**
 * Scales the view to 110% on focus and lifts it slightly. (Kind 0 was the Corex home's focus
 * target lambda, which that Kotlin screen keeps inline; nothing constructs it.)
 */
public final class FocusChangeHandler implements View.OnFocusChangeListener {
    public final int kind; public final View target;
    public FocusChangeHandler(View target, int kind) { this.kind = kind; this.target = target; }
    @Override public final void onFocusChange(View view, boolean focused) {
        switch (kind) {
            default:
                // Cancel first so that quick focus in and out does not leave an older animation
                // finishing at the wrong scale.
                view.animate().cancel();
                float scale = focused ? 1.1f : 1.0f;
                if (view.getScaleX() != scale) {
                    view.animate().scaleX(scale).scaleY(scale).setDuration(100).withLayer().start();
                }
                if (Build.VERSION.SDK_INT >= 21) view.setTranslationZ(focused ? 1.0f : 0.0f);
                break;
        }
    }
}
