/*
 * Shared zero-argument function returning elapsed milliseconds from System.nanoTime, which does
 * not follow wall-clock changes; integer division drops the remainder, e.g. 1,999,999 ns gives 1.
 */
package app.box.api;

import java.util.Set;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.FunctionReferenceImpl;

public final class MonotonicTimeSource extends FunctionReferenceImpl implements Function0 {
    public static final MonotonicTimeSource MONOTONIC_CLOCK = new MonotonicTimeSource();

    public MonotonicTimeSource() {
        super(0, RetryUtils.class, "monotonicTimeMs", "monotonicTimeMs()J", 1);
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        Set set = RetryUtils.FATAL_ERROR_CODES;
        return Long.valueOf(System.nanoTime() / 1000000);
    }
}
