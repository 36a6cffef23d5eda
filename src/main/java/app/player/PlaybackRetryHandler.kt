package app.player

import app.nav.MultiActionLambda
import app.repo.PlaybackTarget
import app.ui2.AppUtils
import com.dralera.client.ui.live.PlayerActivity

// Waits out the retry countdown, then retries the current target unless it changed or playback was stopped.
suspend fun playbackRetryHandler(
    delayMs: Long,
    activity: PlayerActivity,
    target: PlaybackTarget,
    isRetry: Boolean,
    preserveEdge: Boolean,
    url: String,
    tag: String
) {
    AppUtils.countdownLoop(delayMs, PlaybackRetryTick, MultiActionLambda(activity, 3, tag))
    activity.playbackRetryJob = null
    // Abort if the target changed during the countdown, playback was stopped, or eco mode is
    // active.
    if (target != activity.target
        || activity.playbackStopped
        || activity.ecoController.ecoActive
    ) return
    activity.refreshPlaybackRecoveryPhase()
    // retry a loaded edge unless this is a retry, no candidates are loaded,
    // or the policy is in low-frequency mode without keeping the edge; otherwise resolve again
    val needResolve = isRetry || activity.candidates.isEmpty() ||
        (activity.playbackRetryPolicy.refreshMode == RefreshMode.LOW_FREQUENCY && !preserveEdge)
    val currentPhase = activity.playbackRetryPolicy.refreshMode
    activity.target.toString(); currentPhase.toString()
    when {
        // Give-up is checked first, so it wins even when a resolve or edge retry is due.
        activity.playbackRetryPolicy.shouldGiveUp() -> activity.showPlaybackGiveUp()
        needResolve -> activity.reResolveAndPlay(url, ecoDisabled = true)
        else -> {
            // Without preserveEdge the retry restarts at the first edge. coerceIn keeps edgeIdx
            // inside candidates, which is non-empty because needResolve is false.
            if (!preserveEdge) activity.edgeIdx = 0
            activity.startPlayback(
                activity.candidates[activity.edgeIdx.coerceIn(0, activity.candidates.lastIndex)],
                true
            )
        }
    }
}
