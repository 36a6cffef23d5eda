package app.player

import android.os.SystemClock
import android.util.Log
import app.di.AppContainer
import app.di.contentRepository
import app.repo.ContentRepository
import java.util.UUID
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import org.json.JSONObject

/**
 * The player's watch history: one server session per played VOD item or episode (POST
 * /playback/start), then progress reports (POST /playback/progress) with the position and the
 * seconds watched since the last report. PlaybackHistoryPoller feeds it once a second and saves
 * it every few seconds; an episode switch flushes it, leaving the player stops it.
 */
class PlaybackHistoryTracker(private val repo: () -> ContentRepository) {
    constructor(activity: android.app.Activity) : this({ AppContainer.from(activity).contentRepository })

    /** One server session: what is watched, under the id the reports name. */
    class Session(
        @JvmField val clientSessionId: String,
        @JvmField val contentType: String,
        @JvmField val contentId: Long,
        @JvmField val subId: Long?,
    )

    /** The last state the poller saw. */
    class Snapshot {
        @JvmField var playing = false
    }

    @JvmField var session: Session? = null
    @JvmField val snapshot = Snapshot()
    /** The position in whole seconds; null while unknown. */
    @JvmField var positionSec: Int? = null
    @JvmField var playing = false
    /** Milliseconds since the last report (brought up to date by [refresh]). */
    @JvmField var elapsedSinceSaveMs = 0L
    private var watchedMs = 0L
    private var lastRefreshAt = 0L
    private var lastSaveAt = 0L
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    /** Opens a session for [contentId] (and episode [subId]) and reports its start. */
    fun start(contentType: String, contentId: Long, subId: Long?, contentName: String?, durationSeconds: Int?) {
        stop()
        val s = Session(UUID.randomUUID().toString(), contentType, contentId, subId)
        session = s
        watchedMs = 0L
        positionSec = null
        lastRefreshAt = SystemClock.elapsedRealtime()
        lastSaveAt = lastRefreshAt
        elapsedSinceSaveMs = 0L
        val content = repo()
        scope.launch {
            runCatching { content.reportPlaybackStart(s.clientSessionId, contentType, contentId, subId, contentName, durationSeconds) }
                .onFailure { Log.w("PlaybackHistoryTracker", "playbackStart failed: ${it.message}") }
        }
    }

    /** Counts the time since the last refresh as watched while playing. */
    fun refresh() {
        val now = SystemClock.elapsedRealtime()
        if (playing) watchedMs += now - lastRefreshAt
        lastRefreshAt = now
        elapsedSinceSaveMs = now - lastSaveAt
    }

    /** Reports the position and the seconds watched since the last report; [ended] closes the item. */
    fun save(ended: Boolean, force: Boolean) {
        val s = session ?: return
        refresh()
        if (!force && !ended && elapsedSinceSaveMs <= 0L) return
        val body = JSONObject()
            .put("client_session_id", s.clientSessionId)
            .put("watched_delta_seconds", watchedMs / 1000)
            .put("ended", ended)
        positionSec?.takeIf { it >= 0 }?.let { body.put("position_seconds", it) }
        watchedMs %= 1000
        lastSaveAt = lastRefreshAt
        elapsedSinceSaveMs = 0L
        val content = repo()
        scope.launch {
            runCatching { content.api.request("POST", "/api/box/v1/playback/progress", body) }
                .onFailure { Log.w("PlaybackHistoryTracker", "playbackProgress failed: ${it.message}") }
        }
    }

    /** Sends what is not reported yet. */
    fun flush() = save(false, true)

    /** Reports the last state and closes the session. */
    fun stop() {
        if (session == null) return
        flush()
        session = null
    }
}
