/*
 * Polls the remote session for inactivity: while a session exists it reposts itself every 15
 * seconds, also when busy or paused, and calls the idle-timeout hook once 180 seconds pass since
 * the later of last activity and last input.
 */
package app.remote;

import android.os.Handler;

public final class IdleCheckTask implements Runnable {
    @Override
    public final void run() {
        SessionState session = RemoteKeys.session;
        // With no session the check stops and is not rescheduled.
        if (session == null) {
            return;
        }
        Handler handler = RemoteKeys.handler;
        if (RemoteKeys.isBusy()) {
            RemoteKeys.handler.postDelayed(this, 15000);
            return;
        }
        if (RemoteKeys.paused) {
            RemoteKeys.handler.postDelayed(this, 15000);
            return;
        }
        long now = System.currentTimeMillis();
        long lastActivity = Math.max(session.lastActivity, session.lastInput);
        // A zero timestamp never triggers the timeout.
        if (lastActivity > 0 && now - lastActivity >= 180000) {
            RemoteKeys.onIdleTimeout();
        } else {
            RemoteKeys.handler.postDelayed(this, 15000);
        }
    }
}
