/*
 * Loads a VOD detail screen in two stages: cached detail and episodes are shown first, then fresh
 * detail, episodes and similar items replace them. A failed similar fetch is only logged and
 * yields an empty list. A failed detail or episode refresh shows DetailError only when no cached
 * content was shown. Cancellation is rethrown at both catch points.
 */
package app.vod

import android.util.Log
import kotlin.coroutines.cancellation.CancellationException
import app.box.api.ApiException
import app.box.api.BoxApiClient
import app.model.VodDetail
import app.model.VodEpisode
import app.model.VodItem
import app.state.DetailError
import app.state.DetailLoaded

class SimilarVodLoader(
    private val viewModel: VodDetailViewModel,
    private val vodId: Long
) {
    suspend fun load() {
        val repo = viewModel.repository
        // Show cached content first, if any
        val vod: VodDetail? = repo.getCachedVodDetail(vodId)
        val episodes: List<VodEpisode> = repo.getCachedVodEpisodes(vodId) ?: emptyList()
        // Cached content needs the detail, so cached episodes alone are never shown, and similar
        // stays empty until the refresh.
        val cached = vod?.let { DetailContent(vod = it, episodes = episodes, similar = emptyList()) }
        if (cached != null) {
            viewModel.state.value = DetailLoaded(cached)
        }

        val result = runCatching {
            val freshVod = repo.refreshVodDetail(vodId)
            val freshEpisodes = repo.refreshVodEpisodes(vodId)
            val similarResult = runCatching {
                (repo.api as BoxApiClient).fetchSimilarVod(vodId, 12)
            }
            similarResult.exceptionOrNull()?.let { e ->
                if (e is CancellationException) throw e
                Log.w(viewModel.logTag, "load similar failed vodId=$vodId", e)
            }

            // Drops items with non-positive ids and the current VOD itself, e.g. with vodId 7 an
            // item with id 7 is removed.
            val deduped = similarResult.getOrDefault(emptyList()).filter { item: VodItem ->
                item.id > 0L && item.id != vodId
            }

            DetailContent(vod = freshVod, episodes = freshEpisodes, similar = deduped)
        }
        (result.exceptionOrNull() as? CancellationException)?.let { throw it }
        result.onSuccess { viewModel.state.value = DetailLoaded(it) }

        // Report the error only when nothing cached is on screen
        val error = result.exceptionOrNull()
        if (error != null && cached == null) {
            viewModel.state.value = DetailError((error as? ApiException)?.code, error.message ?: "")
        }
    }
}
