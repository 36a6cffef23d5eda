/*
 * Focus-change listener that forwards each focus event, with its view and gained-or-lost flag, to
 * a static handler on the player activity. The variant fixed at construction picks the handler: 0
 * is the primary, 1 the secondary, and any other value the fallback handler.
 */
package app.playback;

import android.view.View;

import com.dralera.client.ui.live.PlayerActivity;

public final class PlayerFocusListener implements View.OnFocusChangeListener {
    public final PlayerActivity activity;
    public final int variant;

    public PlayerFocusListener(PlayerActivity playerActivity, int i) {
        this.variant = i;
        this.activity = playerActivity;
    }

    @Override // android.view.View.OnFocusChangeListener
    public final void onFocusChange(View view, boolean z) {
        int i = this.variant;
        PlayerActivity playerActivity = this.activity;
        switch (i) {
            case 0:
                PlayerActivity.handlePrimaryFocus(playerActivity, view, z);
                return;
            case 1:
                PlayerActivity.handleSecondaryFocus(playerActivity, view, z);
                return;
            default:
                PlayerActivity.handleFallbackFocus(playerActivity, view, z);
                return;
        }
    }
}
