/*
 * Runs the loader in a loop for one shared entry: each attempt waits out any pending retry time,
 * takes a gate slot, then calls the loader. Failures are classified, and a rate limit records a
 * deadline in the coordinator's shared failures map under its lock, so every fetch for the same
 * key waits or fails in acquireSlot until it passes. A retry happens only while entry.cancelled is
 * set and the backoff policy returns a delay; otherwise the error is rethrown.
 */
package app.box.api

import app.box.api.WorkMode as Channel
import java.io.IOException
import kotlin.coroutines.coroutineContext
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.delay
import kotlinx.coroutines.ensureActive

/**
 * Runs the loader for one entry with gating, retries and rate-limit backoff.
 */
internal class RetryingFetch(
    private val coordinator: RequestCoordinator,
    private val entry     : ClientEntry,
    private val reason    : Channel,
    private val loader    : suspend () -> String,
    private val error     : Ref.ObjectRef<Throwable?>,
    private val backoff   : BackoffPolicy,
    private val key       : String,
) {
    suspend fun run(): Any? {
        var nextAttemptAt = 0L
        while (true) {
            // Polling in steps of at most 50 ms lets a user-initiated caller, which sets
            // throttled, end the wait early.
            while (coordinator.clock() < nextAttemptAt && !entry.throttled) {
                delay(minOf(50L, nextAttemptAt - coordinator.clock()))
            }
            acquireSlot()
            try {
                val result = loader()
                coordinator.gate.complete(entry, entry.throttled)
                return result
            } catch (t: Throwable) {
                // Stored first, so that a timeout in fetchWithTimeout can report this failure
                // instead.
                error.element = t
                val kind = RetryUtils.classify(t)
                when (kind) {
                    FailureKind.TRANSIENT -> coordinator.gate.markTransient(entry)
                    FailureKind.CANCELLED -> Unit
                    else -> coordinator.gate.complete(entry, entry.throttled)
                }

                val floorMs = when (kind) {
                    FailureKind.RATE_LIMITED -> {
                        val retryMs = (t as? ApiException)?.retryAfterMs
                        val raw = when {
                            // Example: a PERIODIC fetch with Retry-After 5000 ms waits 60000 ms,
                            // and with 90000 ms waits 90000 ms.
                            reason == Channel.PERIODIC -> maxOf(60_000L, retryMs ?: 0L)
                            retryMs != null        -> retryMs
                            else                   -> coroutineContext[SyncJob.key]?.minIntervalMs
                                                          ?: if (reason == Channel.PLAYBACK) 10_000L
                                                          else 30_000L
                        }
                        val limitError = t as ApiException
                        synchronized(coordinator.lock) {
                            val deadline = RetryUtils.saturatingAdd(coordinator.clock(), raw)
                            val current = coordinator.failures[key]
                            // Only a later deadline is kept, so a shorter limit never cuts an
                            // existing one short.
                            if (deadline > (current?.until ?: 0L))
                                coordinator.failures[key] = BackoffLimit(deadline, limitError)
                        }
                        raw
                    }
                    // Transient failures have no floor unless the server sent one, and any other
                    // kind is rethrown at once.
                    FailureKind.TRANSIENT -> (t as? ApiException)?.retryAfterMs ?: 0L
                    else -> throw t
                }

                // load clears this flag when a caller that is not a background BACKGROUND request
                // attaches, which stops the retrying.
                if (!entry.cancelled) throw t
                // A null delay means the backoff policy has run out of attempts.
                val delay = backoff.nextDelayMs(floorMs) ?: throw t
                // Listeners hear each failure that will be retried, before the wait.
                coordinator.notifyListeners(entry, t)
                nextAttemptAt = RetryUtils.saturatingAdd(coordinator.clock(), delay)
            }
        }
    }

    /** Waits out a remembered backoff and takes a gate slot for the next loader call. */
    private suspend fun acquireSlot() {
        while (true) {
            currentCoroutineContext().ensureActive()
            val replay = synchronized(coordinator.lock) {
                // Expired limits are dropped first, so an old entry never blocks this key.
                coordinator.failures.entries.removeAll { it.value.until <= coordinator.clock() }
                coordinator.failures[key]
            }
            if (replay != null) {
                // At least 1 ms, so the thrown copy always carries a positive retry time.
                val delayMs = maxOf(replay.until - coordinator.clock(), 1L)
                val cached = replay.error
                val error = ApiException(
                    cached.errorCode,
                    cached.httpStatus,
                    cached.cooldownMs,
                    cached.message ?: "",
                    cached.apiError,
                    delayMs,
                )
                // Retrying entries sleep out the limit and check again, while others fail at once
                // with the remaining time.
                if (entry.cancelled) {
                    coordinator.notifyListeners(entry, error)
                    delay(delayMs)
                    continue
                }
                throw error
            }
            // Unthrottled PERIODIC and PLAYBACK fetches only try the gate and fail instead of
            // queueing.
            val gated = !entry.throttled &&
                (reason == Channel.PERIODIC || reason == Channel.PLAYBACK)
            if (gated) {
                if (!coordinator.gate.tryAcquire(entry)) {
                    throw IOException("Backend unavailable; caller owns next attempt")
                }
            } else {
                coordinator.gate.acquire(entry, entry::notifyStaleAgeSkip)
            }
            // Another fetch may have recorded a limit while this one waited, so the slot is given
            // back and the loop starts over.
            val delayed = synchronized(coordinator.lock) {
                (coordinator.failures[key]?.until ?: 0L) > coordinator.clock()
            }
            if (delayed) {
                coordinator.gate.release(entry)
                continue
            }
            return
        }
    }
}
