/*
 * Resolves the sprite for a playback target, either a movie's detail or the matching episode of a
 * series, reading the activity's caches first and fetching from the VOD repository on a miss.
 * Failures other than cancellation are logged and treated as no sprite. If the activity still
 * points at this target after the suspension, it passes the sprite and the backend URL to the
 * preview view. It then centres the preview on the tile at the current player position and shows
 * the seek preview when the bottom layout is visible.
 */
package app.player

import android.util.Log
import app.di.AppContainer
import app.di.settings
import app.di.vodRepository
import app.repo.EpisodeTarget
import app.repo.MovieTarget
import app.repo.PlaybackTarget
import com.dralera.client.ui.live.PlayerActivity
import java.util.concurrent.CancellationException

internal class VodSpriteLoader(private val target: PlaybackTarget, private val activity: PlayerActivity) {

    suspend operator fun invoke() {
        val sprite = try {
            // Any other target type yields no sprite.
            when (val resolvedTarget = target) {
                is MovieTarget -> (activity.vodDetailItemsCache[resolvedTarget.vodId]
                    ?: AppContainer.of(activity).vodRepository.getVodDetail(resolvedTarget.vodId).also {
                        // The cache is filled only after a fetch succeeds, so a failed fetch is
                        // retried on the next call.
                        activity.vodDetailItemsCache[resolvedTarget.vodId] = it
                    }).sprite
                is EpisodeTarget -> (activity.vodEpisodeItemsCache[resolvedTarget.vodId]
                    ?: AppContainer.of(activity).vodRepository.getVodEpisodes(resolvedTarget.vodId).also {
                        activity.vodEpisodeItemsCache[resolvedTarget.vodId] = it
                    }).firstOrNull { episode -> episode.id == resolvedTarget.episodeId }?.sprite
                else -> null
            }
        } catch (throwable: CancellationException) {
            throw throwable
        } catch (throwable: Exception) {
            Log.w("PlayerActivity", "Failed to load VOD sprite metadata for $target", throwable)
            null
        }
        // The target may have changed while the fetch was suspended; in that case the result is
        // dropped so a stale sprite is not shown.
        if (activity.target != target || activity.vodSpriteTarget != target) {
            return
        }
        sprite?.frames
        target.toString()
        activity.b.vodSpritePreviewView.setSprite(sprite, AppContainer.of(activity).settings.getBackendUrl())
        val currentPositionMs = activity.b.playerView.player?.currentPosition ?: 0L
        // Centres the preview on the tile covering the current playback position (0 when there is
        // no player) and loads the tiles around it.
        activity.b.vodSpritePreviewView.spriteInfo?.tileAtTime(currentPositionMs)?.let { firstTile ->
            activity.b.vodSpritePreviewView.apply {
                centerIndex = firstTile.frameIndex
                loadVisibleTiles()
            }
        }
        // Prefers the pending seek preview position, then the player position, then 0.
        if (activity.b.bottomLayoutTwo.isShown) {
            activity.b.vodSpritePreviewView.showPosition(
                activity.vodSeekPreviewPositionMs ?: activity.b.playerView.player?.currentPosition ?: 0L
            )
        }
    }
}
