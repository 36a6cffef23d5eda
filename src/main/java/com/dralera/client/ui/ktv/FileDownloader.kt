/*
 * Downloads a song's planned files into one directory, skipping any file already present with
 * non-zero length, and publishes progress. Several workers may drain the same iterator at once;
 * the shared lock guards the iterator, the completed count and the last published percent, while
 * downloads themselves run outside it.
 */
package com.dralera.client.ui.ktv

import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.ensureActive
import com.dralera.client.data.KtvSong
import java.io.File
import java.io.IOException
import kotlin.jvm.internal.Ref

/** 下载单曲文件，复用本地文件并推送进度。 */
internal class FileDownloader(
    private val lock: Any,
    private val service: KtvDownloadManager,
    private val target: StoreState,
    private val directory: File,
    private val song: KtvSong,
    private val files: Iterator<DownloadFile>,
    private val completed: Ref.IntRef,
    private val filePlan: SongFilePlan,
    private val lastPercent: Ref.IntRef,
) {
    suspend operator fun invoke() {
        while (true) {
            currentCoroutineContext().ensureActive()
            // hasNext and next run together under the lock so two workers never claim the same
            // file; an exhausted iterator ends this worker.
            val file = synchronized(lock) { if (files.hasNext()) files.next() else null } ?: return
            if (!service.isStorageUsable(target)) throw IOException("storage unavailable")
            val output = File(directory, file.name)
            if (!output.isFile || output.length() == 0L) {
                KtvDownloadManager.downloadToFile(service, file.key, output, target, song.id)
            }
            synchronized(lock) {
                completed.element += 1
                // Example: 3 of 8 files gives 300 / 8 = 37 by integer division, so 100 appears
                // only once every file is counted.
                val percent = completed.element * 100 / filePlan.files.size
                // 百分比有变化且未暂停时才写状态，避免把已置的暂停态覆盖回下载中。
                if (percent != lastPercent.element) {
                    lastPercent.element = percent
                    if (!service.paused) {
                        service.statusBySong[song.id] = DownloadStatus(DownloadState.DOWNLOADING, percent)
                        service.notifyChanged(song.id)
                    }
                }
            }
        }
    }
}
