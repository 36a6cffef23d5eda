/*
 * Fetches feedback capabilities for one account key, records them through FeedbackAvailability,
 * refreshes the player screen and may show the feedback prompt when the failed target matches the
 * current one. Non-cancellation failures are only logged, the activity's job reference is always
 * cleared, and the check reruns if the account changed meanwhile.
 */
package app.playback

import android.util.Log
import com.dralera.client.ui.live.PlayerActivity
import java.util.concurrent.CancellationException

internal class PlaybackFeedbackCheck(
    private val accountKey: String,
    private val activity: PlayerActivity,
) {
    suspend operator fun invoke() {
        try {
            FeedbackAvailability.checkAvailability(accountKey, fetchFeedbackCapabilities(activity))
            activity.applyPlaybackFeedbackAvailability()
            if (activity.feedbackFailureTarget == activity.target.feedbackTarget()) {
                activity.maybeShowPlaybackFeedbackPrompt()
            }
        } catch (e: CancellationException) {
            // Rethrown so coroutine cancellation propagates instead of being logged as a failure.
            throw e
        } catch (e: Exception) {
            Log.w("PlayerActivity", "playback-feedback capabilities failed type=${e::class.java.simpleName}")
        } finally {
            activity.feedbackAvailabilityJob = null
        }
        // The account may have changed while the check was running.
        if (accountKey != activity.playbackFeedbackAccountKey()) {
            activity.loadPlaybackFeedbackAvailability()
        }
    }
}
