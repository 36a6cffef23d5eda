/*
 * Fetches details for favorite items three at a time, rebuilds each TV favorite's meta line with
 * its episode count and stores it, then redraws the favorites tab once if any item reported a
 * change.
 */
package app.history

import app.di.AppContainer
import app.vod.FavoriteVodItem
import app.vod.FavoritesStore
import app.vod.VodHelper
import com.dralera.client.ui.history.HistoryFavoriteActivity
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope

internal suspend fun HistoryFavoriteActivity.refreshFavoriteCounts(items: List<FavoriteVodItem>) = coroutineScope {
    var updated = false
    // Refresh at most three favorites concurrently.
    items.chunked(3).forEach { chunk ->
        val results =
            chunk.map { item ->
                async {
                    val detail =
                        runCatching { AppContainer.get(this@refreshFavoriteCounts).vodRepository.fetchVodInfo(item.id) }.getOrNull()
                            ?: return@async false
                    // Failed detail fetches and non-TV titles yield false and never touch the
                    // store.
                    if (detail.type != "tv") return@async false
                    val episodes =
                        runCatching {
                            AppContainer.get(this@refreshFavoriteCounts).vodRepository
                                .fetchVodEpisodesList(item.id)
                        }.getOrNull()
                    // A failed episode fetch and an empty list both give null, so the meta line is
                    // built without a count.
                    val count = episodes?.size?.takeIf { it > 0 }
                    val meta =
                        VodHelper.buildDetailMetaLine(
                            this@refreshFavoriteCounts,
                            detail,
                            episodeCount = count,
                        )
                    // This call's result is the async value, so it alone decides whether the item
                    // counts as updated.
                    FavoritesStore.updateFavoriteMeta(this@refreshFavoriteCounts, item.id, meta)
                }
            }.awaitAll()
        if (results.any { it }) updated = true
    }
    // Redraw only if something changed, the favorites tab is showing and the activity is still
    // alive.
    if (updated && currentTab == HistoryTab.MY_FAVORITE && !isFinishing && !isDestroyed) {
        renderMyFavoriteContent()
    }
}
