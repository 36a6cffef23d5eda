/*
 * Runnable that calls one of three static posted-action methods on KtvPlayerActivity, picked by
 * index: 0 and 1 choose runPostedAction0 and runPostedAction1, and every other value runs
 * runPostedAction2.
 */
package com.dralera.client.ui.ktv;

public final class KtvActivityRunnable implements Runnable {
    public final int index;

    public final KtvPlayerActivity activity;

    public KtvActivityRunnable(KtvPlayerActivity ktvPlayerActivity, int i2) {
        this.index = i2;
        this.activity = ktvPlayerActivity;
    }

    @Override
    public final void run() {
        switch (this.index) {
            case 0:
                KtvPlayerActivity.runPostedAction0(this.activity);
                return;
            case 1:
                KtvPlayerActivity.runPostedAction1(this.activity);
                return;
            default:
                KtvPlayerActivity.runPostedAction2(this.activity);
                return;
        }
    }
}
