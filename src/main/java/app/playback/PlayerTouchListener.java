/*
 * Touch listener that forwards each motion event on a view to one of four static handlers on the
 * player activity, chosen by the variant fixed at construction. 0, 1 and 2 go to the primary,
 * secondary and tertiary handlers, and any other value to the fallback. The handler's result is
 * returned as whether the view consumed the touch.
 */
package app.playback;

import android.view.MotionEvent;
import android.view.View;

import com.dralera.client.ui.live.PlayerActivity;

public final class PlayerTouchListener implements View.OnTouchListener {
    public final PlayerActivity activity;
    public final int variant;

    public PlayerTouchListener(PlayerActivity playerActivity, int i) {
        this.variant = i;
        this.activity = playerActivity;
    }

    @Override // android.view.View.OnTouchListener
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        int i = this.variant;
        PlayerActivity playerActivity = this.activity;
        switch (i) {
            case 0:
                return PlayerActivity.handlePrimaryTouch(playerActivity, view, motionEvent);
            case 1:
                return PlayerActivity.handleSecondaryTouch(playerActivity, view, motionEvent);
            case 2:
                return PlayerActivity.handleTertiaryTouch(playerActivity, view, motionEvent);
            default:
                return PlayerActivity.handleFallbackTouch(playerActivity, view, motionEvent);
        }
    }
}
