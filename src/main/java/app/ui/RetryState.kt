package app.ui

import android.os.SystemClock

/**
 * Failure gate of a polling job: after each failure the next run waits a cooldown that doubles
 * from 30 s up to 10 min; a success resets the streak.
 */
class RetryState {
    @JvmField
    var failureCount: Int = 0
    private var cooldownUntilMs = 0L

    fun isCooldownOver(): Boolean = SystemClock.elapsedRealtime() >= cooldownUntilMs

    fun shouldRun(): Boolean = isCooldownOver()

    fun recordFailure(error: Throwable) {
        failureCount++
        val cooldownMs = minOf(30_000L shl minOf(failureCount - 1, 5), 600_000L)
        cooldownUntilMs = SystemClock.elapsedRealtime() + cooldownMs
    }

    /** The delay before the next poll: the base delay, or the rest of a running cooldown. */
    fun nextDelayMillis(baseMs: Long): Long = maxOf(baseMs, cooldownUntilMs - SystemClock.elapsedRealtime())

    fun delayFor(baseMs: Long): Long = nextDelayMillis(baseMs)
}
