/*
 * Fetches one media file into the directory under the shared mutex, then advances a counter shared
 * with sibling items and reports a progress percentage.
 */
package app.vod

import com.dralera.client.ui.ktv.KtvMediaFile
import java.io.File
import java.util.concurrent.atomic.AtomicInteger
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

internal class DownloadVodItem(
    private val directory: File,
    private val itemSource: KtvMediaFile,
    private val sourceLock: Mutex,
    private val onProgress: (Int) -> Unit,
    private val downloader: VodDownloadManager,
    private val completedCount: AtomicInteger,
    private val totalCount: Int,
    private val onDone: (Any) -> Unit,
) {
    suspend operator fun invoke() {
            val target = File(directory, itemSource.fileName)
            // Files already present are skipped but still count towards the progress.
            if (isInsideDirectory(target) && !target.isFile) {
                sourceLock.withLock {
                    downloader.downloadFile(itemSource.url, target, onDone, null)
                }
            }
            val completed = completedCount.incrementAndGet()
            // With 3 of 4 done, this gives 3/4 × 100 = 75. A zero total gives infinity, which
            // toInt turns into Int.MAX_VALUE.
            val progress = ((completed.toDouble() / totalCount.toDouble()) * 100.0).toInt()
            // The cap means this path never reports 100, even when the last item finishes.
            onProgress(progress.coerceIn(0, 99))
    }

    private fun isInsideDirectory(file: File): Boolean {
        val base = directory.canonicalFile.toPath()
        val resolved = file.canonicalFile.toPath()
        // Canonical paths resolve ".." and symlinks, so "../x" fails. Path.startsWith compares
        // whole name elements, not characters.
        return resolved != base && resolved.startsWith(base)
    }
}
