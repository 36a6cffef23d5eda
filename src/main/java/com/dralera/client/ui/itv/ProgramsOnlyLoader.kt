/*
 * Binds a catch-up activity and a channel at construction and forwards the channel to
 * loadProgramsOnly when load is called.
 */
package com.dralera.client.ui.itv

import app.model.Channel

/**
 * 为指定频道调用 [CorexCatchupActivity.loadProgramsOnly]，无返回值。
 */
internal class ProgramsOnlyLoader(
    private val activity: CorexCatchupActivity,
    private val channel: Channel
) {
    suspend fun load() {
        activity.loadProgramsOnly(channel)
    }
}
