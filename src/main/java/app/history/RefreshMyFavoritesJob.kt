/*
 * Refreshes stored favorites from fresh VOD details, one item at a time. A favorite's poster URL
 * is rewritten when the trimmed new one differs, and a missing meta line is filled in from the
 * detail and, for tv items, the episode count. A failed detail fetch skips only that item, while
 * cancellation is rethrown. If anything changed and the favorites tab is still showing in a live
 * activity, it is re-rendered once at the end.
 */
package app.history

import app.di.AppContainer
import app.vod.FavoriteVodItem
import app.vod.FavoritesStore
import app.vod.VodHelper
import com.dralera.client.ui.history.HistoryFavoriteActivity
import kotlin.coroutines.cancellation.CancellationException

class RefreshMyFavoritesJob(
    val items: List<FavoriteVodItem>,
    val activity: HistoryFavoriteActivity,
) {
    suspend operator fun invoke() {
        var hasChanged = false
        items.forEach { item ->
            val detail = runCatching {
                AppContainer.from(activity).vodRepository.getVodDetail(item.id)
            }.onFailure { if (it is CancellationException) throw it }.getOrNull() ?: return@forEach

            // The portrait poster is preferred, then the landscape one, then the detail's default
            // poster.
            val latestPosterUrl = detail.posterUrl
                ?: detail.posterLandscapeUrl
                ?: detail.defaultPosterUrl()
            if (latestPosterUrl != null) {
                val normalizedPoster = latestPosterUrl.trim().takeIf { it.isNotBlank() }
                if (normalizedPoster != null) {
                    // Favorites are reloaded for each item so each save builds on the previous
                    // item's save, not on an outdated snapshot.
                    val all = FavoritesStore.loadFavorites(activity)
                    val current = all.firstOrNull { it.id == item.id }
                    if (current != null && current.posterUrl != normalizedPoster) {
                        hasChanged = true
                        FavoritesStore.saveFavorites(
                            activity,
                            all.map { favorite ->
                                if (favorite.id == item.id) {
                                    favorite.copy(posterUrl = normalizedPoster)
                                } else {
                                    favorite
                                }
                            },
                        )
                    }
                }
            }

            // Checks the meta from the passed-in list, so meta is rebuilt only for items that had
            // none when the job started.
            if (item.meta.isNullOrBlank()) {
                val episodeCount = if (detail.type == "tv") {
                    runCatching {
                        AppContainer.from(activity).vodRepository.getVodEpisodes(item.id).size
                    }.onFailure { if (it is CancellationException) throw it }.getOrNull()?.takeIf { it > 0 }
                } else {
                    null
                }

                val meta = VodHelper.buildDetailMetaLine(activity, detail, episodeCount)
                val metaUpdated = FavoritesStore.updateFavoriteMeta(
                    activity,
                    item.id,
                    meta,
                )
                hasChanged = hasChanged || metaUpdated
            }
        }

        if (hasChanged && activity.currentTab == HistoryTab.MY_FAVORITE && activity.isFinishing.not() &&
            activity.isDestroyed.not()
        ) {
            activity.renderMyFavoriteContent()
        }
    }
}
