package app.box.api

import kotlin.random.Random
import kotlinx.coroutines.delay

/**
 * Limits how many fetches reach the backend at once and holds new ones back for a short jittered
 * pause after a transient failure. Periodic and playback fetches use [tryAcquire] and fail fast
 * while the gate is busy; the others wait in [acquire].
 */
internal class RequestGate(
    internal val clock: () -> Long,
    private val random: Random,
) {
    private val holders = LinkedHashSet<ClientEntry>()

    /** No slot is handed out before this time (set after a transient failure). */
    @Volatile
    private var pausedUntil = 0L

    private companion object {
        const val MAX_CONCURRENT = 4
        const val TRANSIENT_PAUSE_MS = 1_000L

        /** A wait longer than this is cut short; the entry is told (notifyStaleAgeSkip). */
        const val MAX_WAIT_MS = 30_000L
    }

    private fun tryTake(entry: ClientEntry): Boolean {
        if (entry in holders) return true
        if (clock() < pausedUntil || holders.size >= MAX_CONCURRENT) return false
        holders.add(entry)
        return true
    }

    suspend fun acquire(entry: ClientEntry, onStaleSkip: () -> Unit) {
        val started = clock()
        while (true) {
            if (synchronized(holders) { tryTake(entry) }) return
            if (clock() - started >= MAX_WAIT_MS) {
                synchronized(holders) { holders.add(entry) }
                onStaleSkip()
                return
            }
            delay(minOf(50L, maxOf(1L, pausedUntil - clock())))
        }
    }

    fun tryAcquire(entry: ClientEntry): Boolean = synchronized(holders) { tryTake(entry) }

    /** Gives the entry's slot back; safe to call when it holds none. */
    fun release(entry: ClientEntry) {
        synchronized(holders) { holders.remove(entry) }
    }

    /** A finished call (answer or final error): the slot is freed and the pause lifted. */
    fun complete(entry: ClientEntry, throttled: Boolean) {
        synchronized(holders) { holders.remove(entry) }
        if (!throttled) pausedUntil = 0L
    }

    /** A transient failure: the slot is freed and new slots wait a jittered pause. */
    fun markTransient(entry: ClientEntry) {
        synchronized(holders) { holders.remove(entry) }
        pausedUntil = clock() + TRANSIENT_PAUSE_MS + random.nextLong(TRANSIENT_PAUSE_MS)
    }
}
