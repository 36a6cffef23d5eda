/*
 * Runs a voice command under an 8-second limit. Exceeding the limit, or any other exception except
 * cancellation, is reported via showFailure. onComplete is posted in every case.
 */
package app.voice

import android.content.Context
import com.dralera.client.ClientApp
import java.util.concurrent.CancellationException
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.withTimeout

class VoiceCommandTimeoutTask(
    private val context: Context,
    private val requestId: String,
    private val onComplete: (() -> Unit)?,
    private val app: ClientApp,
    private val text: String
) : suspend () -> Unit {
    override suspend fun invoke() {
                try {
                    withTimeout(8_000) {
                        VoiceCommandPlayback(app, text, context, requestId).invoke()
                    }
                } catch (timeout: TimeoutCancellationException) {
                    VoiceCommandRouter.showFailure(context, requestId, timeout)
                } catch (cancellationException: CancellationException) {
                    throw cancellationException
                } catch (error: Exception) {
                    VoiceCommandRouter.showFailure(context, requestId, error)
                } finally {
                    VoiceCommandRouter.postCallback(onComplete)
                }
    }
}
