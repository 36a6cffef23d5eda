/*
 * Delegates loading one channel's EPG to the catchup activity when load runs.
 */
package com.dralera.client.ui.itv

import app.model.Channel

class CatchupEpgLoader(
    private val activity: CorexCatchupActivity,
    private val request: Channel,
) {
    suspend fun load() {
        activity.loadChannelEpg(request)
    }
}
