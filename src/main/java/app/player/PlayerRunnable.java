/*
 * Runnable that passes a captured string unchanged to a static PlayerActivity method: kind 0 calls
 * forwardSetItvCategoryHidden, and any other kind calls retryPlaybackAfterNetworkRecovery.
 */
package app.player;

import com.dralera.client.ui.live.PlayerActivity;

public final class PlayerRunnable implements Runnable {
    public final int kind;

    public final PlayerActivity activity;

    public final String value;

    public PlayerRunnable(PlayerActivity playerActivity, String str, int kind) {
        this.kind = kind;
        this.activity = playerActivity;
        this.value = str;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                PlayerActivity.forwardSetItvCategoryHidden(this.activity, this.value);
                return;
            default:
                PlayerActivity.retryPlaybackAfterNetworkRecovery(this.activity, this.value);
                return;
        }
    }
}
