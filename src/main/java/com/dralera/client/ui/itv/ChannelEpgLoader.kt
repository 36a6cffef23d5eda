/*
 * Holds a catch-up activity and one channel, and forwards them to that activity's EPG loading when
 * load is called.
 */
package com.dralera.client.ui.itv

import app.model.Channel

/**
 * 为指定频道调用 [CorexCatchupActivity.loadChannelEpg]，无返回值。
 */
internal class ChannelEpgLoader(
    private val activity: CorexCatchupActivity,
    private val channel: Channel
) {
    suspend fun load() {
        activity.loadChannelEpg(channel)
    }
}
