/*
 * Handles one voice query while holding the router's shared mutex. It first requires a non-blank
 * access token, then looks the query up as a channel. If a channel is found, live playback starts;
 * otherwise search results are shown, either in the player or in SearchActivity. A success result
 * is broadcast in both cases. VoiceResolveTask runs it inside an 8-second timeout, so waiting for
 * the mutex counts toward that limit, and thrown errors become failure results there.
 */
package app.voice

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.dralera.client.ClientApp
import com.dralera.client.ui.live.PlayerActivity
import com.dralera.client.ui.search.SearchActivity
import kotlinx.coroutines.sync.withLock
import app.di.channelRepository
import app.repo.LiveTarget

class VoiceCommandHandler(
    private val app: ClientApp,
    private val query: String,
    private val context: Context,
    private val requestId: String,
) {
    suspend operator fun invoke() {
        // Voice commands are handled one at a time.
        VoiceCommandRouter.mutex.withLock {
            val token = app.container.client.accessToken
            // check throws IllegalStateException, which VoiceResolveTask turns into a failure
            // toast and an error broadcast.
            check(!token.isNullOrBlank()) { "Voice command requires login" }

            val channel = app.container.channelRepository.findChannel(query)

            if (channel != null) {
                // The top activity, when one is still referenced, is used to launch playback;
                // otherwise the constructor's context is used.
                val activity = ClientApp.topActivityRef?.get()

                PlayerActivity.startChannel(
                    activity ?: context,
                    LiveTarget(channel.id),
                    channel.name,
                    channel.streamUrl,
                    channel.backupUrl,
                    false,
                    channel.group,
                    false,
                    0L,
                    channel.logoUrl,
                    false,
                )

                // The success result is sent once startChannel has returned.
                VoiceCommandRouter.sendVoiceResult(
                    context = context,
                    requestId = requestId,
                    success = true,
                    resultType = "channel",
                    message = "\u6b63\u5728\u64ad\u653e ${channel.name}",
                )
            } else {
                val launchContext: Context = ClientApp.topActivityRef?.get() ?: context

                // In the player the results show over the playing picture (VoiceSearchJob).
                if (launchContext is PlayerActivity) {
                    launchContext.showVoiceSearchResults(query)
                } else {
                    val intent = Intent(launchContext, SearchActivity::class.java)
                    intent.putExtra("extra_initial_query", query)
                    // Starting an activity from a non-Activity context requires
                    // FLAG_ACTIVITY_NEW_TASK.
                    if (launchContext !is Activity) {
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    }
                    launchContext.startActivity(intent)
                }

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
