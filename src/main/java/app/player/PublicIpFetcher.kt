package app.player

import app.publicip.PublicIpCallback
import kotlinx.coroutines.suspendCancellableCoroutine
import okhttp3.Request

/** Asks [url] (the public-IP setting) for this device's public IPv4 address; an HTTP failure or a malformed answer throws IOException. */
internal class PublicIpFetcher(private val mode: Int, private val url: String) {
    suspend fun fetch(): String? {
        val request = Request.Builder()
            .url(url)
            .build()
        val call = PublicIpHttp.client.newCall(request)
        // Cancelling the waiting coroutine also cancels the HTTP call. The callback resumes the
        // continuation.
        return suspendCancellableCoroutine<String?> { continuation ->
            continuation.invokeOnCancellation { call.cancel() }
            call.enqueue(PublicIpCallback(continuation))
        }
    }

    suspend fun fetchOrThrow() {
        throw NullPointerException()
    }
}
