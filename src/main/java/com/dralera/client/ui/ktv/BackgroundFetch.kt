package com.dralera.client.ui.ktv

import app.box.api.WorkMode
import network.RequestScheduler

/** 以后台模式拉取单曲播放地址。 */
internal class BackgroundFetch(private val service: KtvDownloadManager, private val songId: Long) {
        /**
         * Mode 0 fetches the play URL, with a KtvDownloadManager owner as KtvFetchTask requires.
         */
        suspend operator fun invoke() = RequestScheduler.execute(WorkMode.BACKGROUND, fetch = KtvFetchTask(service, songId, 0))
    }
