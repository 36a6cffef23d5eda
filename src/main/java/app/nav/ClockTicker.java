/*
 * Each run writes the current time as 24-hour HH:mm into the binding's clockText and asks the
 * activity to refresh its network icon. Only after both steps does it post itself on clockHandler
 * again. Because the period is fixed, a minute change can show up to about 30 seconds late.
 */
package app.nav;

import android.text.format.DateFormat;

import app.databinding.ActivityMainBinding;

import com.dralera.client.ui.MainActivity;

/** Updates the clock and network icon, then reschedules itself every 30 seconds. */
public final class ClockTicker implements Runnable {
    public final MainActivity activity;

    public ClockTicker(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        MainActivity mainActivity = this.activity;
        ActivityMainBinding binding = mainActivity.binding;
        // An unset binding throws here, before the repost, so the ticking stops.
        if (binding == null) {
            kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }
        CharSequence time = DateFormat.format("HH:mm", System.currentTimeMillis());
        binding.clockText.setText(time);
        mainActivity.updateNetworkStatusIcon();
        mainActivity.clockHandler.postDelayed(this, 30000L);
    }
}
