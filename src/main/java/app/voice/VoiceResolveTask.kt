/*
 * Runs one voice command under an 8-second limit. A timeout or any other exception becomes a
 * failure toast and an error broadcast, and the caller's callback is posted afterwards in every
 * case.
 */
package app.voice

import android.content.Context
import com.dralera.client.ClientApp
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.withTimeout

class VoiceResolveTask(
    private val context: Context,
    private val requestId: String,
    private val callback: (() -> Unit)?,
    private val app: ClientApp,
    private val text: String,
) {
    suspend operator fun invoke() {
        try {
            try {
                withTimeout(8000L) { VoiceCommandHandler(app = app, query = text, context = context, requestId = requestId).invoke() }
            } catch (e: TimeoutCancellationException) {
                VoiceCommandRouter.showFailure(context = context, requestId = requestId, e = e)
            } catch (e: CancellationException) {
                // Other cancellations are rethrown so that cancelling the scope is not reported as
                // a voice failure.
                throw e
            } catch (e: Exception) {
                VoiceCommandRouter.showFailure(context = context, requestId = requestId, e = e)
            }
        } finally {
            // The finally block posts the callback after success, failure and cancellation alike.
            VoiceCommandRouter.postCallback(callback = callback)
        }
    }
}
