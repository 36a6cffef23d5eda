/*
 * Removes one download by id. It waits for the download's job, and under queueLock clears the
 * active-job, song-id and session entries only if the job registered for that id is this task. It
 * then starts the next downloads and removes the id from every usable storage, keeping the first
 * error. In finally, under stateLock, it drops the id from wantedSongIds; a retained song is also
 * dropped from the cleared queue and its list entry is enqueued again. Listeners are notified for
 * the id, and the error, or null, is posted to the callback.
 */
package com.dralera.client.ui.ktv

import android.util.Log
import java.io.IOException
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Job
import u5.D_2

class RemoveKtvDownloadTask(
    private val task: Job?,
    private val manager: KtvDownloadManager,
    private val downloadId: Long,
    private val callback: (Throwable?) -> Unit
) {
    suspend fun run() {
        var failure: Throwable? = null
        try {
            // With a null task there is nothing to wait for.
            task?.join()
            synchronized(manager.queueLock) {
                // Reference equality: if another job has since been registered for this id, its
                // entries are left alone.
                if (manager.activeJobs[downloadId] === task) {
                    manager.activeJobs.remove(downloadId)
                    manager.activeSongIds.remove(downloadId)
                    val session = manager.sessionTokens.remove(downloadId)
                    session?.token?.let { D_2.g(it) }
                }
            }
            manager.startNextDownloads()
            val storages = manager.getStorages(writableOnly = false)
            storages
                .filter { manager.isStorageUsable(it) }
                .forEach { storage ->
                    try {
                        storage.store.remove(downloadId)
                    } catch (error: IOException) {
                        Log.w("KtvDownload", "KTV download removal failed", error)
                        // A later storage error does not replace the first one, and the remaining
                        // storages are still processed.
                        if (failure == null) failure = error
                    } catch (error: SecurityException) {
                        Log.w("KtvDownload", "KTV download removal denied", error)
                        if (failure == null) failure = error
                    }
                }
        } catch (error: CancellationException) {
            failure = error
            throw error
        } catch (error: Exception) {
            Log.w("KtvDownload", "KTV download removal failed", error)
            // Any other error replaces a storage error that was recorded.
            failure = error
        } finally {
            // A retained song is re-queued once its stored files are gone
            val entry = synchronized(manager.stateLock) {
                manager.wantedSongIds.remove(downloadId)
                // remove returns true only when the id was present, so only retained songs are
                // enqueued again.
                if (manager.retainedSongIds.remove(downloadId)) {
                    if (manager.clearedQueue.remove(downloadId)) {
                        manager.saveClearedQueue()
                    }
                    // This is null when no list entry has the id, and then nothing is enqueued.
                    manager.downloadList.firstOrNull { it.id == downloadId }
                } else {
                    null
                }
            }
            manager.notifyChanged(downloadId)
            entry?.let { manager.enqueue(it) }
            manager.mainHandler.post { callback(failure) }
        }
    }
}
