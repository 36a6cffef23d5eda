package app.player

import app.publicip.PublicIpCallback
import kotlinx.coroutines.suspendCancellableCoroutine

internal class PublicIpFetcher(private val mode: Int) {
    suspend fun fetch(): String {
        val request = PublicIpRequestBuilder()
            .url("https://checkip.amazonaws.com")
            .build()
        val call = PublicIpHttp.client.newCall(request)
        // Cancelling the waiting coroutine also cancels the HTTP call. The callback resumes the
        // continuation.
        return suspendCancellableCoroutine { continuation ->
            continuation.invokeOnCancellation { call.cancel() }
            call.enqueue(PublicIpCallback(continuation))
        }
    }

    suspend fun fetchOrThrow() {
        throw NullPointerException()
    }
}
