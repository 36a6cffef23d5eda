/*
 * Waits 7.5 seconds, then posts the channel id to the playback-report endpoint if the activity is
 * still at least STARTED; failures other than cancellation are only logged.
 */
package app.player

import android.util.Log
import androidx.lifecycle.Lifecycle
import app.di.AppContainer
import app.di.contentRepository
import com.dralera.client.ui.live.PlayerActivity
import java.util.concurrent.CancellationException
import kotlin.time.Duration.Companion.milliseconds
import kotlinx.coroutines.delay
import org.json.JSONObject

// Sends a delayed playback statistics report for the channel while the activity is still started.
suspend fun playbackReporter(activity: PlayerActivity, channelId: Long) {
    delay(7_500.milliseconds)
    if (activity.lifecycle.currentState < Lifecycle.State.STARTED) return
    try {
        AppContainer.from(activity).contentRepository.api
            .executeRequest("POST", "/api/box/v1/playback-report", JSONObject().put("channel_id", channelId))
    } catch (c: Throwable) {
        // Kotlin coroutine cancellation exceptions extend this java.util.concurrent type, so
        // cancelling the coroutine still propagates.
        if (c is CancellationException) throw c
        Log.w("PlayerActivity", "playback statistics report failed", c)
    }
}
