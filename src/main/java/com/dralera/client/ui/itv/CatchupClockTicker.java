/*
 * Refreshes the catchup screen's clock text from the activity's status-clock builder, then reposts
 * itself on the activity's clockHandler with a 30000 ms delay, so a single post starts a repeating
 * tick.
 */
package com.dralera.client.ui.itv;

import app.databinding.ActivityCatchupBinding;
import kotlin.jvm.internal.Intrinsics;

public final class CatchupClockTicker implements Runnable {
    public final ItvCatchupActivity activity;

    public CatchupClockTicker(ItvCatchupActivity itvCatchupActivity) {
        this.activity = itvCatchupActivity;
    }

    @Override
    public final void run() {
        ItvCatchupActivity itvCatchupActivity = this.activity;
        ActivityCatchupBinding activityCatchupBinding = itvCatchupActivity.binding;
        // If the lateinit binding has not been assigned yet, the Kotlin uninitialized-property
        // error is thrown and no further tick is scheduled.
        if (activityCatchupBinding != null) {
            activityCatchupBinding.clock.setText(itvCatchupActivity.buildStatusClockText());
            itvCatchupActivity.clockHandler.postDelayed(this, 30000L);
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }
    }
}
