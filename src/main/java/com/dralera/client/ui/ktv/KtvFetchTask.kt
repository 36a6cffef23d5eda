package com.dralera.client.ui.ktv

import app.di.AppContainer
import org.json.JSONObject

/** 拉播放地址（下载）；上报播放事件（播放）。 */
internal class KtvFetchTask(private val owner: Any, private val songId: Long, private val mode: Int) : suspend () -> Any? {
    /**
     * Modes 0 and 1 need a KtvDownloadManager owner, and any other mode needs a KtvPlayback. A
     * mismatched owner throws ClassCastException.
     */
    override suspend fun invoke(): Any? = when (mode) {
        0, 1 -> AppContainer.get((owner as KtvDownloadManager).appContext).client.fetchKtvPlayUrl(songId)
        else -> {
            AppContainer.get((owner as KtvPlayback).app).client.request(
                "POST",
                "/api/box/v1/ktv/play-report",
                JSONObject().put("song_id", songId),
            )
            // The report result is discarded and Unit is returned.
            Unit
        }
    }
}
