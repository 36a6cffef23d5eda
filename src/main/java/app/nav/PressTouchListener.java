package app.nav;

import android.view.MotionEvent;
import android.view.View;

/**
 * Press feedback for touch screens: the view shrinks a little while a finger is down and returns
 * to its size on release or cancel. The event is never consumed, so the click still fires. The
 * kind is the merged-listener slot the callers name; they all use the same feedback.
 */
public final class PressTouchListener implements View.OnTouchListener {
    public final int kind;

    public PressTouchListener(int kind) {
        this.kind = kind;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                view.animate().cancel();
                view.animate().scaleX(0.95f).scaleY(0.95f).setDuration(80).start();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                view.animate().cancel();
                view.animate().scaleX(1f).scaleY(1f).setDuration(80).start();
                break;
            default:
                break;
        }
        return false;
    }
}
