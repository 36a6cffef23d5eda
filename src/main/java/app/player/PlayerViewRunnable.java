/*
 * Runnable that hands a captured view to a static PlayerActivity method: kind 0 calls
 * clickVodEntryFromMenuButton, and any other kind calls requestVodSelectedEntryFocusAt.
 */
package app.player;

import android.view.View;

import com.dralera.client.ui.live.PlayerActivity;

public final class PlayerViewRunnable implements Runnable {
    public final int kind;

    public final PlayerActivity activity;

    public final View view;

    /**
     * Both references are held until run, so the view is acted on when the runnable executes, not
     * when it is built.
     */
    public PlayerViewRunnable(PlayerActivity playerActivity, View view, int kind) {
        this.kind = kind;
        this.activity = playerActivity;
        this.view = view;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                PlayerActivity.clickVodEntryFromMenuButton(this.activity, this.view);
                return;
            default:
                PlayerActivity.requestVodSelectedEntryFocusAt(this.activity, this.view);
                return;
        }
    }
}
