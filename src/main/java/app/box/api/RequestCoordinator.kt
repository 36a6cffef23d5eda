package app.box.api

import app.box.api.WorkMode as Channel
import java.util.concurrent.CancellationException
import kotlin.jvm.internal.Ref
import kotlin.random.Random
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.withTimeout
import kotlinx.coroutines.TimeoutCancellationException

/** Shares one fetch per key between concurrent callers, runs it with retries and remembers rate-limit backoff. */
internal class RequestCoordinator {
    internal val clock: () -> Long = { System.currentTimeMillis() }
    internal val random: Random = Random.Default

    internal val ttlMs = 600_000L

    internal val gate = RequestGate(clock, random)

    internal val lock = Any()
    private val entries = mutableMapOf<String, ClientEntry>()
    internal val failures = mutableMapOf<String, BackoffLimit>()

    internal fun notifyListeners(entry: ClientEntry, error: Throwable) {
        // Listeners are copied under the lock and called outside it, so a callback never runs
        // while holding it.
        val listeners = synchronized(lock) {
            entry.pendingKeys.toList()
        }
        listeners.forEach { holder ->
            if (!holder.active) return@forEach
            val scope = holder.scope
            if (scope != null && !scope.isActive) return@forEach
            // A throwing callback is ignored so the remaining listeners still run.
            try {
                holder.callback(error)
            } catch (_: Exception) {
            }
        }
    }

    internal suspend fun fetchWithTimeout(
        key: String,
        reason: Channel,
        loader: suspend () -> String,
        entry: ClientEntry,
    ): Any? {
        val error = Ref.ObjectRef<Throwable?>()
        // Base, max and min delays keep their defaults (mask 1 | 2 | 4).
        val backoff = BackoffPolicy(0L, 0L, 0L, ttlMs, clock, random, 7)
        try {
            // The whole retry loop, backoffs included, is bounded by ttlMs (600000 ms); the
            // backoff policy uses the same limit.
            return withTimeout(ttlMs) {
                RetryingFetch(
                    coordinator = this@RequestCoordinator,
                    entry = entry,
                    reason = reason,
                    loader = loader,
                    error = error,
                    backoff = backoff,
                    key = key,
                ).run()
            }
        } catch (t: TimeoutCancellationException) {
            // Report the last loader failure instead of the timeout when there was one.
            currentCoroutineContext().ensureActive()
            throw error.element ?: t
        } catch (t: CancellationException) {
            // TimeoutCancellationException is a CancellationException, so it is caught above
            // first; every other cancellation passes through unchanged.
            throw t
        }
    }

    /** A write to [path] ends the reuse of the reads of what it changed: those at [path] or above it. */
    internal fun closeReads(path: String) = synchronized(lock) {
        // Keys start with the method and the path ("GET /api/box/v1/me/favorites/channel ...").
        entries.forEach { (key, entry) ->
            val read = key.split(' ')[1].substringBefore('?')
            if (key.startsWith("GET ") && (path == read || path.startsWith("$read/"))) entry.closed = true
        }
    }

    internal suspend fun load(
        key: String,
        url: String,
        reason: Channel,
        background: Boolean,
        loader: suspend () -> String,
    ): Any? {
        val context = currentCoroutineContext()
        context.ensureActive()
        val syncJob = context[SyncJob.key]
        val listener = syncJob?.listener
        val listenerKey = listener?.let {
            CallbackHolder(it, context[Job])
        }
        val initiator = reason == Channel.USER_INITIATED
        val visibility = background && reason == Channel.BACKGROUND

        val entry = synchronized(lock) {
            // Drops entries whose worker is no longer active but whose future never completed.
            entries.entries.removeAll {
                (it.value.worker.isCancelled || it.value.worker.isCompleted) && !it.value.future.isCompleted
            }
            val current = entries[key]
            // A finished entry is reused only by a user retry shortly after it was reported.
            val attachable = current?.let {
                if (it.future.isCompleted) {
                    // Example: a user-initiated retry 1500 ms after a reported entry's timestamp
                    // reuses it; at 2000 ms a new entry is made.
                    // A failed answer, or one a write has since changed (closed), is fetched anew.
                    initiator && it.reported && !it.closed && !it.future.isCancelled && clock() - it.timestamp < 2000L
                } else true
            } ?: false

            val target = if (attachable) {
                current!!.also { candidate ->
                    if (initiator) {
                        candidate.throttled = true
                        candidate.reported = true
                    }
                    // Any caller other than a background one clears cancelled on the shared entry.
                    if (!visibility) candidate.cancelled = false
                }
            } else {
                ClientEntry(clock(), initiator, visibility).also { candidate ->
                    val newScope = CoroutineScope(context.minusKey(Job))
                    candidate.worker = newScope.async(start = CoroutineStart.LAZY) {
                        FetchTask(
                            key = url,
                            reason = reason,
                            loader = loader,
                            entry = candidate,
                            coordinator = this@RequestCoordinator,
                        ).run()
                    }
                    entries[key] = candidate
                }
            }
            // Counts the callers awaiting this entry; every increment is undone in the finally
            // below.
            target.count++
            if (listenerKey != null) target.pendingKeys.add(listenerKey)
            target
        }
        // Outside the lock; starting an already started worker does nothing.
        entry.worker.start()

        try {
            return entry.future.await()
        } finally {
            synchronized(lock) {
                if (listenerKey != null) {
                    listenerKey.active = false
                    entry.pendingKeys.remove(listenerKey)
                }
                entry.count--
                if (entry.count == 0) {
                    if (!entry.future.isCompleted) entry.worker.cancel()
                    // Keep a recently reported, completed entry so a quick user retry can reuse it.
                    val retainRefresh = entry.reported &&
                        entry.future.isCompleted &&
                        !entry.closed &&
                        (clock() - entry.timestamp) < 2000L
                    // The identity check keeps a newer entry stored under the same key from being
                    // removed.
                    if (!retainRefresh && entries[key] === entry) entries.remove(key)
                }
            }
        }
    }
}
