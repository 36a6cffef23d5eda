package app.box.api

import app.box.api.WorkMode as Channel
import java.util.concurrent.CancellationException

/** Runs the shared fetch for one entry, completes the entry's result and always releases the gate. */
internal class FetchTask(
    private val key       : String,
    private val reason    : Channel,
    private val loader    : suspend () -> String,
    private val entry     : ClientEntry,
    private val coordinator: RequestCoordinator,
) {
    /**
     * Every caller awaiting this entry's future sees the same result or throwable, including
     * cancellation.
     */
    suspend fun run() {
        val future = entry.future
        try {
            val result = coordinator.fetchWithTimeout(key, reason, loader, entry)
            future.complete(result)
        } catch (t: Throwable) {
            // Remember whether the fetch ended by cancellation.
            entry.closed = t is CancellationException
            future.completeExceptionally(t)
        } finally {
            // Runs on success, failure and cancellation, so the entry's gate slot is always given
            // back.
            coordinator.gate.release(entry)
        }
    }
}
