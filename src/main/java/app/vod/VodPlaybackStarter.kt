/*
 * Starts playback of a VodItem from a category fragment. It fetches the detail and episodes, loads
 * saved playback memory and resolves a playback target, then launches PlayerActivity with the
 * target's title, URL, start position and poster. With no target it shows a long toast. Any
 * failure other than cancellation is logged and reported with a retry toast.
 */
package app.vod

import android.util.Log
import android.widget.Toast
import app.di.AppContainer
import app.di.contentRepository
import app.model.VodItem
import app.repo.EpisodeTarget
import com.dralera.client.ui.live.PlayerActivity
import com.dralera.client.ui.vod.Love69VodCategoryFragment
import kotlinx.coroutines.CancellationException

class VodPlaybackStarter(
    private val f: Love69VodCategoryFragment,
    private val item: VodItem
) {
    suspend fun start() {
        try {
            val ctx = f.requireContext()
            val repo = AppContainer.get(ctx).contentRepository
            val detail = repo.getVodDetail(item.id)
            val episodes = repo.getVodEpisodes(item.id)
            val memory = VodHelper.loadPlaybackMemory(ctx, detail.id)
            // The memory lets the resolved target resume from a saved position; a null target is
            // reported by the toast below.
            val target = VodHelper.resolvePlaybackTarget(detail, episodes, memory)
            if (target == null) {
                Toast.makeText(ctx, 2131952598, Toast.LENGTH_LONG).show()
            } else {
                // Falls back to the landscape poster when posterUrl is null.
                val poster = detail.posterUrl ?: detail.posterLandscapeUrl
                val episode = target.target as? EpisodeTarget
                // Null for a target that is not an episode, or when no listed episode has the
                // target's episode id; the player then gets a null episodeNumber.
                val seriesEpisodeIndex = episode?.let { targetEpisode ->
                    episodes.firstOrNull { episode -> episode.id == targetEpisode.episodeId }?.episodeNumber
                }

                PlayerActivity.launch(
                    ctx,
                    target = target.target,
                    title = target.title,
                    url = target.url,
                    startPositionMs = target.startPositionMs,
                    posterUrl = poster,
                    episodeNumber = seriesEpisodeIndex
                )
            }
        } catch (e: CancellationException) {
            // Rethrown so that cancelling the coroutine is not logged or toasted as a load
            // failure.
            throw e
        } catch (e: Exception) {
            Log.e("Love69VodCategory", "Failed to start VOD ${item.id}", e)
            Toast.makeText(f.requireContext(), "加载失败，请稍后重试", Toast.LENGTH_LONG).show()
        }
    }
}
