package app.voice

import android.app.Activity
import android.content.Context
import android.content.Intent
import app.di.channelRepository
import app.repo.LiveTarget
import app.model.PreferenceStore
import com.dralera.client.ClientApp
import com.dralera.client.ui.live.PlayerActivity
import kotlinx.coroutines.sync.withLock

/**
 * Resolves one voice query: plays the matching channel if one is found, otherwise opens search
 * with the raw query. Either way it broadcasts a success result.
 */
class VoiceCommandHandler(
    private val app: ClientApp,
    private val query: String,
    private val context: Context,
    private val requestId: String,
) {
    suspend operator fun invoke() {
        // Voice commands are handled one at a time.
        VoiceCommandRouter.mutex.withLock {
            val token = PreferenceStore.getInstance(context).getToken()
            // With no session token this throws IllegalStateException, which the caller reports as
            // a failure result.
            check(!token.isNullOrBlank()) { "Voice command requires login" }

            val channel = app.container.channelRepository.findChannel(query)

            if (channel != null) {
                // The player opens over the screen that passed the command.
                PlayerActivity.startChannel(
                    context,
                    LiveTarget(channel.id),
                    channel.name,
                    channel.streamUrl,
                    channel.backupUrl,
                )

                VoiceCommandRouter.sendVoiceResult(
                    context = context,
                    requestId = requestId,
                    success = true,
                    resultType = "channel",
                    message = "\u6b63\u5728\u64ad\u653e ${channel.name}",
                )
            } else {
                val launchContext: Context = context

                val intent = Intent().setClassName(launchContext, "com.dralera.client.ui.search.SearchActivity")
                intent.putExtra("extra_initial_query", query)
                // Starting an activity from a non-Activity context requires NEW_TASK, otherwise
                // startActivity throws.
                if (launchContext !is Activity) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                }
                launchContext.startActivity(intent)

                VoiceCommandRouter.sendVoiceResult(
                    context = context,
                    requestId = requestId,
                    success = true,
                    resultType = "search",
                    message = "\u6b63\u5728\u641c\u7d22 $query",
                )
            }
        }
    }
}
