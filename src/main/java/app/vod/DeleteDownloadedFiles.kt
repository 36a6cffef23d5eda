/*
 * Waits for every given task, then empties the download directory, resets the saved list, the key
 * locks and the listeners, and reports the result on the main handler.
 */
package app.vod

import android.util.Log
import kotlinx.coroutines.Deferred

class DeleteDownloadedFiles(
    private val tasks: List<Deferred<*>>,
    private val downloader: VodDownloadManager,
    private val onDone: (Boolean) -> Unit,
) {
    suspend operator fun invoke() {
        tasks.forEach { it.join() }
        var allDeleted = true
        val dir = downloader.downloadDir
        if (dir.exists()) {
            // map deletes every entry before all checks the results, so one failure only clears
            // the flag. A missing or empty directory counts as success.
            allDeleted = dir.listFiles().orEmpty().map { it.deleteRecursively() }.all { it }
        }
        if (!allDeleted) Log.w("VodDownloadManager", "Unable to remove all VOD download files")
        downloader.saveDownloaded(downloader.loadDownloaded())
        downloader.keyLocks.clear()
        downloader.notifyListeners()
        // The callback runs through the main handler rather than in this coroutine.
        downloader.mainHandler.post { onDone(allDeleted) }
    }
}
