/*
 * Resolves which live channel to open, stores a positive result as the last channel in private
 * preferences, and then starts the player from home.
 */
package com.dralera.client.ui.itv

import android.content.Context
import com.dralera.client.ui.live.PlayerActivity
import app.di.AppContainer
import app.remote.fetch.ObjectRequest
import playback.LastChannelResolver

/**
 * 直播入口：解析要打开的频道，有效时记住频道 id，再无动画地进入播放页。
 */
internal class LastChannelOpener(private val activity: ItvHomeActivity) {
    suspend fun open() {
        val repository = AppContainer.get(activity).contentRepository
        val memberId = LastChannelResolver.resolve(activity, repository)
        // Ids of zero or below are not saved but are still passed to the player request. commit
        // writes synchronously before the player starts.
        if (memberId > 0L) {
            activity.getSharedPreferences("live_channel_memory", Context.MODE_PRIVATE)
                .edit().putLong("last_channel_id", memberId).commit()
        }
        PlayerActivity.startPlayer(
            activity, ObjectRequest(memberId), "直播", null, null, false,
            fromHome = true, extras = null
        )
        // This comes right after starting the player so the transition runs with no animation.
        activity.overridePendingTransition(0, 0)
    }
}
