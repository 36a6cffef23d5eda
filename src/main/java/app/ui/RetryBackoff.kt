package app.ui

import android.os.SystemClock

/**
 * Spaces out retries after failures: each failure doubles the wait (from the base delay, at most
 * 64 times it), and no new attempt is due before that wait has passed.
 */
class RetryBackoff {
    var failures = 0
    private var baseMs = 5_000L
    private var nextAttemptAtMs = 0L

    fun canAttempt(): Boolean = SystemClock.elapsedRealtime() >= nextAttemptAtMs

    fun recordFailure(error: Throwable) {
        failures++
        nextAttemptAtMs = SystemClock.elapsedRealtime() + waitMs()
    }

    /** The wait before the next attempt: what is left of the backoff, or the base delay. */
    fun nextDelay(baseMs: Long): Long {
        this.baseMs = baseMs
        val left = nextAttemptAtMs - SystemClock.elapsedRealtime()
        return if (left > 0L) left else waitMs()
    }

    private fun waitMs(): Long = baseMs shl (failures - 1).coerceIn(0, 6)
}
