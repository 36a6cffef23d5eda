/*
 * Exposes SystemClock.elapsedRealtime as a no-argument Kotlin function reference; the shared
 * ELAPSED instance returns the current milliseconds, boxed as a Long, on each invoke.
 */
package app.player;

import android.os.SystemClock;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.FunctionReferenceImpl;

public final class ElapsedClock extends FunctionReferenceImpl implements Function0 {
    public static final ElapsedClock ELAPSED = new ElapsedClock();

    public ElapsedClock() {
        super(0, SystemClock.class, "elapsedRealtime", "elapsedRealtime()J", 0);
    }

    @Override
    public final Object invoke() {
        return Long.valueOf(SystemClock.elapsedRealtime());
    }
}
