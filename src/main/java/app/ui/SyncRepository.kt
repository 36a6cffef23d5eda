/*
 * Pulls channel favorites, video bookmarks, watch progress and preferences from BoxApiClient and
 * writes each into its local store. Progress is merged with local history, while the other three
 * are written from the remote data alone. syncAll runs the four steps once, in order. startPolling
 * gives each step its own repeating task, and syncChannel and syncVod send one change and then
 * pull the matching list again.
 */
package app.ui

import android.content.Context
import app.box.api.BoxApiClient
import app.history.HistoryItem
import app.player.PlaybackManager
import app.playback.PlayHistoryStore
import app.vod.FavoriteVodItem
import app.vod.FavoritesStore
import androidx.lifecycle.LifecycleOwner
import kotlinx.coroutines.CoroutineScope
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone
import kotlin.coroutines.cancellation.CancellationException

class SyncRepository(
    val context: Context,
    val api: BoxApiClient,
    val scope: CoroutineScope
) {
    suspend fun syncAll() {
        // A failing step is skipped so the remaining ones still run; cancellation is passed on.
        try {
            syncFavoriteIds()
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
        }
        try {
            syncBookmarks()
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
        }
        try {
            syncPlaybackProgress()
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
        }
        try {
            syncPreferences()
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
        }
    }

    /**
     * Each of the four steps gets its own task. With no owner a step goes through
     * scope.startPeriodicTask with 0L, otherwise through owner.launchWithLifecycle with 15_000L,
     * and those helpers decide what the numbers mean.
     */
    fun startPolling(owner: LifecycleOwner?) {
        val tasks = listOf<suspend () -> Unit>(
            ::syncFavoriteIds,
            ::syncBookmarks,
            ::syncPlaybackProgress,
            ::syncPreferences
        )
        tasks.forEach { task ->
            if (owner == null) {
                scope.startPeriodicTask(0L) { task() }
            } else {
                owner.launchWithLifecycle(15_000L) { task() }
            }
        }
    }

    suspend fun syncFavoriteIds() {
        val remote = (api as BoxApiClient).fetchFavoriteChannels()
        // Only channel ids are kept, and duplicates collapse in the set.
        val ids = remote.map { it.id }.toSet()
        PlaybackManager.saveFavorites(context, ids)
    }

    suspend fun syncPlaybackProgress() {
        val localHistory = PlayHistoryStore.loadPlayHistory(context).associateBy { it.vodId }
        val nowMs = System.currentTimeMillis()
        val deleted = PlayHistoryStore.loadDeletedHistory(context)
        // Reads the leading "yyyy-MM-ddTHH:mm:ss" part as UTC; null when missing or unparsable.
        fun parseUpdatedAt(value: String?): Long? {
            val raw = value?.trim() ?: return null
            // Anything after the 19th character, such as fractional seconds or a zone suffix, is
            // cut off before parsing.
            if (raw.length < 19) return null
            return runCatching {
                val fmt = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US).apply {
                    timeZone = TimeZone.getTimeZone("UTC")
                }
                fmt.parse(raw.substring(0, 19))?.time
            }.getOrNull()
        }
        val items = (api as BoxApiClient).fetchContinueWatching()
            .distinctBy { it.vodId }
            .mapIndexed { index, item ->
                val existing = localHistory[item.vodId]
                // A missing timestamp falls back to nowMs minus the list index, so item 0 gets
                // nowMs and item 2 gets nowMs - 2, and the later newest-first sort keeps the
                // server's order.
                val updatedAtMs = parseUpdatedAt(item.updatedAt) ?: (nowMs - index)
                val deletedAt = deleted[item.vodId] ?: 0L
                // A remote entry dated at or before its local deletion mark stays gone. With no
                // mark, 0 lets any positive time through.
                if (updatedAtMs <= deletedAt) return@mapIndexed null
                // When the local copy is newer the remote one is dropped, so the vodId is missing
                // from onlineIds and the local entry survives through localOnly.
                if (existing != null && existing.updatedAtMs > updatedAtMs) return@mapIndexed null
                // Seconds become milliseconds and negatives become 0. The Long multiplier keeps
                // the product from overflowing Int.
                val durationMs = (item.durationSec ?: 0).coerceAtLeast(0) * 1000L
                val positionMs = (item.positionSec ?: 0).coerceAtLeast(0) * 1000L
                val episodeId = item.episodeId ?: -1L
                // The saved frame is reused only for the same episode, and that includes both
                // sides having no episode (-1).
                val frame = if (existing?.episodeId == episodeId) existing.framePath else null
                // A local episode number is reused for the same episode. Otherwise each such item
                // costs one extra fetchEpisodes call.
                val episodeNumber = when {
                    episodeId <= 0L -> null
                    existing?.episodeNumber != null && existing.episodeId == episodeId -> existing.episodeNumber
                    else -> {
                        val eps = (api as BoxApiClient).fetchEpisodes(item.vodId)
                        eps.firstOrNull { it.id == episodeId }?.episodeNumber
                    }
                }
                HistoryItem(
                    /* vodId = */ item.vodId,
                    /* title = */ item.title.let { if (it.isNullOrBlank()) existing?.title ?: "" else it },
                    /* episodeId = */ episodeId,
                    /* progressPercent = */ if (durationMs > 0) ((positionMs * 100) / durationMs).toInt().coerceIn(0, 100) else 0,
                    /* positionMs = */ positionMs,
                    /* durationMs = */ durationMs,
                    /* framePath = */ frame,
                    /* posterUrl = */ item.posterUrl?.takeIf { it.isNotBlank() } ?: existing?.posterUrl,
                    /* updatedAtMs = */ updatedAtMs,
                    /* episodeNumber = */ episodeNumber,
                    /* posterLandscapeUrl = */ existing?.posterLandscapeUrl
                )
            }.filterNotNull()
        val onlineIds = items.mapTo(mutableSetOf()) { it.vodId }

        // Deletion marks are read again after the network calls, so items deleted meanwhile are
        // still filtered. This also catches local-only entries.
        val deletedFinal = PlayHistoryStore.loadDeletedHistory(context)
        val localOnly = localHistory.values.filter { it.vodId !in onlineIds }
        val merged = (items + localOnly)
            .filter { it.updatedAtMs > (deletedFinal[it.vodId] ?: 0L) }
            .sortedByDescending { it.updatedAtMs }
        PlayHistoryStore.savePlayHistory(context, merged)
    }

    suspend fun syncPreferences() {
        // Keys with empty values are dropped. Because clear runs first, any stored key the server
        // no longer sends is removed.
        val prefs = (api as BoxApiClient).fetchPrefs().filterValues { it.isNotEmpty() }
        val p = context.getSharedPreferences("cloud_player_prefs", Context.MODE_PRIVATE).edit()
        p.clear()
        prefs.forEach { (key, value) -> p.putString(key, value) }
        p.apply()
    }

    suspend fun syncBookmarks() {
        // Only FavoriteVodItem entries are used to fill gaps. The remote list decides which
        // bookmarks exist, and meta comes only from the local copy.
        val existing = FavoritesStore.loadFavorites(context).filterIsInstance<FavoriteVodItem>().associateBy { it.id }
        val remote = (api as BoxApiClient).fetchFavoriteVods().map { item ->
            val old = existing[item.id]
            FavoriteVodItem(
                /* id = */ item.id,
                /* title = */ item.title.let { if (it.isNullOrBlank()) old?.title ?: "" else it },
                /* posterUrl = */ item.posterUrl?.takeIf { it.isNotBlank() } ?: old?.posterUrl,
                /* meta = */ old?.meta
            )
        }
        FavoritesStore.saveFavorites(context, remote)
    }

    /**
     * If the add or remove call throws, the list is not pulled again.
     */
    suspend fun syncChannel(channelId: Long, isFav: Boolean) {
        if (isFav) {
            (api as BoxApiClient).addFavorite("channel", channelId)
        } else {
            (api as BoxApiClient).removeFavorite("channel", channelId)
        }
        syncFavoriteIds()
    }

    suspend fun syncVod(vodId: Long, isFav: Boolean) {
        if (isFav) {
            (api as BoxApiClient).addFavorite("vod", vodId)
        } else {
            (api as BoxApiClient).removeFavorite("vod", vodId)
        }
        // Pulls the full bookmark list again, so the local store reflects the server after the
        // change.
        syncBookmarks()
    }
}
