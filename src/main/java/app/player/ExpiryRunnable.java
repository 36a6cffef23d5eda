/*
 * Runs one of three fixed actions chosen by type: type 0 logs a warning and calls
 * PlayerHandoff.releaseHandoff, type 1 does nothing, and any other value calls the scheduler
 * receiver's a().
 */
package app.player;

import android.util.Log;

import com.google.android.datatransport.runtime.scheduling.jobscheduling.AlarmManagerSchedulerBroadcastReceiver;

public final class ExpiryRunnable implements Runnable {
    public final int type;

    public ExpiryRunnable(int i) {
        this.type = i;
    }

    private final void noOp() {
    }

    @Override
    public final void run() {
        switch (type) {
            case 0:
                Log.w("LivePlayerHandoff", "Unclaimed live player handoff expired");
                PlayerHandoff.releaseHandoff();
                return;
            case 1:
                return;
            default:
                AlarmManagerSchedulerBroadcastReceiver.a();
                return;
        }
    }
}
