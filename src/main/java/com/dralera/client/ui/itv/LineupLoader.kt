/*
 * A suspending wrapper that hands lineup loading to the catch-up activity.
 */
package com.dralera.client.ui.itv

/** 调用 [CorexCatchupActivity.loadLineup] 加载频道列表。 */
internal class LineupLoader(private val activity: CorexCatchupActivity) {
    suspend fun load() {
        activity.loadLineup()
    }
}
