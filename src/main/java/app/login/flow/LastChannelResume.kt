/*
 * Resumes live playback after login. It loads the last channel id and remembers it in preferences,
 * then opens the home screen and the player on top of it. Finally it closes the login screen
 * without a transition animation.
 */
package app.login.flow

import android.content.Context
import android.content.Intent
import app.di.AppContainer
import app.di.vodRepository
import app.player.PlaybackManager
import app.repo.LiveTarget
import com.dralera.client.ui.live.PlayerActivity
import com.dralera.client.ui.login.ItvLoginActivity

/** Live last-channel (LastChannelResume). */
class LastChannelResume(private val activity: ItvLoginActivity) {
    suspend fun run() {
        val id = PlaybackManager.loadLastChannelId(
            activity,
            AppContainer.get(activity).vodRepository,
        )
        // Only a positive id is saved, and commit writes synchronously, so the value is stored
        // before the activities start.
        if (id > 0L) {
            activity.getSharedPreferences("live_channel_memory", Context.MODE_PRIVATE)
                .edit()
                .putLong("last_channel_id", id)
                .commit()
        }
        activity.startActivity(
            Intent(activity, activity.homeActivityClass()).apply {
                addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)
                putExtra("extra_skip_direct_live_on_start", true)
            },
        )
        // The player is launched even when id is zero or negative.
        PlayerActivity.launch(
            activity,
            LiveTarget(channelId = id),
            "直播",
            directLiveEntry = true,
        )
        activity.finish()
        activity.overridePendingTransition(0, 0)
    }
}
