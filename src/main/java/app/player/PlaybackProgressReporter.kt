/*
 * Sends a playback progress record to the request processor; failures are logged, and API errors
 * also go to the error handler.
 */
package app.player

import android.util.Log
import app.box.api.ApiException
import app.model.CacheRecord
import java.util.concurrent.CancellationException

internal suspend fun PlaybackHistoryTracker.playbackProgress(request: CacheRecord) {
    try {
        requestProcessor.processRequest(request)
    } catch (e: CancellationException) {
        // Rethrown so coroutine cancellation is not swallowed as a failure.
        throw e
    } catch (e: Exception) {
        Log.w("PlaybackHistoryTracker", "playbackProgress failed: ${e.message}")
        if (e is ApiException) errorHandler.handle(e)
    }
}
