/*
 * Refreshes landscape posters in the local play history from fresh VOD details. The stored list is
 * rewritten whenever a non-blank landscape URL differs from the saved one. At the end, the play
 * history tab is re-rendered once, but only if something changed and the activity is still alive
 * on that tab.
 */
package app.history

import app.di.AppContainer
import app.ui2.AppUtils
import com.dralera.client.ui.history.HistoryFavoriteActivity

class RefreshPlayHistoryJob(
    val items: List<HistoryItem>,
    val activity: HistoryFavoriteActivity,
) {
    suspend operator fun invoke() {
        var hasChanged = false
        items.forEach { item ->
            val detail = runCatching {
                AppContainer.from(activity).vodRepository.getVodDetail(item.vodId)
            }.getOrNull() ?: return@forEach

            val latestLandscapePosterUrl = detail.posterLandscapeUrl
                ?.takeIf { it.isNotBlank() }
                ?: return@forEach

            // History is reloaded from storage for each item so every write includes earlier
            // items' changes; items no longer stored locally are skipped.
            val localHistory = AppUtils.loadPlayHistory(activity)
            val localItem = localHistory.firstOrNull { it.vodId == item.vodId }
                ?: return@forEach
            if (localItem.posterLandscapeUrl != latestLandscapePosterUrl) {
                hasChanged = true
                val updatedHistory = localHistory.map { historyItem ->
                    if (historyItem.vodId == item.vodId) {
                        historyItem.copy(posterLandscapeUrl = latestLandscapePosterUrl)
                    } else {
                        historyItem
                    }
                }
                // Writes the whole serialized list back under the items key; apply saves it
                // asynchronously.
                activity.getSharedPreferences("vod_play_history", android.content.Context.MODE_PRIVATE)
                    .edit()
                    .putString("items", AppUtils.serializeHistory(updatedHistory))
                    .apply()
            }
        }
        if (hasChanged && activity.currentTab == HistoryTab.PLAY_HISTORY && activity.isFinishing.not() &&
            activity.isDestroyed.not()
        ) {
            activity.renderPlayHistoryContent()
        }
    }
}
