/*
 * Dispatches one of three search-screen callbacks chosen by index: 0 records history and opens a
 * tapped result's detail, 1 applies immersive result mode, and any other index normalizes a
 * history entry's label. The argument is cast to the type each branch needs.
 */
package app.coroutines

import app.model.VodItem
import com.dralera.client.ui.search.SearchActivity

internal class SearchCallbacks(
    private val activity: SearchActivity,
    private val index: Int
) : Function1<Any, Any> {

    override fun invoke(p1: Any): Any = when(index) {
        0 -> {
            val item = p1 as VodItem
            if (activity.isPortraitMode()) {
                activity.setInputPanelExpanded(false)
            }
            activity.recordSearchHistory(item.title, null)
            activity.openVodDetail(item.id)
        }
        1 -> {
            val immersive = p1 as Boolean
            activity.applyResultImmersiveMode(immersive)
        }
        else -> {
            val item = p1 as SearchHistoryEntry
            activity.normalizeSearchHistorySecondaryLabel(item.keyword)
        }
    }
}
