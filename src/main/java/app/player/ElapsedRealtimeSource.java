/*
 * A no-argument Kotlin function reference to SystemClock.elapsedRealtime, which keeps counting
 * through deep sleep; ELAPSED is the shared instance, and each invoke returns a boxed Long of
 * milliseconds.
 */
package app.player;

import android.os.SystemClock;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.FunctionReferenceImpl;

public final class ElapsedRealtimeSource extends FunctionReferenceImpl implements Function0 {
    public static final ElapsedRealtimeSource ELAPSED = new ElapsedRealtimeSource();

    public ElapsedRealtimeSource() {
        super(0, SystemClock.class, "elapsedRealtime", "elapsedRealtime()J", 0);
    }

    @Override
    public final Object invoke() {
        return Long.valueOf(SystemClock.elapsedRealtime());
    }
}
