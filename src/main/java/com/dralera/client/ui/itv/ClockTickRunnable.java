/*
 * Refreshes the home screen clock as 24-hour HH:mm and updates the network status icon, then
 * reposts itself on clockHandler every 30 seconds. The chain ends at the first tick that finds the
 * activity paused, and something must post it again to restart it.
 */
package com.dralera.client.ui.itv;

import android.text.format.DateFormat;

import app.databinding.ItvHomeBinding;

import kotlin.jvm.internal.Intrinsics;

public final class ClockTickRunnable implements Runnable {
    public final ItvHomeActivity activity;

    public ClockTickRunnable(ItvHomeActivity itvHomeActivity) {
        this.activity = itvHomeActivity;
    }

    @Override // java.lang.Runnable
    public final void run() {
        ItvHomeActivity itvHomeActivity = this.activity;
        // Returning without reposting stops the loop. The clock then stays frozen until the
        // runnable is posted again.
        if (itvHomeActivity.isPaused) {
            return;
        }
        ItvHomeBinding binding = itvHomeActivity.binding;
        if (binding == null) {
            // binding is set later than construction. A tick before it exists throws instead of
            // failing silently.
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }
        binding.clockText.setText((CharSequence) DateFormat.format("HH:mm", System.currentTimeMillis()));
        itvHomeActivity.updateNetworkStatusIcon();
        itvHomeActivity.clockHandler.postDelayed(this, 30000L);
    }
}
