/*
 * Walks the given favourites one by one. It refreshes each stored title from the latest detail
 * and, for items without status text, rebuilds their meta line. Either kind of update marks the
 * run as changed, and the favourites tab is re-rendered once at the end if it is still showing.
 * Items whose detail fails to load are skipped entirely.
 */
package app.history

import app.di.AppContainer
import app.vod.FavoriteVodItem
import app.vod.VodFavorites
import app.vod.VodPlaybackUtils
import com.dralera.client.ui.history.HistoryFavoriteActivity

internal class HistoryItemRefresher(
    private val items: List<FavoriteVodItem>,
    private val activity: HistoryFavoriteActivity
) {
    suspend fun run() {
        var changed = false
        for (item in items) {
            val detail = runCatching {
                AppContainer.from(activity).contentRepository.loadVodDetail(item.vodId)
            }.getOrNull() ?: continue
            // The first non-null candidate is taken, then trimmed; a blank result means no update.
            val latestTitle = (detail.title ?: detail.fallbackTitle())
                ?.trim()
                ?.takeIf { it.isNotBlank() }
            if (latestTitle != null) {
                // The stored list is re-read on every iteration, so a title saved for an earlier
                // item is kept when this one is written back.
                val currentItems = VodFavorites.getFavoriteItems(activity)
                val currentItem = currentItems.firstOrNull { it.vodId == item.vodId }
                if (currentItem != null && currentItem.title != latestTitle) {
                    val updatedItems = currentItems.map { favorite ->
                        if (favorite.vodId == item.vodId) {
                            favorite.copy(title = latestTitle)
                        } else {
                            favorite
                        }
                    }
                    VodFavorites.saveFavoriteItems(activity, updatedItems)
                    changed = true
                }
            }
            // Items that already have status text keep their meta; only the title above may change
            // for them.
            if (!item.statusText.isNullOrBlank()) {
                continue
            }
            // Episodes are counted only for "tv" detail; a failed load or a count of zero gives
            // null.
            val episodesCount = if (detail.type == "tv") {
                runCatching {
                    AppContainer.from(activity).contentRepository.loadVodEpisodes(item.vodId).size
                }.getOrNull()?.takeIf { it > 0 }
            } else {
                null
            }
            val updatedItem = VodPlaybackUtils.buildDetailMeta(activity, detail, episodesCount)
            if (VodFavorites.updateFavoriteMeta(activity, item.vodId, updatedItem)) {
                changed = true
            }
        }
        if (changed && activity.currentTab == HistoryTab.MY_FAVORITE && !activity.isFinishing && !activity.isDestroyed) {
            activity.renderMyFavoriteContent()
        }
    }
}
