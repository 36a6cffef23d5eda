/*
 * Writes the current time as HH:mm in the default locale into AuroraHotActivity's clock view. It
 * then reposts itself every 30000 ms on the activity's clockHandler, so one post keeps the clock
 * ticking.
 */
package com.dralera.client.ui.itv;

import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import kotlin.jvm.internal.Intrinsics;

public final class ClockTicker implements Runnable {
    public final AuroraHotActivity activity;

    public ClockTicker(AuroraHotActivity auroraHotActivity) {
        this.activity = auroraHotActivity;
    }

    @Override
    public final void run() {
        AuroraHotActivity auroraHotActivity = this.activity;
        TextView textView = auroraHotActivity.clock;
        // A null clock means the lateinit view was never assigned; the Kotlin error is thrown and
        // the tick is not rescheduled.
        if (textView != null) {
            textView.setText(new SimpleDateFormat("HH:mm", Locale.getDefault()).format(new Date()));
            auroraHotActivity.clockHandler.postDelayed(this, 30000L);
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("clock");
            throw null;
        }
    }
}
