package com.pelsatro.goddess;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * Waits for work that the older screens do on other threads, running the paused main looper 10 ms
 * of its clock per round.
 */
final class GoddessTestSupport {
    private GoddessTestSupport() {}

    /** Waits up to about 10 s (counted in rounds: the sandbox's clocks may be paused). */
    static void await(BooleanSupplier condition) throws InterruptedException {
        for (int round = 0; !condition.getAsBoolean(); round++) {
            if (round > 1000) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(10L);
        }
    }
}
