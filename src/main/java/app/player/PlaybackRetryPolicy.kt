package app.player

import app.playback.PlaybackState

/**
 * The player's retry policy: [PlaybackRetryState]'s counters and mode, the ticket re-resolve count,
 * and the delay before the next retry (3 s doubling up to 60 s, 60 s in LOW_FREQUENCY mode).
 */
class PlaybackRetryPolicy {
    val state = PlaybackRetryState()
    var ticketRetries = 0

    val refreshMode: PlaybackState get() = state.mode
    val frequency: PlaybackState get() = state.mode

    fun reset() {
        state.reset()
        ticketRetries = 0
    }

    /** No more retries until [reset]. */
    fun stop() {
        state.mode = PlaybackState.STOPPED
    }

    fun isExhausted(): Boolean = state.isStopped()

    /** True once the backoff's time budget is spent or the policy was stopped. */
    fun shouldGiveUp(): Boolean = state.isStopped()

    /** The delay before the next retry; a spent budget stops the policy. */
    fun nextDelay(): Long {
        if (state.mode == PlaybackState.LOW_FREQUENCY) return 60_000L
        val delay = state.backoff.nextDelayMs(3_000L)
        if (delay == null) stop()
        return delay ?: 60_000L
    }
}
