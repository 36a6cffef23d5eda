/*
 * Touch listener whose kind selects behaviour. Kinds 0 and 1 defer to handlers on the main
 * activity and the profile fragment, kind 2 consumes every touch, and any other kind plays press
 * feedback. The feedback branch always returns false, so the view's normal click and focus
 * handling still runs.
 */
package app.nav;


import android.view.MotionEvent;
import android.view.View;

import com.dralera.client.ui.MainActivity;
import com.dralera.client.ui.me.MeFragment;

public final class TouchListener implements View.OnTouchListener {
    public final int kind;

    public TouchListener(int i) {
        this.kind = i;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        switch (this.kind) {
            case 0:
                return MainActivity.onTopBarTouch(view, motionEvent);
            case 1:
                return MeFragment.onInnerScrollTouch(view, motionEvent);
            case 2:
                // Returning true consumes the event, so the view never processes touches itself.
                return true;
            default:
                // 按下时半透明并缩放，抬起或取消时恢复；基础缩放值存于 tag 中
                int actionMasked = motionEvent.getActionMasked();
                // Action 0 is ACTION_DOWN, 1 is ACTION_UP and 3 is ACTION_CANCEL; moves and other
                // actions change nothing.
                if (actionMasked != 0) {
                    if (actionMasked == 1 || actionMasked == 3) {
                        view.animate().cancel();
                        view.setAlpha(1.0f);
                        // The tag holds an optional base horizontal scale; a missing or non-Float
                        // tag counts as 1.0.
                        Object tag = view.getTag(2131362852);
                        Float f = tag instanceof Float ? (Float) tag : null;
                        float floatValue = f != null ? f.floatValue() : 1.0f;
                        float f2 = view.isFocused() ? 1.1f : 1.0f;
                        // On release, a focused view with base 0.9 returns to scaleX 0.99 over 80
                        // ms, and an unfocused one returns to 0.9.
                        view.animate().scaleX(floatValue * f2).scaleY(f2).setDuration(80L).start();
                    }
                } else {
                    Object tag2 = view.getTag(2131362852);
                    Float f3 = tag2 instanceof Float ? (Float) tag2 : null;
                    float floatValue2 = f3 != null ? f3.floatValue() : 1.0f;
                    view.animate().cancel();
                    view.setAlpha(0.82f);
                    // On press, a focused view grows to 1.06 of its base and an unfocused one
                    // shrinks to 0.96 over 60 ms. Cancelling first stops a release animation from
                    // finishing on top of this one.
                    view.animate().scaleX(floatValue2 * (view.isFocused() ? 1.06f : 0.96f)).scaleY(view.isFocused() ? 1.06f : 0.96f).setDuration(60L).start();
                }
                return false;
        }
    }
}
