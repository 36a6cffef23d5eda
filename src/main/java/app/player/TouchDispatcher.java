/*
 * Routes touch events on channel overlay views to one of four PlayerActivity handlers chosen by
 * kind; values other than 0, 1 and 2 go to handleChannelOverlayDrag.
 */
package app.player;

import android.view.MotionEvent;
import android.view.View;

import com.dralera.client.ui.live.PlayerActivity;

public final class TouchDispatcher implements View.OnTouchListener {
    public final PlayerActivity activity;
    public final int kind;

    public TouchDispatcher(PlayerActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    public final boolean onTouch(View view, MotionEvent event) {
        boolean z;
        switch (this.kind) {
            case 0:
                z = PlayerActivity.onChannelOverlayTouch2(this.activity, view, event);
                break;
            case 1:
                z = PlayerActivity.onChannelOverlayTouch(this.activity, view, event);
                break;
            case 2:
                z = PlayerActivity.handleChannelOverlayTouch(this.activity, view, event);
                break;
            default:
                z = PlayerActivity.handleChannelOverlayDrag(this.activity, view, event);
                break;
        }
        // The handler's boolean is returned as is, and true marks the touch as consumed, so the
        // view does not process it further.
        return z;
    }
}
