/*
 * Opens the player on the last watched channel after storing that channel's id in preferences, and
 * suppresses the transition animation.
 */
package com.dralera.client.ui.itv

import app.di.AppContainer
import app.di.contentRepository
import app.repo.LiveTarget
import app.player.PlaybackManager
import com.dralera.client.ui.live.PlayerActivity

class LastChannelLauncher(private val activity: ItvHomeActivity) {

    suspend fun launch() {
        val lastId = PlaybackManager.loadLastChannelId(activity, AppContainer.from(activity).contentRepository)
        // Only positive ids are stored. Commit writes synchronously, so the value is saved before
        // the player launch below.
        if (lastId > 0L) {
            activity.getSharedPreferences("live_channel_memory", android.content.Context.MODE_PRIVATE)
                .edit()
                .putLong("last_channel_id", lastId)
                .commit()
        }
        // The target is built even when no positive id was found.
        val launchLive = LiveTarget(lastId)
        PlayerActivity.launch(
            activity,
            launchLive,
            "直播",
            null,
            null,
            false,
            returnToItvHome = true,
        )
        activity.overridePendingTransition(0, 0)
    }
}
