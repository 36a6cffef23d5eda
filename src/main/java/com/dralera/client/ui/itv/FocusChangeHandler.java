package com.dralera.client.ui.itv;

import android.os.Build;
import android.view.View;

/**
 * Kind 0 passes the focus change on to the home activity. Any other kind scales the view to 110%
 * on focus and lifts it slightly.
 */
public final class FocusChangeHandler implements View.OnFocusChangeListener {
    public final int kind; public final View target;
    public FocusChangeHandler(View target, int kind) { this.kind = kind; this.target = target; }
    @Override public final void onFocusChange(View view, boolean focused) {
        switch (kind) {
            case 0: CorexHomeActivity.onFocusTargetChange(this.target, view, focused); break;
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
