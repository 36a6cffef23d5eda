package app.player

import app.di.AppContainer
import app.di.contentRepository
import com.dralera.client.ui.live.PlayerActivity

// Loads and caches the episodes of a series; a failed load caches an empty list.
suspend fun vodEpisodeLoader(activity: PlayerActivity, seriesId: Long) {
    // Any thrown error becomes an empty list, so the cache always gets an entry for seriesId once
    // the load finishes.
    val episodes = kotlin.runCatching {
        AppContainer.from(activity).contentRepository.getVodEpisodes(seriesId)
    }.getOrElse { emptyList() }
    activity.vodEpisodeItemsCache.put(seriesId, episodes)
    // after caching, if this loader still refers to the current series, refresh the episode-menu entry UI
    activity.currentVodEpisodeContext()?.takeIf { it.first == seriesId }?.let { activity.updateVodEpisodeEntryUi(episodes, it.second) }
}
