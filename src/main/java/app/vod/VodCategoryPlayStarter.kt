/*
 * Starts VOD playback from a category item. It loads the detail and the episode list, reads the
 * saved playback memory, and resolves a target that is handed to PlayerActivity. A null target
 * shows an empty-playback toast instead. Cancellation is rethrown so coroutine cancellation still
 * propagates, while any other exception is logged and reported with a toast.
 */
package app.vod

import android.util.Log
import android.widget.Toast
import app.di.AppContainer
import app.model.VodItem
import app.remote.fetch.EpisodeKey
import com.dralera.client.R
import com.dralera.client.ui.live.PlayerActivity
import com.dralera.client.ui.vod.Love69VodCategoryFragment
import java.util.concurrent.CancellationException

suspend fun Love69VodCategoryFragment.startVodCategoryPlayback(item: VodItem) {
    try {
        val ctx = requireContext()
        val repo = AppContainer.from(ctx).contentRepository
        // The two loads run one after the other, and a failure in either one jumps to the generic
        // catch.
        val detail = repo.loadVodDetail(item.id)
        val episodes = repo.loadVodEpisodes(item.id)
        val memory = VodPlaybackUtils.loadPlaybackMemory(ctx, detail.id)
        val target = VodPlaybackUtils.resolvePlaybackTarget(detail, episodes, memory)
        if (target == null) {
            Toast.makeText(ctx, R.string.vod_playback_empty, Toast.LENGTH_LONG).show()
        } else {
            val title = detail.displayName ?: detail.originalName ?: detail.fallbackName()
            val tgtKey = target.target as? EpisodeKey
            // Episode targets also pass the episode's index to the player
            val episodeIndex = if (tgtKey != null) {
                // The index stays null when no episode's id matches the key's sourceId.
                episodes.find { it.id == tgtKey.sourceId }?.index
            } else null
            PlayerActivity.startPlayer(
                context = ctx,
                playbackTarget = target.target,
                streamUrl = target.url,
                backupUrl = target.backupUrl,
                title = title,
                resumePositionMs = target.positionMs,
                episodeIndex = episodeIndex
            )
        }
    } catch (ce: CancellationException) {
        throw ce
    } catch (e: Exception) {
        Log.e("Love69VodCategory", "Failed to start VOD ${item.id}", e)
        Toast.makeText(requireContext(), "加载失败，请稍后重试", Toast.LENGTH_LONG).show()
    }
}
