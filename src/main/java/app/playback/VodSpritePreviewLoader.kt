/*
 * Loads sprite-sheet metadata for a VOD detail or episode target and reuses the activity's per-id
 * caches to avoid repeat repository loads. It then binds the sprite to the preview view and shows
 * the frame for the current position. Load failures are logged and bind a null sprite.
 */
package app.playback

import android.util.Log
import androidx.core.view.isVisible
import app.di.AppContainer
import app.remote.fetch.DetailKey
import app.remote.fetch.EpisodeKey
import app.remote.fetch.PlaybackTarget
import com.dralera.client.ui.live.PlayerActivity
import java.util.concurrent.CancellationException

internal class VodSpritePreviewLoader(
    private val target: PlaybackTarget,
    private val activity: PlayerActivity,
) {
    suspend operator fun invoke() {
        val sprite = try {
            when (val spriteTarget = target) {
                is DetailKey -> activity.vodDetailItemsCache.getOrPut(spriteTarget.vodId) {
                    AppContainer.of(activity).vodRepository.loadVodDetail(spriteTarget.vodId)
                }.sprite
                is EpisodeKey -> activity.vodEpisodeItemsCache.getOrPut(spriteTarget.seriesId) {
                    AppContainer.of(activity).vodRepository.loadVodEpisodes(spriteTarget.seriesId)
                }.firstOrNull { episode ->
                    episode.id == spriteTarget.episodeId
                }?.sprite
                else -> null
            }
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            Log.w("PlayerActivity", "Failed to load VOD sprite metadata for $target", e)
            null
        }
        // Drops the result if the activity moved to another target or another sprite load while
        // this one ran, so a stale sprite is never bound.
        if (!activity.target.equals(target) || activity.vodSpriteTarget != target) return
        activity.b.spritePreview?.bind(
            sprite = sprite,
            preferences = AppContainer.of(activity).preferences.current(),
        )
        // Falls back to 0 when no player is attached.
        var spritePositionMs = activity.b.playerView.player?.currentPosition ?: 0L
        activity.b.spritePreview?.let { preview ->
            preview.sprite?.frameAt(spritePositionMs)?.let { frame ->
                preview.frameIndex = frame.index
                preview.refreshFrame()
            }
        }
        // While the seek bar row is visible, the scrub position wins over playback. For example,
        // scrubbing to 90000 ms shows that frame even if playback is at 30000 ms.
        if (activity.b.seekBarRow?.isVisible == true) {
            val preview = activity.b.spritePreview
            if (preview != null) {
                spritePositionMs = activity.vodSeekPreviewPositionMs
                    ?: activity.b.playerView.player?.currentPosition
                    ?: 0L
                preview.showPosition(spritePositionMs)
            }
        }
    }
}
