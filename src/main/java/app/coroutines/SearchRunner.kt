/*
 * Runs one debounced search for a query with the activity's year, country and genre filters,
 * passing each loaded batch to SearchResultsRenderer. On success it caches the keyword and
 * results, flushes deferred rendering and may start person-snapshot hydration; on failure it shows
 * a toast, and an empty list if nothing was shown yet. Every outcome is dropped when the input no
 * longer matches the query.
 */
package app.coroutines

import android.os.SystemClock
import android.util.Log
import android.widget.Toast
import app.di.AppContainer
import app.model.VodItem
import com.dralera.client.R
import com.dralera.client.ui.search.SearchActivity
import java.util.concurrent.CancellationException
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope

internal class SearchRunner(
    private val activity: SearchActivity,
    private val query: String
) {
    suspend fun run(scope: CoroutineScope) {
        val startTime = SystemClock.elapsedRealtime()
        // Shared with the batch renderer so the failure path knows how many results were already
        // shown.
        val resultHolder = Ref.ObjectRef<List<VodItem>>().apply { element = emptyList() }
        // Debounce input before searching.
        kotlinx.coroutines.delay(220)
        runCatching {
            val container = AppContainer.forActivity(activity)
            // Filters are read after the 220 ms wait, so changes made during it are applied.
            val fy = activity.filterYear
            val fyFrom = activity.filterYearFrom
            val fyTo = activity.filterYearTo
            val fc = activity.filterCountry
            val fg = activity.filterGenre
            container.dataLoader.fetchVodPage(
                scope = query,
                filterYear = fy,
                filterYearFrom = fyFrom,
                filterYearTo = fyTo,
                filterCountry = fc,
                filterGenre = fg,
                onBatch = SearchResultsRenderer(activity, scope, query, resultHolder, startTime)::render
            )
        }.onSuccess { list ->
            if (query != activity.binding.searchInput.text?.toString()?.trim().orEmpty()) return
            SearchActivity.cacheKeyword = query
            SearchActivity.cacheResults = list
            // Buckets are reset here; the hydrator stores the filled ones later.
            SearchActivity.cachePersonBuckets = PersonBuckets(emptyMap())
            activity.setLoading(false)
            activity.flushDeferredRender()
            // Any query of two or more characters is hydrated; a shorter one only if
            // isInitialOnlyKeyword rejects it, so a one-letter initial-only query skips hydration.
            if (query.length >= 2 || !activity.isInitialOnlyKeyword(query)) {
                activity.hydratePersonSnapshotsForQuery(query, list)
            }
        }.onFailure { ex ->
            if (ex is CancellationException) throw ex
            if (query != activity.binding.searchInput.text?.toString()?.trim().orEmpty()) return
            Log.w("BackTrace", "search failed displayedCount=${resultHolder.element.size}", ex)
            activity.setLoading(false)
            Toast.makeText(
                activity,
                ex.message ?: activity.getString(R.string.search_empty_with_query, query),
                Toast.LENGTH_LONG
            ).show()
            if (resultHolder.element.isEmpty()) {
                activity.renderSearchResults(emptyList(), query, PersonBuckets(emptyMap()), deferredRender = false)
            }
        }
    }
}
