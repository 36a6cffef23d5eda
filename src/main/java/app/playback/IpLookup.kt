/*
 * Performs a single HTTP GET through the shared PlaybackHttp client and suspends until OkHttp's
 * asynchronous call completes, returning the raw Response.
 */
package app.playback

import app.net.ResponseContinuationCallback
import kotlinx.coroutines.suspendCancellableCoroutine
import okhttp3.Request
import okhttp3.Response

/** Variant 0 requests checkip.amazonaws.com; any other variant fails with a NullPointerException. */
internal class IpLookup(private val variant: Int) {
    suspend operator fun invoke(): Response = when (variant) {
        0 -> {
            val request = Request.Builder()
                .url("https://checkip.amazonaws.com")
                .build()
            val call = PlaybackHttp.client.newCall(request)
            // If the awaiting coroutine is cancelled, the OkHttp call is cancelled too, so the
            // request does not outlive its caller; the continuation is handed to the enqueue
            // callback to be resumed from OkHttp's thread.
            suspendCancellableCoroutine { continuation ->
                continuation.invokeOnCancellation { call.cancel() }
                call.enqueue(ResponseContinuationCallback(continuation))
            }
        }
        else -> throw NullPointerException()
    }
}
