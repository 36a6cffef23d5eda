/*
 * Runs one download by handing the record and pending request to DownloadManager.runSongDownload.
 */
package com.dralera.client.ui.ktv

import app.model.DownloadRecord

// 下载协程体：以单曲与挂起请求执行一次下载流程。
internal class PlayTrackRunner(private val service: DownloadManager, private val item: DownloadRecord, private val target: PendingRequest) {
        suspend operator fun invoke() {
            DownloadManager.runSongDownload(service, item, target)
        }
    }
