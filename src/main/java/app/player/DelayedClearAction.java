/*
 * Zero-argument actions tied to one PlayerMonitorController. Mode 0 stops monitoring, reports the
 * toggle as off, runs the stop callback and restarts the session timestamp. Any other mode only
 * drops the stored dialog reference.
 */
package app.player;

import android.os.SystemClock;

import app.common.ClickAction;
import kotlin.jvm.internal.Lambda;
import kotlin.Unit;

/**
 * 监控停止及对话框关闭时的清理动作
 */
public final class DelayedClearAction extends Lambda implements ClickAction {
    public final PlayerMonitorController monitor;
    public final int mode;

    /**
     * Arity 0 matches the argument-free invoke.
     */
    public DelayedClearAction(PlayerMonitorController monitor, int mode) {
        super(0);
        this.mode = mode;
        this.monitor = monitor;
    }

    @Override
    public final Object invoke() {
        switch (mode) {
            case 0:
                PlayerMonitorController monitor = this.monitor;
                // running is cleared before the callbacks run, so anything they trigger already
                // sees monitoring as stopped.
                monitor.running = false;
                monitor.onToggle.invoke(Boolean.FALSE);
                monitor.onStop.invoke();
                // elapsedRealtime counts from boot and is not affected by wall-clock changes, so
                // the stored start stays comparable with later readings.
                long elapsedRealtime = SystemClock.elapsedRealtime();
                monitor.state.startedAt = elapsedRealtime;
                return Unit.INSTANCE;

            default:
                // After this the controller no longer holds the closed dialog.
                this.monitor.dialog = null;
                return Unit.INSTANCE;
        }
    }
}
