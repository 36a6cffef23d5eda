/*
 * Reports the start of playback for a recognized episode to the VOD repository; cancellation
 * propagates, while other failures are only logged, with API errors also passed to the error
 * handler.
 */
package app.player

import android.util.Log
import android.widget.Button
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import app.box.api.ApiException
import app.di.AppContainer
import app.vod.Request
import com.dralera.client.R
import com.dralera.client.ui.vod.VodCategoryPlaylistFragment
import java.util.concurrent.CancellationException
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun PlaybackHistoryTracker.playbackStart(
    contentType: String,
    target: RecognitionState,
    cookie: String?,
    hypothesisInput: Int?,
) {
    try {
        // The cookie is cut to its first 255 characters; a null cookie stays null.
        vodRepository.reportPlaybackStart(
            contentType = contentType,
            contentId = target.contentId,
            seasonNum = target.seasonNum,
            episodeNum = target.episodeNum,
            cookie = cookie?.take(255),
            hypothesis = hypothesisInput,
        )
    } catch (e: CancellationException) {
        // Rethrown so cancelling the caller's coroutine still stops it.
        throw e
    } catch (e: Exception) {
        Log.w("PlaybackHistoryTracker", "playbackStart failed: ${e.message}")
        if (e is ApiException) errorHandler.handle(e)
    }
}
