/*
 * Resumes live playback of the last remembered channel, saving its id to preferences, then
 * launching the player set to return to the home screen.
 */
package com.dralera.client.ui.itv

import com.dralera.client.ui.live.PlayerActivity
import app.di.AppContainer
import app.di.vodRepository
import app.player.PlaybackManager
import app.repo.LiveTarget

suspend fun CorexHomeActivity.resumeLastChannel() {
    val container = AppContainer.from(this)
    val channelId = PlaybackManager.loadLastChannelId(this, container.vodRepository)
    // Only positive ids are stored; any other id still reaches the player but leaves the saved
    // value unchanged.
    if (channelId > 0L) {
        getSharedPreferences("live_channel_memory", android.content.Context.MODE_PRIVATE)
            .edit()
            .putLong("last_channel_id", channelId)
            .commit()
    }
    PlayerActivity.launch(
        this,
        LiveTarget(channelId),
        "\u76f4\u64ad",
        null,
        null,
        false,
        returnToItvHome = true
    )
}
