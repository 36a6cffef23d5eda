/*
 * Loads every VOD item, then stores each one's cast and director names in the search activity's
 * vodPersonSnapshotCache, keyed by vod id. Locally available detail from getVodDetail is used
 * first. Otherwise fetchVodInfo is called, and those fallback fetches are capped at 24 successes
 * and spaced by a short delay.
 */
package app.coroutines

import android.util.Log
import app.model.VodItem
import app.di.AppContainer
import app.di.vodRepository
import com.dralera.client.ui.search.SearchActivity
import kotlinx.coroutines.delay

/**
 * Fills the search activity's person snapshot cache from the VOD list.
 */
internal class WarmupPersonIndex(private val activity: SearchActivity) {
    suspend fun run() {
        val vods: List<VodItem> =
            try {
                AppContainer
                    .get(activity)
                    .vodRepository
                    .loadAllVod()
            } catch (e: Throwable) {
                Log.w("BackTrace", "warmup search person index: load vod list failed", e)
                // A failed load becomes an empty list, so the method returns without touching the
                // cache.
                null
            } ?: emptyList()

        if (vods.isEmpty()) return

        // Only fallback hydrations count towards the limit and are throttled.
        var hydratedCount = 0
        for (vod in vods) {
            // After 24 successful fallback fetches, every remaining item is skipped, including its
            // getVodDetail lookup, so those items get no cache entry.
            if (hydratedCount >= 24) continue
            val detail =
                runCatching {
                    AppContainer
                        .get(activity)
                        .vodRepository
                        .getVodDetail(vod.id)
                }.getOrNull()
            if (detail != null) {
                val castNames = detail.cast?.map { it.name } ?: emptyList()
                val directorNames = detail.directors ?: emptyList()
                // Missing cast or directors become empty lists, so the entry is stored even with
                // no names.
                activity.vodPersonSnapshotCache[vod.id] = PersonSnapshot(castNames, directorNames)
                continue
            }
            val hydrated =
                try {
                    AppContainer
                        .get(activity)
                        .vodRepository
                        .fetchVodInfo(vod.id)
                } catch (e: Throwable) {
                    Log.w("BackTrace", "warmup search person index: hydrate failed vodId=${vod.id}", e)
                    null
                }
            // A failed or null fetch neither counts toward the 24 nor waits.
            if (hydrated != null) {
                hydratedCount++
                val castNames = hydrated.cast?.map { it.name } ?: emptyList()
                val directorNames = hydrated.directors ?: emptyList()
                activity.vodPersonSnapshotCache[vod.id] = PersonSnapshot(castNames, directorNames)
                // With the cap of 24, these pauses add at most 24 × 120 ms = 2.88 s.
                delay(120L)
            }
        }
    }
}
