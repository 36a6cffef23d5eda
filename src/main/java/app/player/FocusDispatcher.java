/*
 * Sends focus changes from player views to one of three PlayerActivity handlers, picked by the
 * kind given at construction. Kinds 0 and 1 have their own handlers, and every other value falls
 * through to onChannelOverlayFocusChange.
 */
package app.player;

import android.view.View;

import com.dralera.client.ui.live.PlayerActivity;

public final class FocusDispatcher implements View.OnFocusChangeListener {
    public final PlayerActivity activity;
    public final int kind;

    public FocusDispatcher(PlayerActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    public final void onFocusChange(View v, boolean hasFocus) {
        switch (this.kind) {
            case 0:
                PlayerActivity.updateLiveRatioEntryUi2(this.activity, v, hasFocus);
                break;
            case 1:
                PlayerActivity.onChannelOverlayFocusChange2(this.activity, v, hasFocus);
                break;
            default:
                PlayerActivity.onChannelOverlayFocusChange(this.activity, v, hasFocus);
                break;
        }
    }
}
