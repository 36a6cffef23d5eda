package app.player

import app.repo.ContentRepository
import java.util.IdentityHashMap
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * Owns the request worker and the periodic progress loop for one [ContentRepository].
 * All coroutines are launched in [scope].
 */
class PlaybackSession(
    private val scope: CoroutineScope,
    val contentRepo: ContentRepository,
    val sessions: SessionStore,
) {

    // ── Shared state ──────────────────────────────────────────────────────────

    /** API worker — processes all request jobs. */
    val jobs = RetryState(
        tokenProvider = { contentRepo.kodiData },
        getActiveToken = { contentRepo.kodiData?.token },
        backendBaseUrlProvider = { contentRepo.kodiData?.baseUrl },
    )

    // ── Progress loop ────────────────────────────────────────────────────────

    val progressTracker = SpriteLoadCallback()
    var progressJob: Job? = null

    /**
     * These are read from the loop on the IO dispatcher, hence volatile.
     */
    @Volatile
    var active = true
    @Volatile
    var paused = false

    /** Callback checked each tick — returns true if progress heartbeat should run. */
    @Volatile
    var stopCondition: () -> Boolean = { true }

    /** Delegate a single processRequest call to the API worker. */
    suspend fun processRequest(target: CacheRecord) {
        jobs.execute(target)
        // Every request makes sure the heartbeat loop is running.
        startProgressLoop()
    }

    /**
     * Starts the progress interval loop in [scope].
     * Idempotent — skips if the existing job is still running.
     * Interval configurable via AuthConfig.interval().
     */
    @Synchronized
    fun startProgressLoop() {
        // A new loop is launched only when none exists or the previous one has finished or been
        // cancelled.
        if (progressJob?.isActive == true) return
        progressJob = scope.launch(Dispatchers.IO) {
            ProgressLoopJob(this@PlaybackSession).run(this)
        }
    }

    /** Session cache: one session per ContentRepository instance — never evicted. */
    companion object {
        /**
         * Keys are compared by instance, not equals. Entries are never removed, so each session
         * lives as long as the process.
         */
        private val sessionCache = IdentityHashMap<ContentRepository, PlaybackSession>()

        @Synchronized
        fun getOrCreateSession(
            scope: CoroutineScope,
            content: ContentRepository,
            sessions: SessionStore,
            baseUrlOverride: (() -> Boolean)? = null,
        ): PlaybackSession {
            // The scope and store from the first call for a repository are kept; later calls'
            // values are ignored.
            val session = sessionCache.getOrPut(content) {
                PlaybackSession(scope, content, sessions)
            }
            // A null override keeps the current condition. Otherwise the last caller's condition
            // wins.
            if (baseUrlOverride != null) session.stopCondition = baseUrlOverride
            return session
        }
    }
}
