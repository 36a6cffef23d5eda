/*
 * Restores the last live channel id from the content repository. When the id is positive, it saves
 * the id in the live_channel_memory preferences. It then starts the player in live mode with a
 * request for that id.
 */
package com.dralera.client.ui.itv

import android.content.Context

import com.dralera.client.ui.live.PlayerActivity
import app.di.AppContainer
import kotlinx.coroutines.CoroutineScope
import playback.LiveChannelRestorer
import app.remote.fetch.ObjectRequest

class LiveChannelResumeCoroutine(
    private val activity: CorexHomeActivity
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val context = activity as Context
        val container = AppContainer.Companion.from(context)
        val contentRepository = container.contentRepository
        val channelId = LiveChannelRestorer.restoreChannelId(context, contentRepository)
        // Remember the channel so live playback can resume it later
        if (channelId > 0L) {
            // Mode 0 is Context.MODE_PRIVATE. commit writes synchronously, so the id is stored
            // before the player starts.
            context.getSharedPreferences("live_channel_memory", 0)
                .edit()
                .putLong("last_channel_id", channelId)
                .commit()
        }
        // The request is built even when the id is not positive; only the saving step is skipped.
        val request = ObjectRequest(channelId)
        PlayerActivity.Companion.startPlayer(
            activity,
            request,
            "直播",
            null,
            null,
            false,
            isLive = true,
        )
    }
}
