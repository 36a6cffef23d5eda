/*
 * Starts voice commands and provides the helpers their tasks use to report back.
 * launchVoiceCommand runs a VoiceResolveTask on the application container's scope. The task then
 * calls showFailure, sendVoiceResult and postCallback. VoiceCommandHandler holds the shared mutex,
 * so commands run one after another.
 */
package app.voice

import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.widget.Toast
import com.dralera.client.ClientApp
import com.dralera.client.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex

object VoiceCommandRouter {
    /**
     * The mutex is shared by every VoiceCommandHandler, so a second command waits until the first
     * one finishes.
     */
    @JvmField
    val mutex = Mutex()

    fun postCallback(callback: (() -> Unit)?) {
        if (callback != null) {
            // The callback is always posted to the main thread, even when the caller is already on
            // it, so it runs after the current message.
            Handler(Looper.getMainLooper()).post {
                callback.invoke()
            }
        }
    }

    fun showFailure(context: Context, requestId: String, e: Exception) {
        Log.w("VoiceCommandRouter", "Voice channel resolution failed", e)

        val errorText = context.getString(R.string.voice_command_failed)

        Toast.makeText(context, errorText, Toast.LENGTH_LONG).show()

        sendVoiceResult(
            context = context,
            requestId = requestId,
            success = false,
            resultType = "error",
            message = errorText,
        )
    }
    @JvmStatic
    fun launchVoiceCommand(context: Context, text: String, requestId: String, callback: (() -> Unit)?, ) {
        // This cast requires the application object to be a ClientApp.
        val appContext = context.applicationContext as ClientApp

        // Main.immediate starts the task without a re-dispatch when the caller is already on the
        // main thread.
        appContext.container.scope.launch(Dispatchers.Main.immediate) {
             VoiceResolveTask(
                context = context,
                requestId = requestId,
                callback = callback,
                app = appContext,
                text = text,
            )( )
        }
    }
    fun sendVoiceResult(context: Context, requestId: String, success: Boolean, resultType: String, message: String ) {
        // setPackage limits delivery of the broadcast to the one receiving package.
        context.sendBroadcast(
            Intent("com.pelsatro.sllbox.action.VOICE_RESULT").apply {
                setPackage("com.pelsatro.speech")

                putExtra("request_id", requestId)
                putExtra("success", success)
                putExtra("result_type", resultType)
                putExtra("message", message)
            })}
}
