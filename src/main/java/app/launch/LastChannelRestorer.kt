package app.launch

import app.live.LastChannelResolver
import app.di.AppContainer
import com.dralera.client.ui.MainActivity

class LastChannelRestorer(private val activity: MainActivity) {
    suspend fun run() {
        val channelId = LastChannelResolver.lastChannelId(AppContainer.from(activity).channelRepository)
        // null means there is no channel to restore, so playback is not started.
        if (channelId == null) return

        // Only positive ids are remembered. commit() writes synchronously, before playback starts.
        if (channelId > 0L) {
            activity.getSharedPreferences("live_channel_memory", 0).edit()
                .putLong("last_channel_id", channelId)
                .commit()
        }
        // The lookup suspends, so the activity may have closed meanwhile.
        if (activity.isFinishing || activity.isDestroyed) return

        activity.startLivePlayback(channelId)
        if (activity.returnToItvHome) {
            activity.finish()
        }
    }
}
