/*
 * Holds process-wide player helpers in one singleton: a single cached EngineHolder behind
 * synchronized take, release and clear calls, and a one-key memo for an async flag. It also
 * converts LineupEntry lists into deduplicated channels and keyed CategoryOption maps. Startup
 * reads UI toggles and the last channel ID from SharedPreferences, falling back to
 * ContentRepository lineups when nothing valid is saved.
 */
package app.player

import android.content.Context
import app.playback.listener.ExoPlayerEngine
import app.repo.ContentRepository
import app.repo.PlaybackTarget
import app.model.LineupEntry
import java.util.concurrent.CancellationException

/**
 * Handles grid/ExoPlayer-based playback logic: alternate-UI decisions,
 * lineup/category building, favorites persistence, engine caching, and
 * content probing.
 */
object PlaybackManager {

    var cachedState: EngineHolder? = null

    @Synchronized
    fun takeCachedState(expected: PlaybackTarget?): EngineHolder? {
        val state = cachedState ?: return null
        if (expected != null && state.target != expected) return null
        cachedState = null
        return state
    }

    @Synchronized
    fun releaseCachedEngine() {
        cachedState?.engine?.let { (it as ExoPlayerEngine).release() }
        cachedState = null
    }

    @Synchronized
    fun clearCachedEngine(engine: PlayerEngine) {
        // Compares by identity, so only the exact cached instance clears the field; the engine is
        // not released here.
        if (cachedState?.engine === engine) cachedState = null
    }

    /**
     * Returns true when the player layout should be the alternate/grid UI.
     * Flavor and layout are compile-time constants in this build.
     */
    fun isGridMode(): Boolean =
        "itv" == "itv" ||
            setOf("itv_grid", "ifunstv_grid", "novatv_grid", "aurora_grid").contains("ifunstv_grid")

    @Volatile
    private var lastKey: String? = null
    @Volatile
    private var lastResult: Boolean = false

    /**
     * A repeated key returns the stored result without calling fetch. A failed fetch returns false
     * and keeps the old key, so the next call tries again.
     */
    suspend fun checkCachedFlag(cacheKey: String, fetch: suspend () -> Boolean): Boolean {
        if (cacheKey == lastKey) return lastResult
        return try {
            val result = fetch()
            lastResult = result
            lastKey = cacheKey
            result
        } catch (e: CancellationException) {
            throw e // Rethrow cancellation
        } catch (e: Exception) {
            return false
        }
    }

    fun buildChannelGroups(partitions: List<LineupEntry>): LineupResult {
        val options = partitions.flatMap { partition ->
            partition.groups.map { category ->
                val ownerId = "own"
                // For example, partition 5 with category id 12 gives the key "5:own:12".
                // Categories without an ID are keyed by their name instead.
                val categoryId = category.id?.toString() ?: "uncat:${category.name}"
                // Local key — real IDs for API construction stay in category.id
                CategoryOption(
                    "${partition.id}:$ownerId:$categoryId",
                    category.name,
                    category.locked,
                    null,
                    category.channels.distinctBy { channel -> channel.id },
                )
            }
        }
        // Keeps the first occurrence of each channel ID, in category order.
        val visibleChannels = options.asSequence().flatMap { it.channels }.distinctBy { it.id }.toList()
        // If two options share a key, the later one overwrites the earlier in this map.
        val channelsByKey = options.associateBy({ it.key }, { it.channels })
        return LineupResult(visibleChannels, options, channelsByKey)
    }

    suspend fun findFirstValidChannelId(contentRepo: ContentRepository): Long? {
        // Try the cached lineup first, then fall back to the complete VOD list
        val cachedId = runCatching {
            val lineups = contentRepo.getLineups()
            buildChannelGroups(lineups).channels.firstOrNull { it.id > 0 }?.id
        }.onFailure { if (it is CancellationException) throw it }.getOrNull()
        if (cachedId != null) return cachedId

        return runCatching {
            // The fallback takes the smallest positive ID instead of the first one found.
            // Cancellation is rethrown, and other failures give null.
            ContentRepository.flattenChannels(contentRepo.refreshLineups()).filter { it.id > 0 }.minByOrNull { it.id }?.id
        }.onFailure { if (it is CancellationException) throw it }.getOrNull()
    }

    fun loadUiSettings(context: Context): MonitorSnapshot {
        val p = context.getSharedPreferences("vod_player_ui_settings", Context.MODE_PRIVATE)
        return MonitorSnapshot(
            p.getBoolean("network_monitor", false),
            p.getBoolean("time_monitor", false),
            p.getBoolean("hide_loading", isGridMode()),
        )
    }

    suspend fun loadLastChannelId(context: Context, contentRepo: ContentRepository): Long {
        val prefs = context.getSharedPreferences("live_channel_memory", Context.MODE_PRIVATE)
        val saved = prefs.getLong("last_channel_id", -1L)
        // A saved ID of zero or less counts as missing. If no valid channel turns up, 1 is
        // returned.
        return if (saved > 0) saved else findFirstValidChannelId(contentRepo) ?: 1L
    }

    private const val FAVORITES_PREFS = "live_channel_favorites"
    private const val FAVORITES_KEY = "favorite_channel_ids"

    fun saveFavorites(context: Context, favoriteIds: Set<Long>) {
        context.getSharedPreferences(FAVORITES_PREFS, Context.MODE_PRIVATE)
            .edit().putStringSet(FAVORITES_KEY, favoriteIds.filter { it > 0 }.map { it.toString() }.toSet()).apply()
    }
}
