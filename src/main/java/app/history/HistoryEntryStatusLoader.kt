package app.history

import app.di.AppContainer
import app.vod.FavoriteVodItem
import app.vod.VodPlaybackUtils
import app.vod.VodFavorites
import com.dralera.client.ui.history.HistoryFavoriteActivity

internal class HistoryEntryStatusLoader(
    private val activity: HistoryFavoriteActivity,
    private val item: FavoriteVodItem
) {
    /**
     * Returns true only when favorite meta was updated, false on a failed season load or a
     * non-"tv" type.
     */
    suspend fun run(): Boolean {
        val detail = runCatching {
            AppContainer.from(activity).contentRepository.loadVodSeason(item.vodId)
        }.getOrNull() ?: return false
        if (detail.type != "tv") return false
        // A failed series load or an empty result passes null as the count.
        val count = runCatching {
            AppContainer.from(activity).contentRepository.loadVodSeries(item.vodId).size
        }.getOrNull()?.takeIf { it > 0 }
        val updatedItem = VodPlaybackUtils.buildDetailMeta(activity, detail, count)
        return VodFavorites.updateFavoriteMeta(activity, item.vodId, updatedItem)
    }
}
