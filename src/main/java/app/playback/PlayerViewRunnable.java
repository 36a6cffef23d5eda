/*
 * Runnable that applies a PlayerActivity action to one view: kind 0 requests focus on it, and any
 * other kind reveals it. Both go through static PlayerActivity methods, with the activity and view
 * fixed at construction.
 */
package app.playback;

import android.view.View;

import com.dralera.client.ui.live.PlayerActivity;

public final class PlayerViewRunnable implements Runnable {
    public final int kind;
    public final PlayerActivity activity;
    public final View view;

    @Override
    public final void run() {
        switch (kind) {
            case 0 -> PlayerActivity.requestFocusOnView(activity, view);

            default -> PlayerActivity.revealView(activity, view);
        }
    }

    public PlayerViewRunnable(final PlayerActivity playerActivity, final View playerControlView, final int halfRecord) {
        this.kind = halfRecord;
        this.activity = playerActivity;
        this.view = playerControlView;
    }
}
