/*
 * Zero-argument function object, shared through one static instance, returning milliseconds from
 * System.nanoTime; the division truncates, so 2,500,000 ns gives 2, and values only measure
 * elapsed time.
 */
package app.box.api;

import java.util.Set;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.FunctionReferenceImpl;

public final class MonotonicClockFunction extends FunctionReferenceImpl implements Function0 {
    public static final MonotonicClockFunction MONOTONIC_CLOCK_INSTANCE = new MonotonicClockFunction();

    public MonotonicClockFunction() {
        super(0, RetryUtils.class, "monotonicTimeMs", "monotonicTimeMs()J", 1);
    }

    @Override
    public final Object b() {
        Set<String> set = RetryUtils.FATAL_CODES;
        return Long.valueOf(System.nanoTime() / 1000000);
    }
}
