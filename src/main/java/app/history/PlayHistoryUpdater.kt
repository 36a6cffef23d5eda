/*
 * Refreshes landscape posters in the stored play history one item at a time. If any poster changed
 * while the play-history tab is still showing, that tab is re-rendered once. The companion also
 * exposes a full sync, which delegates to TabContentRenderer. Items whose detail fails to load or
 * has a blank poster are left unchanged.
 */
package app.history

import app.di.AppContainer
import app.di.contentRepository
import app.playback.PlayHistoryStore
import com.dralera.client.ui.history.HistoryFavoriteActivity

internal class PlayHistoryUpdater(
    private val items: List<HistoryItem>,
    private val activity: HistoryFavoriteActivity
) {
    companion object {
        /** Refreshes the landscape posters of these history items. */
        suspend fun updateHistory(activity: HistoryFavoriteActivity, items: List<HistoryItem>) =
            PlayHistoryUpdater(items, activity).run()

        /** Pulls history and favourites from the backend, then re-renders the tab. */
        suspend fun sync(activity: HistoryFavoriteActivity) = TabContentRenderer(activity).run()
    }

    suspend fun run() {
        var hasPosterUpdate = false
        for (item in items) {
            val detail = runCatching {
                AppContainer.from(activity).contentRepository.getVodDetail(item.vodId)
            }.getOrNull() ?: continue
            val latestPoster = detail.posterLandscapeUrl?.takeIf { it.isNotBlank() } ?: continue
            // The full list is re-read and rewritten for each changed item, not just the matching
            // entry.
            val currentItems = PlayHistoryStore.loadPlayHistory(activity)
            val currentItem = currentItems.firstOrNull { it.vodId == item.vodId }
            if (currentItem != null && currentItem.posterLandscapeUrl != latestPoster) {
                val updatedItems = currentItems.map { historyItem ->
                    if (historyItem.vodId == item.vodId) {
                        HistoryItem.copy(historyItem, latestPoster, 1023)
                    } else {
                        historyItem
                    }
                }
                // The whole serialized list replaces the "items" value; apply() writes
                // asynchronously and does not report failures.
                activity.getSharedPreferences("vod_play_history", android.content.Context.MODE_PRIVATE)
                    .edit()
                    .putString("items", PlayHistoryStore.serializeHistory(updatedItems))
                    .apply()
                hasPosterUpdate = true
            }
        }
        if (hasPosterUpdate && activity.currentTab == HistoryTab.PLAY_HISTORY && !activity.isFinishing && !activity.isDestroyed) {
            activity.renderPlayHistoryContent()
        }
    }
}
