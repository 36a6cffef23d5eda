/*
 * Watches the menu key for pairs of presses within the system double-tap timeout, posting delayed
 * work on a main-looper Handler. handleKey calls handleTap on the first down of a press, or on an
 * up whose down was never seen. handleTap then either completes a pair within the window or opens
 * a new window, with pendingTap posted for the window's end. A non-null lastTapTime marks an open
 * window, and keyHeld tracks a press between its down and up.
 */
package app.player;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.ViewConfiguration;

import app.core.HideRunnable;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

public final class LongPressDetector {
    public final Function0 isEnabled;
    public final Function0 isDoubleTapEnabled;
    public final Function0 onSingleTap;
    public final Handler handler;
    public final HideRunnable pendingTap;
    public Long lastTapTime;
    public boolean keyHeld;

    public LongPressDetector(
        Function0 isEnabled,
        Function0 isDoubleTapEnabled,
        Function0 onSingleTap) {
        this.isEnabled = isEnabled;
        this.isDoubleTapEnabled = isDoubleTapEnabled;
        this.onSingleTap = onSingleTap;
        this.handler = new Handler(Looper.getMainLooper());
        this.pendingTap = new HideRunnable(10, this);
    }

    public final boolean handleKey(KeyEvent event) {
        Intrinsics.checkNotNullParameter(event, "event");
        int kc = event.getKeyCode();
        // Only the menu key is consumed; any other key press flushes a pending tap.
        if (kc != 82) {
            if (event.getAction() == 0 && this.lastTapTime != null) {
                Handler handler2 = this.handler;
                Runnable runnable = this.pendingTap;
                handler2.removeCallbacks(runnable);
                runnable.run();
            }
            return false;
        }
        // When disabled, a press is still followed through if a window is open or the key is
        // already held, so a sequence that began while enabled can finish.
        if (!((Boolean) this.isEnabled.invoke()).booleanValue() &&
            this.lastTapTime == null &&
            !this.keyHeld) {
            return false;
        }
        int action = event.getAction();
        if (action == 0) {
            // Auto-repeat downs are ignored, so holding the key counts as one press.
            if (event.getRepeatCount() == 0) {
                this.keyHeld = true;
                handleTap();
            }
        } else if (action == 1) {
            if (!this.keyHeld) {
                handleTap();
            }
            this.keyHeld = false;
        }
        return true;
    }

    public final void handleTap() {
        long now = SystemClock.uptimeMillis();
        Long prev = this.lastTapTime;
        long window = ViewConfiguration.getDoubleTapTimeout();
        Handler handler2 = this.handler;
        Runnable runnable = this.pendingTap;
        handler2.removeCallbacks(runnable);
        // Example: with a 300 ms window, presses at 1000 and 1200 ms are 200 ms apart, so the pair
        // completes and onSingleTap runs; a 400 ms gap opens a new window instead.
        if (prev != null && now - prev.longValue() <= window) {
            this.lastTapTime = null;
            this.onSingleTap.invoke();
        } else {
            if (prev != null) {
                // An older press outside the window is settled by running pendingTap now, before
                // the new window starts.
                runnable.run();
            }
            this.lastTapTime = Long.valueOf(now);
            handler2.postDelayed(runnable, window);
        }
    }
}
