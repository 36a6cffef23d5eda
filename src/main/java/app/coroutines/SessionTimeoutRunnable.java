/*
 * Self-rescheduling check on CrossScreenManager2.handler that calls endSession after inactivity.
 * It stops quietly when no retry scheduler exists, and while the manager is busy or suspended it
 * only reschedules.
 */
package app.coroutines;

import android.os.Handler;

public final class SessionTimeoutRunnable implements Runnable {
    @Override
    public final void run() {
        RetryScheduler retryScheduler = CrossScreenManager2.retryScheduler;
        if (retryScheduler == null) {
            return;
        }
        Handler handler = CrossScreenManager2.handler;
        if (CrossScreenManager2.isBusy()) {
            CrossScreenManager2.handler.postDelayed(this, 15000L);
            return;
        }
        if (CrossScreenManager2.isSuspended) {
            CrossScreenManager2.handler.postDelayed(this, 15000L);
            return;
        }
        long currentTimeMillis = System.currentTimeMillis();
        // The later of the last activity and last touch times counts; with both at 0 the session
        // is never ended here. Last activity 200 seconds ago gives 200000 ≥ 180000, so endSession
        // runs and no further check is posted.
        long max = Math.max(retryScheduler.lastActivityMillis, retryScheduler.lastTouchMillis);
        // end the session after three minutes without activity, otherwise check again in 15 seconds
        if (max > 0L && currentTimeMillis - max >= 180000L) {
            CrossScreenManager2.endSession();
            return;
        }
        CrossScreenManager2.handler.postDelayed(this, 15000L);
    }
}
