/*
 * Rebuilds the meta line of one favourite from its latest detail and returns whether VodFavorites
 * reported an update. It returns false when the detail can't be loaded or its content type isn't
 * "tv".
 */
package app.history

import app.di.AppContainer
import app.di.contentRepository
import app.vod.FavoriteVodItem
import app.vod.VodHelper
import app.vod.VodFavorites
import com.dralera.client.ui.history.HistoryFavoriteActivity
import kotlin.coroutines.cancellation.CancellationException

internal class HistoryEntryStatusLoader(
    private val activity: HistoryFavoriteActivity,
    private val item: FavoriteVodItem
) {
    suspend fun run(): Boolean {
        val detail = runCatching {
            AppContainer.from(activity).contentRepository.getVodDetail(item.id)
        }.getOrNull() ?: return false
        if (detail.contentType != "tv") return false
        val count = runCatching {
            AppContainer.from(activity).contentRepository.getVodEpisodes(item.id).size
        }.onFailure { if (it is CancellationException) throw it }.getOrNull()?.takeIf { it > 0 }
        val updatedItem = VodHelper.buildDetailMetaLine(activity, detail, count)
        return VodFavorites.updateFavoriteMeta(activity, item.id, updatedItem)
    }
}
