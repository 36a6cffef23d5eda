/*
 * Redraws the activity's clock, then reposts itself on clockHandler after 30 seconds, so a single
 * post keeps the clock refreshing; renderClock always runs before the repost.
 */
package com.dralera.client.ui.ktv;

public final class ClockTickRunnable implements Runnable {
    public final KtvHomeActivity activity;

    public ClockTickRunnable(KtvHomeActivity ktvHomeActivity) {
        this.activity = ktvHomeActivity;
    }

    @Override
    public final void run() {
        KtvHomeActivity ktvHomeActivity = this.activity;
        ktvHomeActivity.renderClock();
        ktvHomeActivity.clockHandler.postDelayed(this, 30000L);
    }
}
