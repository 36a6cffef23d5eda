/*
 * Fills the activity's per-item person snapshot cache with cast and director names, then
 * re-renders search results grouped into person buckets. It first renders buckets from what is
 * already cached, then fetches details for up to 40 uncached items, pausing 90 ms after each
 * stored one, and renders again only if at least one was stored. Each render is skipped once the
 * search box no longer holds this query, so stale results never replace newer ones.
 */
package app.coroutines

import android.util.Log
import app.di.AppContainer
import app.model.VodItem
import com.dralera.client.ui.search.SearchActivity
import kotlinx.coroutines.CoroutineScope

internal class PersonSnapshotHydrator(
    private val activity: SearchActivity,
    private val query: String,
    private val list: List<VodItem>
) {
    suspend fun run(scope: CoroutineScope) {
        val initialBuckets = activity.resolvePersonBuckets(query, list)
        if (query == activity.binding.searchInput.text?.toString()?.trim().orEmpty()) {
            SearchActivity.cachePersonBuckets = initialBuckets
            activity.renderSearchResults(list, query, initialBuckets, deferredRender = true)
        }
        var hydrated = 0
        for (item in list) {
            if (hydrated >= 40) break
            // Cached items and failed fetches do not count toward the 40-item limit.
            if (activity.vodPersonSnapshotCache[item.id] != null) continue
            val detail = runCatching { AppContainer.forActivity(activity).dataLoader.fetchVodInfo(item.id) }
                .onFailure { Log.w("BackTrace", "query hydrate failed vodId=${item.id}", it) }
                .getOrNull()
                ?: continue
            hydrated++
            activity.vodPersonSnapshotCache[item.id] = PersonSnapshot(
                detail.cast?.map { it.name }.orEmpty(),
                detail.directors.orEmpty()
            )
            // Pause between detail requests.
            kotlinx.coroutines.delay(90)
        }
        if (hydrated > 0 && query == activity.binding.searchInput.text?.toString()?.trim().orEmpty()) {
            val updated = activity.resolvePersonBuckets(query, list)
            SearchActivity.cachePersonBuckets = updated
            activity.renderSearchResults(list, query, updated, deferredRender = true)
        }
    }
}
