package app.vod;

import com.dralera.client.ui.vod.VodDetailActivity;

public final class NetworkSpeedPoller implements Runnable {
    public final VodDetailActivity activity;

    public NetworkSpeedPoller(VodDetailActivity vodDetailActivity) {
        this.activity = vodDetailActivity;
    }

    /**
     * Updates the speed once, then re-posts itself after 1000 ms only while networkMonitorEnabled
     * is true and the lifecycle check against STARTED passes. Once either fails the chain stops,
     * and it must be posted again to resume.
     */
    @Override // java.lang.Runnable
    public final void run() {
        VodDetailActivity vodDetailActivity = this.activity;
        vodDetailActivity.updatePosterNetworkSpeed();
        if (vodDetailActivity.networkMonitorEnabled && ((androidx.lifecycle.x_2) vodDetailActivity.getLifecycle()).d.a(androidx.lifecycle.n_2.STARTED)) {
            vodDetailActivity.uiHandler.postDelayed(this, 1000L);
        }
    }
}
