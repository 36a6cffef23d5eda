/*
 * Zero-argument function reference with one shared instance; it returns
 * SystemClock.elapsedRealtime as a boxed Long.
 */
package app.player;

import android.os.SystemClock;

import app.common.ClickAction;
import kotlin.jvm.internal.FunctionReferenceImpl;

/**
 * SystemClock::elapsedRealtime() 函数引用
 */
public final class ElapsedRealtimeSupplier extends FunctionReferenceImpl implements ClickAction {
    public static final ElapsedRealtimeSupplier INSTANCE = new ElapsedRealtimeSupplier();

    public ElapsedRealtimeSupplier() {
        // Describes the reference: no parameters, the owning class, the method name and its JVM
        // signature, where ()J means no arguments and a long result.
        super(0, SystemClock.class, "elapsedRealtime", "elapsedRealtime()J", 0);
    }

    @Override
    public final Object invoke() {
        return SystemClock.elapsedRealtime();
    }
}
