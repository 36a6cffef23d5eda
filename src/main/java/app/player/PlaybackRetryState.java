/*
 * Tracks playback failure state: when the current failure streak began, the last failure kind, a
 * count of consecutive rate limits, and a mode. The mode moves from ACTIVE to LOW_FREQUENCY after
 * a long rate-limit streak or five minutes of transient failures. shouldEscalate turns repeated
 * failures into escalation steps, and STOPPED makes recording and escalation no-ops. reset returns
 * every mutable field, plus the backoff's start time and attempt count, to its initial value.
 */
package app.player;

import app.box.api.BackoffPolicy;
import app.playback.PlaybackState;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.ranges.RangesKt;

public final class PlaybackRetryState {
    public int failureCount;
    public int escalationCount;
    public int recoveryAttempts;
    /**
     * Null while no failure is being tracked. It is set by the first recordFailure of a streak and
     * cleared by reset.
     */
    public Long failingSince;
    public FailureKind lastFailureKind;
    public long retryDelayMs;
    public int rateLimitStreak;
    public LowFrequencyReason lowFrequencyReason;
    public ResolveFailure resolveFailure;
    public final Function0 clock;
    public final BackoffPolicy backoff;
    public PlaybackState mode;

    public PlaybackRetryState() {
        ElapsedClock elapsedClock = ElapsedClock.ELAPSED;
        kotlin.random.Random random = kotlin.random.Random.Default;
        Intrinsics.checkNotNullParameter(random, "random");
        this.clock = elapsedClock;
        // The backoff receives the same elapsed clock as this state, plus Kotlin's default random
        // source.
        this.backoff = new BackoffPolicy(3_000L, 60_000L, 3_000L, Long.MAX_VALUE, this.clock, random, 8);
        this.mode = PlaybackState.ACTIVE;
    }

    public final boolean isTransientFailure() {
        return !isStopped() && this.lastFailureKind == FailureKind.TRANSIENT;
    }

    public final long failingDurationMs() {
        Long since = this.failingSince;
        long elapsed = 0L;
        if (since != null) {
            long startedAt = since.longValue();
            // A negative difference, such as a clock reading earlier than failingSince, clamps to
            // 0. With failingSince 1000 and clock 301000 the result is 300000, exactly the
            // transient budget.
            elapsed = RangesKt.coerceAtLeast(((Number) this.clock.invoke()).longValue() - startedAt, 0L);
        }
        return elapsed;
    }

    public final boolean isStopped() {
        return this.mode == PlaybackState.STOPPED;
    }

    public final boolean isFailing() {
        return this.failingSince != null;
    }

    public final void recordFailure(FailureKind kind) {
        Intrinsics.checkNotNullParameter(kind, "kind");
        if (isStopped()) {
            return;
        }
        if (this.failingSince == null) {
            // The start time is kept across later failures, so the duration measures the whole
            // streak rather than the latest failure.
            this.failingSince = (Long) this.clock.invoke();
        }
        this.lastFailureKind = kind;
        // Only consecutive RATE_LIMITED failures count. Any other kind resets the streak to 0, so
        // 29 rate limits followed by one transient failure start the count over.
        this.rateLimitStreak = kind == FailureKind.RATE_LIMITED ? this.rateLimitStreak + 1 : 0;
        checkLowFrequency();
    }

    // Switches to low-frequency mode after a long rate-limit streak or five minutes of transient failures.
    public final void checkLowFrequency() {
        // Only ACTIVE can change here, so LOW_FREQUENCY and STOPPED are left as they are.
        if (this.mode == PlaybackState.ACTIVE && this.failingSince != null) {
            FailureKind kind = this.lastFailureKind;
            LowFrequencyReason reason;
            if (kind == FailureKind.RATE_LIMITED && this.rateLimitStreak >= 30) {
                reason = LowFrequencyReason.RATE_LIMIT_STREAK;
            } else {
                // For example, 30 consecutive rate limits switch the mode, and a transient failure
                // switches it only once the streak has lasted at least 300000 ms.
                if (kind != FailureKind.TRANSIENT || failingDurationMs() < 300000L) {
                    return;
                }
                reason = LowFrequencyReason.TRANSIENT_BUDGET;
            }
            this.mode = PlaybackState.LOW_FREQUENCY;
            this.lowFrequencyReason = reason;
        }
    }

    public final void reset() {
        BackoffPolicy backoff = this.backoff;
        backoff.startedAtMs = null;
        backoff.attempt = 0;
        this.failureCount = 0;
        this.escalationCount = 0;
        this.recoveryAttempts = 0;
        this.failingSince = null;
        this.lastFailureKind = null;
        this.retryDelayMs = 0L;
        this.rateLimitStreak = 0;
        this.mode = PlaybackState.ACTIVE;
        this.lowFrequencyReason = null;
        this.resolveFailure = null;
    }

    // Always true in low-frequency mode; otherwise every third failure escalates, at most four times.
    public final boolean shouldEscalate() {
        if (isStopped()) {
            return false;
        }
        // Checking again here lets the five-minute budget trigger even when no new failure has
        // been recorded.
        checkLowFrequency();
        if (this.mode == PlaybackState.LOW_FREQUENCY) {
            return true;
        }
        // Trace: the first and second calls return false, and the third resets the count and
        // returns true. After four escalations failureCount keeps growing and every further call
        // returns false until reset.
        if (++this.failureCount >= 3) {
            int escalations = this.escalationCount;
            if (escalations < 4) {
                this.failureCount = 0;
                this.escalationCount = escalations + 1;
                return true;
            }
        }
        return false;
    }
}
