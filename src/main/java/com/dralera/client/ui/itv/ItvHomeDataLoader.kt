/*
 * Runs one of two background jobs for the home activity, chosen by an int mode. Mode 0 syncs EPG
 * data, and any other value loads notices and renders them as a marquee.
 */
package com.dralera.client.ui.itv

import app.di.AppContainer
import vod.VodRepository

/**
 * 首页后台数据加载器，按 mode 区分：
 * MODE_SYNC_EPG = 0 执行同步；其余值（MODE_NOTICES = 1）拉系统公告并渲染顶部字幕。
 * 异常向上抛出。
 */
internal class ItvHomeDataLoader(
    private val activity: ItvHomeActivity,
    private val mode: Int
) {
    suspend fun load() {
        when (mode) {
            MODE_SYNC_EPG ->
                AppContainer.get(activity).epgSyncer.sync()
            else -> {
                // The cast requires the holder's repository to be a VodRepository; otherwise a
                // ClassCastException reaches the caller.
                val notices = (AppContainer.get(activity).vodHolder.repository as VodRepository).loadNotices()
                activity.renderSystemNoticeMarquee(notices)
            }
        }
    }

    companion object {
        const val MODE_SYNC_EPG = 0
        const val MODE_NOTICES = 1
    }
}
