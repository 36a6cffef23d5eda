/*
 * Self-reposting runnable that refreshes the player's loading-speed display and reschedules itself
 * on the activity's handler.
 */
package app.player;

import com.dralera.client.ui.live.PlayerActivity;

import app.databinding.PlayerLayoutBinding;

import kotlin.jvm.internal.Intrinsics;

public final class LoadingSpeedTicker implements Runnable {

    public final PlayerActivity activity;

    public LoadingSpeedTicker(PlayerActivity playerActivity) {
        this.activity = playerActivity;
    }

    @Override
    public final void run() {
        // The speed is updated before the visibility check, so the tick that finds the overlay
        // hidden still performs one last update.
        this.activity.updateLoadingSpeed();
        PlayerLayoutBinding binding = this.activity.b;
        // b is a late-initialised binding; running before it is set throws.
        if (binding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("b");
            throw null;
        }
        // Keep ticking once a second while the loading overlay is shown.
        if (binding.progressFrame.getVisibility() == 0) {
            this.activity.loadingSpeedHandler.postDelayed(this, 1000L);
        }
    }
}
