/*
 * Handles one voice command at a time by holding VoiceCommandRouter.mutex for the whole run.
 * Without a non-blank access token it throws before doing anything else, and the mutex is still
 * released. The spoken text is looked up through the VOD repository. A hit launches PlayerActivity
 * for the returned channel and reports a "channel" result. A miss opens SearchActivity with the
 * text as its initial query and reports a "search" result. Both outcomes report success as true.
 */
package app.voice

import android.app.Activity
import android.content.Context
import android.content.Intent
import app.repo.LiveTarget
import app.util.ActivityTracker
import com.dralera.client.ClientApp
import com.dralera.client.ui.live.PlayerActivity
import com.dralera.client.ui.search.SearchActivity

class VoiceCommandPlayback(
    private val app: ClientApp,
    private val text: String,
    private val context: Context,
    private val requestId: String
) : suspend () -> Unit {
    override suspend fun invoke() {
                // lock() sits outside the try, so a cancellation while waiting never reaches
                // unlock() for a mutex this call does not hold.
                VoiceCommandRouter.mutex.lock()
                try {
                    if (app.container.session.accessToken().isNullOrBlank()) {
                        error("Voice command requires login")
                    }
                    val channel = app.container.vodRepository.fetchVodResult(text)
                    if (channel != null) {
                        PlayerActivity.launch(
                            ActivityTracker.current() ?: context,
                            target = LiveTarget(channel.id),
                            title = channel.name,
                            logoUrl = channel.logoUrl,
                            groupName = channel.groupName,
                            epgId = channel.epgId
                        )
                        VoiceCommandRouter.sendVoiceResult(
                            context,
                            requestId,
                            true,
                            "channel",
                            "正在播放 " + channel.name
                        )
                    } else {
                        // Prefers the foreground activity from ActivityTracker and falls back to
                        // the given context.
                        val launcherContext = ActivityTracker.current() ?: context
                        launcherContext.startActivity(
                            Intent(
                                launcherContext,
                                SearchActivity::class.java
                            ).putExtra("extra_initial_query", text)
                                .apply {
                                    // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is
                                    // started from a non-Activity context.
                                    if (launcherContext !is Activity) {
                                        addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                                    }
                                }
                        )
                        VoiceCommandRouter.sendVoiceResult(
                            context,
                            requestId,
                            true,
                            "search",
                            "正在搜索 $text"
                        )
                    }
                } finally {
                    VoiceCommandRouter.mutex.unlock()
                }
    }
}
