package app.player

import app.di.AppContainer
import app.di.contentRepository
import com.dralera.client.ui.live.PlayerActivity
import kotlin.coroutines.cancellation.CancellationException

// Loads and caches the episodes of a series; a failed load is not cached.
suspend fun vodEpisodeLoader(activity: PlayerActivity, seriesId: Long) {
    // Any thrown error other than cancellation becomes an empty list, but only a successful load
    // gets an entry in the cache for seriesId, so a later call can load again.
    val result = kotlin.runCatching {
        AppContainer.from(activity).contentRepository.getVodEpisodes(seriesId)
    }
    result.exceptionOrNull()?.let { if (it is CancellationException) throw it }
    val episodes = result.getOrElse { emptyList() }
    if (result.isSuccess) activity.vodEpisodeItemsCache.put(seriesId, episodes)
    // after caching, if this loader still refers to the current series, refresh the episode-menu entry UI
    activity.currentVodEpisodeContext()?.takeIf { it.first == seriesId }?.let { activity.updateVodEpisodeEntryUi(episodes, it.second) }
}
