/*
 * Waits for the optional job to finish, then deletes the leftover ".partial" file or directory and
 * logs a warning if that fails.
 */
package app.vod

import android.util.Log
import java.io.File
import kotlinx.coroutines.Deferred

class ClearPartialDownload(
    private val worker: Deferred<*>?,
    private val downloader: VodDownloadManager,
    private val fileName: String,
) {
    suspend operator fun invoke() {
        // Deleting only after the job completes keeps the deletion from racing its writes.
        worker?.join()
        val partial = File(downloader.downloadDir, "$fileName.partial")
        if (partial.exists() && !partial.deleteRecursively()) {
            Log.w("VodDownloadManager", "Unable to clean incomplete VOD download $fileName")
        }
    }
}
