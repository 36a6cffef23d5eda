/*
 * Clears every usable download storage and then the storage for the manager's app context, keeping
 * the first error seen. In the finally block, under stateLock, it unpauses the manager, empties
 * and saves the cleared-queue and cleared-all records if queueDirty is set, and reads the download
 * list. It then notifies listeners with a null id, enqueues each listed entry again and posts the
 * error, or null, to the callback on the main handler.
 */
package com.dralera.client.ui.ktv

import android.util.Log
import java.io.IOException
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Job
import u5.D_2

class ClearKtvDownloads(
    private val entries: List<Job>,
    private val manager: KtvDownloadManager,
    private val callback: (Throwable?) -> Unit
) {
    suspend fun run() {
        var failure: Throwable? = null
        try {
            D_2.u(entries)
            val storages = manager.getStorages(writableOnly = false)
            storages
                .filter { manager.isStorageUsable(it) }
                .forEach { storage ->
                    try {
                        storage.store.clear()
                    } catch (error: IOException) {
                        Log.w("KtvDownload", "KTV download storage clear failed", error)
                        // Only the first storage error is kept, and the loop still goes on to
                        // clear the other storages.
                        if (failure == null) failure = error
                    } catch (error: SecurityException) {
                        Log.w("KtvDownload", "KTV download storage clear denied", error)
                        if (failure == null) failure = error
                    }
                }
            // Storage errors are caught inside the loop, so this step still runs after them.
            val orgStore = AppGlobals.storageManager.forContext(manager.appContext)
            orgStore.clear()
        } catch (error: IOException) {
            Log.w("KtvDownload", "KTV download clear failed", error)
            // An error from outside the loop replaces any storage error that was recorded.
            failure = error
        } catch (error: SecurityException) {
            Log.w("KtvDownload", "KTV download clear denied", error)
            failure = error
        } catch (error: CancellationException) {
            failure = error
            // The error is recorded before it is rethrown, so the callback posted from finally
            // still reports the cancellation.
            throw error
        } catch (error: Exception) {
            Log.w("KtvDownload", "KTV download clear failed", error)
            failure = error
        } finally {
            // Queue state is restored and the result reported whether or not clearing succeeded
            val queuedEntries = synchronized(manager.stateLock) {
                manager.paused = false
                if (manager.queueDirty) {
                    manager.queueDirty = false
                    manager.clearedQueue.clear()
                    manager.saveClearedQueue()
                    manager.clearedAll.clear()
                    manager.saveClearedAll()
                }
                // The list is only read under the lock; enqueue runs after the lock is released.
                manager.downloadList
            }
            manager.notifyChanged(null)
            queuedEntries.forEach { manager.enqueue(it) }
            manager.mainHandler.post { callback(failure) }
        }
    }
}
