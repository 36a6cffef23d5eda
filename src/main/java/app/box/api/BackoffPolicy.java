/*
 * Stateful exponential backoff with full jitter and an overall time budget. Each nextDelayMs call
 * takes a ceiling of baseDelayMs times 2 to the power attempt, capped at maxDelayMs, and draws a
 * random delay up to it. No delay is returned once maxElapsedMs has passed since the first call.
 * attempt and startedAtMs change on every call, so one instance follows one retry sequence.
 */
package app.box.api;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.random.Random;

public final class BackoffPolicy {

    public final long baseDelayMs;

    public final long maxDelayMs;

    public final long minDelayMs;

    public final double multiplier;

    public final long maxElapsedMs;

    public final Function0 clock;

    public final Random random;

    public int attempt;

    public Long startedAtMs;

    /**
     * Each defaultsMask bit replaces the passed value with a default: 1 sets base to 1000 ms, 2
     * sets max to 60000 ms, 4 sets min to 1000 ms, and 16 sets the budget to 600000 ms.
     */
    public BackoffPolicy(long baseDelayMs, long maxDelayMs, long minDelayMs, long maxElapsedMs, Function0 clock, Random random, int defaultsMask) {
        if ((defaultsMask & 1) != 0) {
            baseDelayMs = 1000L;
        }
        if ((defaultsMask & 2) != 0) {
            maxDelayMs = 60000L;
        }
        if ((defaultsMask & 4) != 0) {
            minDelayMs = 1000L;
        }
        if ((defaultsMask & 16) != 0) {
            maxElapsedMs = 600000L;
        }
        Intrinsics.checkNotNullParameter(clock, "clock");
        Intrinsics.checkNotNullParameter(random, "random");
        this.baseDelayMs = baseDelayMs;
        this.maxDelayMs = maxDelayMs;
        this.minDelayMs = minDelayMs;
        this.multiplier = 2.0d;
        this.maxElapsedMs = maxElapsedMs;
        this.clock = clock;
        this.random = random;
        // Requires 0 < base <= max, 0 <= min <= max and a positive budget; otherwise
        // IllegalArgumentException is thrown after the fields are already assigned.
        if (baseDelayMs <= 0 || maxDelayMs < baseDelayMs || 0 > minDelayMs || minDelayMs > maxDelayMs || maxElapsedMs <= 0) {
            throw new IllegalArgumentException("Failed requirement.".toString());
        }
        if (Double.isInfinite(2.0d) || Double.isNaN(2.0d)) {
            throw new IllegalArgumentException("Failed requirement.".toString());
        }
    }

    /** Returns the next jittered delay, or null once the total elapsed budget is used up. */
    public final Long nextDelayMs(long floorMs) {
        // clock must return the current time in milliseconds as a Number.
        long now = ((Number) this.clock.invoke()).longValue();
        Long startedAt = this.startedAtMs;
        // The first call starts the budget at now, so elapsed time is zero on that call.
        long start = startedAt != null ? startedAt.longValue() : now;
        if (this.startedAtMs == null) {
            this.startedAtMs = Long.valueOf(now);
        }
        // Elapsed time is clamped to at least zero, so a clock that steps backwards cannot push
        // remaining above maxElapsedMs.
        long remainingMs = this.maxElapsedMs - kotlin.ranges.RangesKt.coerceAtLeast(now - start, 0L);
        Long result = null;
        if (remainingMs <= 0) {
            return null;
        }
        // The exponent is read before it is incremented, so the first ceiling equals base. With
        // base 1000 and attempt 3 the ceiling is 8000; from attempt 6 on, 64000 and higher are
        // capped to a max of 60000.
        double delay = this.baseDelayMs * Math.pow(this.multiplier, this.attempt);
        long cap = this.maxDelayMs;
        if (delay > cap) {
            delay = cap;
        }
        long cappedDelay = (long) delay;
        // attempt stops growing at 30, which keeps the power bounded.
        this.attempt = this.attempt >= 30 ? 30 : this.attempt + 1;
        // Draws from [0, cappedDelay], then raises the result to at least floorMs and minDelayMs.
        // For example, cap 4000, draw 300, floor 2500 and min 1000 give 2500.
        Long candidate = Long.valueOf(Math.max(this.minDelayMs, Math.max(floorMs, this.random.nextLong(cappedDelay + 1))));
        // A candidate equal to or above the remaining budget yields null and ends the sequence,
        // even though some budget is left.
        if (candidate.longValue() < remainingMs) {
            result = candidate;
        }
        return result;
    }
}
