/*
 * Refreshes the detail activity's network-speed display, then reposts itself on the activity's UI
 * handler once a second. Polling stops by itself once monitoring is disabled or the lifecycle
 * drops below STARTED, and restarting needs a new post from elsewhere.
 */
package app.vod;

import com.dralera.client.ui.vod.VodDetailActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleRegistry;

public final class NetworkSpeedPoller implements Runnable {
    public final VodDetailActivity activity;

    public NetworkSpeedPoller(VodDetailActivity vodDetailActivity) {
        this.activity = vodDetailActivity;
    }

    @Override // java.lang.Runnable
    public final void run() {
        VodDetailActivity vodDetailActivity = this.activity;
        vodDetailActivity.updatePosterNetworkSpeed();
        if (vodDetailActivity.networkMonitorEnabled && ((LifecycleRegistry) vodDetailActivity.getLifecycle()).getCurrentState().isAtLeast(Lifecycle.State.STARTED)) {
            vodDetailActivity.uiHandler.postDelayed(this, 1000L);
        }
    }
}
