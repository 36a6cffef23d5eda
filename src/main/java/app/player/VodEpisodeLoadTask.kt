package app.player

import android.util.Log
import android.view.View
import app.di.AppContainer
import app.di.contentRepository
import com.dralera.client.R
import com.dralera.client.ui.live.PlayerActivity
import kotlin.coroutines.cancellation.CancellationException

/**
 * Loads the episode list of a VOD series, caches it and flips the episode order.
 * When the episode entry still shows that series, it is refreshed and expanded.
 */
class VodEpisodeLoadTask(
    private val activity: PlayerActivity,
    private val seriesId: Long,
) {
    @Suppress("TooGenericExceptionCaught", "SwallowedException")
    suspend fun load() {
        // A failed load is shown as an empty episode list.
        val episodes = try {
            AppContainer.from(activity).contentRepository.getVodEpisodes(seriesId)
        } catch (exception: Throwable) {
            if (exception is CancellationException) throw exception
            // Nothing is cached for a failed load, so a later load can try again.
            Log.w("VodEpisodeLoadTask", "Episode load failed for series $seriesId", exception)
            null
        }
        if (episodes != null) activity.vodEpisodeItemsCache.put(seriesId, episodes)
        // The order flips on every load, even when the entry is not refreshed.
        activity.vodEpisodeDescending = !activity.vodEpisodeDescending
        val context = activity.currentVodEpisodeContext()
        // A load for a series no longer shown only fills the cache.
        if (context != null && context.first == seriesId) {
            activity.updateVodEpisodeEntryUi(episodes.orEmpty(), context.second)
            activity.vodEpisodeEntryPinned = true
            val bindingRef = activity.b
            bindingRef.controlRow08?.visibility = View.GONE
            bindingRef.controlRow09?.visibility = View.VISIBLE
            activity.cancelBottomMenuAutoHide()
            activity.enforceVodEpisodeSlotsAfterExpand()
            // The label is set last so it reflects the order flipped above.
            bindingRef.detailText21.text = activity.getString(
                if (activity.vodEpisodeDescending) {
                    R.string.player_vod_episode_order_desc
                } else {
                    R.string.player_vod_episode_order_asc
                },
            )
        }
    }
}
