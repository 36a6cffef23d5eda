/*
 * Loads a VOD's detail in two phases and posts each phase to the view model's state. A skeleton
 * built from the metadata and season list, with no similar items, is posted first when metadata
 * exists. The full detail, episodes and filtered similar items are then loaded and posted. Failure
 * is posted only when no skeleton was shown.
 */
package app.vod

import android.util.Log
import kotlin.coroutines.cancellation.CancellationException
import app.api.ApiException
import app.compliance.Failure
import app.compliance.Success

/**
 * Posts a skeleton state as soon as the basic detail is known, then the full detail with similar items.
 */
internal suspend fun VodDetailViewModel.loadSimilarVods(vodId: Long) {
        val detailMeta = content.loadVodMeta(vodId)
        val seasons = content.loadSeriesList(vodId).orEmpty()
        val skeletonState = if (detailMeta == null) {
            null
        } else {
            VodDetailState(detailMeta, seasons, emptyList())
        }
        skeletonState?.let { skeleton ->
            state.post(Success(skeleton))
        }
        val loaded = runCatching {
            val detail = content.loadVodSeason(vodId)
            val episodes = content.loadVodSeries(vodId)
            // Nested runCatching so a failed similar fetch yields an empty list instead of
            // discarding the detail and episodes.
            val similarResult = runCatching { content.api.fetchSimilarVods(vodId, limit = 12) }
            similarResult.exceptionOrNull()?.let { error ->
                if (error is CancellationException) throw error
                Log.w(tag, "load similar failed vodId=$vodId", error)
            }
            val similarItems = similarResult.getOrDefault(emptyList())
                .filter { item -> item.id > 0L && item.id != vodId }
            VodDetailState(detail, episodes, similarItems)
        }
        (loaded.exceptionOrNull() as? CancellationException)?.let { throw it }
        val ready = loaded.getOrNull()
        ready?.let {
            state.post(Success(it))
        }
        val failure = loaded.exceptionOrNull()
        // Once a skeleton is on screen, a later failure is dropped and the skeleton stays visible.
        if (failure != null && skeletonState == null) {
            val code = (failure as? ApiException)?.code
            state.post(Failure(code = code, message = failure.message.orEmpty()))
        }
    }
