/*
 * Renders each search batch as it arrives, right away and with empty person buckets, after
 * preparing title initials. A batch is dropped once the scope is cancelled or the input no longer
 * matches the query.
 */
package app.coroutines

import app.model.VodItem
import com.dralera.client.ui.search.SearchActivity
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.isActive

internal class SearchResultsRenderer(
    private val activity: SearchActivity,
    private val scope: CoroutineScope,
    private val query: String,
    private val resultHolder: Ref.ObjectRef<List<VodItem>>,
    private val startTime: Long
) {
    suspend fun render(list: List<VodItem>) {
        activity.prepareTitleInitials(list)
        if (!scope.isActive) return
        if (query != activity.binding.searchInput.text?.toString()?.trim().orEmpty()) return
        // The runner reads this holder on failure to log the shown count and decide whether to
        // render an empty list.
        resultHolder.element = list
        activity.setLoading(false)
        activity.renderSearchResults(list, query, PersonBuckets(emptyMap()), deferredRender = false)
    }
}
