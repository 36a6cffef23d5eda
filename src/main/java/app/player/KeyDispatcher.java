/*
 * Routes key events from player views to one of four PlayerActivity handlers chosen by kind; any
 * value other than 0, 1 or 2 goes to forwardChannelOverlayKey236.
 */
package app.player;

import android.view.KeyEvent;
import android.view.View;

import com.dralera.client.ui.live.PlayerActivity;

public final class KeyDispatcher implements View.OnKeyListener {
    public final PlayerActivity activity;
    public final int kind;

    public KeyDispatcher(PlayerActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    public final boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
        boolean z;
        switch (this.kind) {
            case 0:
                z = PlayerActivity.onChannelOverlayKey2(this.activity, view, keyCode, keyEvent);
                break;
            case 1:
                z = PlayerActivity.onChannelOverlayKey3(this.activity, view, keyCode, keyEvent);
                break;
            case 2:
                z = PlayerActivity.onChannelOverlayKey(this.activity, view, keyCode, keyEvent);
                break;
            default:
                z = PlayerActivity.forwardChannelOverlayKey236(this.activity, view, keyCode, keyEvent);
                break;
        }
        // The handler's result is returned unchanged, and true tells Android the key was consumed,
        // which stops further dispatch.
        return z;
    }
}
