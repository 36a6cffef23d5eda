/*
 * Resolves a timeshift seek in three steps: fetch the channel's window through ChecksumVerifier,
 * clamp the requested second into it, then reset the activity's playback state and start the
 * single returned address. Both the success and failure branches first check that the activity
 * still holds the same target and has not stopped, so a late result never overrides a newer
 * request. On failure, the post-seek UI position is dropped and resolution is handed to the
 * activity's failure handler.
 */
package app.player

import android.os.SystemClock
import app.box.api.ApiException
import app.box.api.ChecksumVerifier
import app.box.api.WorkMode
import app.di.AppContainer
import app.repo.PlaybackTarget
import com.dralera.client.ui.live.PlayerActivity
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope

/**
 * Loads the timeshift window of a channel and starts timeshift playback at [targetSec],
 * clamped to the window, as long as [target] is still the activity's current target.
 */
class PlaybackResolver(
    private val userInitiated: Boolean,
    private val activity: PlayerActivity,
    private val channelId: Long,
    private val target: PlaybackTarget,
    private val targetSec: Long
) {
    suspend operator fun invoke(resolveScope: CoroutineScope) {
        // Taken once, before the fetch, so the seven-day window is measured from the moment of the
        // request.
        val nowSec = System.currentTimeMillis() / 1000L

        val attempt = runCatching {
            // The work mode follows userInitiated, and the fetch is given a deadline of 10_000.
            ChecksumVerifier.fetch(
                if (userInitiated) WorkMode.USER_INITIATED else WorkMode.PLAYBACK,
                deadline = 10_000L,
                threat = Long.MAX_VALUE
            ) {
                TimeshiftWindowFetch(activity, channelId, nowSec)()
            }
        }

        attempt.onSuccess { window ->
            if (activity.target != target || activity.playbackStopped) return@onSuccess
            activity.timeshiftWindowStartSec = window.startSec
            activity.timeshiftEdgeSec = window.edgeSec
            activity.timeshiftLiveAvailable = window.liveAvailable
            // Needs startSec <= edgeSec, otherwise coerceIn throws; with a window of 1000..5000, a
            // targetSec of 6000 becomes 5000 and 800 becomes 1000.
            val targetAbs = targetSec.coerceIn(window.startSec, window.edgeSec)
            activity.timeshiftPostSeekUiAbsSec = targetAbs

            activity.target = PlaybackTarget.TimeShift(channelId, startEpochSec = targetAbs)

            // The retry target is the clamped timeshift point, so a retry replays the same second
            // instead of the original request.
            activity.retryTarget = activity.target
            activity.shouldShowBottomMenuOnNextReady = true
            activity.shouldShowVodBottomMenuOnNextReady = false

            // Offset from the window start in milliseconds; for example, targetAbs 1500 with
            // startSec 1000 gives 500_000.
            activity.lastPositionMs = maxOf(0L, (targetAbs - activity.timeshiftWindowStartSec) * 1000L)
            activity.pendingStartPositionMs = activity.lastPositionMs
            activity.playbackSourceLoadedAtMs = SystemClock.elapsedRealtime()

            // A blank address gives an empty list, which leads to the give-up branch below.
            activity.candidates = window.address.takeIf { it.isNotBlank() }?.let { listOf(it) }.orEmpty()
            activity.playbackAddressSources = PlaybackAddressSources(
                primaryPlaybackUrl = window.address.takeIf { it.isNotBlank() }
            )
            // Index and retry counter restart for the new one-entry candidate list.
            activity.edgeIdx = 0
            activity.retries = 0
            activity.b.detailText21.text = ""

            if (activity.candidates.isNotEmpty()) {
                activity.startPlayback(activity.candidates[activity.edgeIdx])
            } else {
                activity.showPlaybackGiveUp("时移播放失败: 地址为空", ResolveFailure.EMPTY_SOURCE)
            }
        }

        // Cancellation is rethrown so that runCatching does not swallow coroutine cancellation.
        attempt.onFailure { err ->
            if (err is CancellationException) throw err
            if (activity.target != target || activity.playbackStopped) return@onFailure
            // No seek happened, so the pending post-seek UI position is cleared.
            activity.timeshiftPostSeekUiAbsSec = null
            (err as? ApiException)?.let { AppContainer.get(activity).failoverCoordinator.onApiException(it) }
            activity.handlePlaybackResolveFailure(err)
        }
    }
}
