/*
 * Restores live playback at startup. It loads the last channel id and saves it to preferences when
 * it is positive, then starts playback unless the activity is closing. It finishes the activity
 * afterwards when returnToItvHome is set.
 */
package app.launch

import app.di.AppContainer
import app.di.contentRepository
import app.player.PlaybackManager
import com.dralera.client.ui.MainActivity

class LastChannelRestorer(private val activity: MainActivity) {
    suspend fun run() {
        val channelId = PlaybackManager.loadLastChannelId(activity, AppContainer.from(activity).contentRepository)

        if (channelId > 0L) {
            activity.getSharedPreferences("live_channel_memory", 0).edit()
                .putLong("last_channel_id", channelId)
                .commit()
        }
        if (activity.isFinishing || activity.isDestroyed) return

        // A non-positive id is still passed on here; only the preference write depends on it.
        activity.startLivePlayback(channelId)
        if (activity.returnToItvHome) {
            activity.finish()
        }
    }
}
