/*
 * Builds the downloads tab from the shared VodDownloadManager singleton: render merges unfinished
 * tasks and finished downloads into one newest-first list, diffs it into a HistoryAdapter and
 * writes the storage summary. The adapter's two callbacks route card clicks to playDownloaded and
 * confirmDeleteDownload. playDownloaded plays a finished file, retries a failed task or flags it
 * as blocked by storage. The listener re-renders the tab on manager changes, but only between
 * onResume and onPause. Reads and writes of the manager's tasks happen under manager.lock.
 */
package com.dralera.client.ui.history

import android.content.DialogInterface
import android.net.Uri
import android.view.Gravity
import android.widget.TextView
import android.widget.Toast
import androidx.recyclerview.widget.DiffUtil
import app.history.DeleteConfirmHandler
import app.history.HistoryTab
import app.history.HistoryAdapter
import app.playback.PlayHistoryStore
import app.repo.EpisodeTarget as EpisodeKey
import app.repo.MovieTarget as DetailKey
import app.ui.DialogFactory
import app.vod.DownloadEntry
import app.vod.DownloadStatus
import app.vod.StorageUtils
import app.vod.VodDownloadManager
import com.dralera.client.R
import com.dralera.client.ui.live.PlayerActivity
import java.io.File

/**
 * HistoryFavoriteActivity's downloads tab over the VOD download manager: its entries, storage
 * summary, play, retry, delete and clear (the activity's own code, moved here behind DownloadsTab).
 */
class HistoryDownloadsTab(private val activity: HistoryFavoriteActivity) : DownloadsTab {
    /**
     * Shared singleton: the tasks, lock, caches and listeners used below belong to it, not to this
     * tab.
     */
    private val manager = VodDownloadManager.getInstance(activity)
    /**
     * A card click plays or retries the entry, and a delete click asks before removing it.
     */
    private val downloadedVodAdapter = HistoryAdapter(::playDownloaded, ::confirmDeleteDownload)
    override val adapter get() = downloadedVodAdapter

    /**
     * Kept as a field so onPause removes the same instance onResume added. Ignores changes while
     * another tab is shown or the activity is going away.
     */
    private val downloadChangeListener: () -> Unit = {
        if (activity.currentTab == HistoryTab.MY_DOWNLOADS && !activity.isFinishing && !activity.isDestroyed) {
            activity.renderDownloadedContent()
        }
    }

    override fun onResume() {
        // Must be paired with onPause; otherwise the manager keeps a listener that holds a
        // finishing activity.
        manager.listeners.add(downloadChangeListener)
    }

    override fun onPause() {
        manager.listeners.remove(downloadChangeListener)
    }

    override fun enableRemoteMode() {
        // Switches only once, since a full rebind of every card is costly.
        if (!downloadedVodAdapter.remoteMode) {
            downloadedVodAdapter.remoteMode = true
            downloadedVodAdapter.notifyDataSetChanged()
        }
    }

    override fun setCardSize(width: Int, height: Int) {
        // Rebinds the cards only when the size really changes, so repeated layout passes do not
        // redraw the grid.
        if (downloadedVodAdapter.cardWidth != width || downloadedVodAdapter.cardHeight != height) {
            downloadedVodAdapter.cardWidth = width
            downloadedVodAdapter.cardHeight = height
            downloadedVodAdapter.notifyItemRangeChanged(0, downloadedVodAdapter.itemCount)
        }
    }

    /**
     * Out-of-range positions give null, not an exception.
     */
    override fun keyAt(position: Int): String? = downloadedVodAdapter.items.getOrNull(position)?.request?.key()

    override fun indexOfKey(key: String): Int = downloadedVodAdapter.indexOfKey(key)

    /**
     * Only finished downloads are searched, with an exact match on both ids. The first match wins
     * if the manager lists the pair twice.
     */
    override fun downloadedFile(vodId: Long, episodeId: Long): String? =
        manager.downloadedItems().firstOrNull { it.request.vodId == vodId && it.request.episodeId == episodeId }?.framePath

    override fun render(storageText: TextView): Int {
        // One snapshot serves both lists, so a task that finishes mid-render is not shown twice.
        val downloadedItems = manager.downloadedItems()
        // Insertion order is not needed here; the set only answers "already downloaded?" for each
        // task.
        val downloadedKeys = downloadedItems.mapTo(LinkedHashSet()) { it.key() }
        val historyByVodId = PlayHistoryStore.loadPlayHistory(manager.app).associateBy { it.vodId }
        // Tasks that have not produced a finished download yet.
        val pendingEntries = synchronized(manager.lock) {
            // Taken under the same lock playDownloaded holds while flagging a task. A task whose
            // key already has a finished download is skipped, so each key gives at most one entry.
            manager.tasks.values
                .filter { !downloadedKeys.contains(it.request.key()) }
                .map { task ->
                    val history = VodDownloadManager.findHistory(
                        historyByVodId,
                        task.request.vodId,
                        task.request.episodeId,
                    )
                    // Pending rows have no item, use the task's byte count as their size, and show
                    // the storage-blocked mark only while the task is FAILED.
                    DownloadEntry(
                        task.request,
                        null,
                        task.status,
                        task.progress,
                        task.downloadedBytes,
                        history?.progressPercent,
                        history?.framePath,
                        task.status == DownloadStatus.FAILED && task.storageBlocked,
                    )
                }
        }
        // Finished rows have no phase, a fixed progress of 100 and the size of the folder holding
        // the file.
        val completedEntries = downloadedItems.map { item ->
            // The entry keeps the request the manager stored for this download.
            val request = item.request
            val history = VodDownloadManager.findHistory(historyByVodId, request.vodId, request.episodeId)
            // A path with no parent, such as a bare file name, gives a null folder and a size of
            // 0.
            val folder = File(item.framePath).parentFile
            val sizeBytes = if (folder == null) {
                0L
            } else {
                // Cached per key and path, so later renders do not walk the folder again. A new
                // path for the same key gets a new measurement.
                manager.folderSizeCache.getOrPut(item.key() + item.framePath) {
                    VodDownloadManager.folderSize(folder)
                }
            }
            DownloadEntry(
                request,
                item,
                null,
                100,
                sizeBytes,
                history?.progressPercent,
                history?.framePath,
                false,
            )
        }
        // Pending and finished entries are merged and sorted newest addedAtMs first.
        val entries = (pendingEntries + completedEntries)
            .sortedWith(compareByDescending { it.request.addedAtMs })
        // Skips the diff entirely when nothing changed, as on a listener call that changed nothing
        // visible.
        if (downloadedVodAdapter.items != entries) {
            val oldItems = downloadedVodAdapter.items
            // Rows match by request key; a change of progress or status alone rebinds just the
            // badges ("status" payload, as in HistoryDiffCallback variant 0).
            val diff = DiffUtil.calculateDiff(
                HistoryFavoriteActivity.TabDiff(oldItems, entries, { it.request.key() }, { it }) { old, new ->
                    if (DownloadEntry.reset(old) == DownloadEntry.reset(new)) "status" else null
                },
            )
            // Items are replaced before dispatch, so rebinds triggered by the diff read the new
            // list.
            downloadedVodAdapter.items = entries
            diff.dispatchUpdatesTo(downloadedVodAdapter)
        }
        // Pending rows count their partial bytes, so the used figure grows while downloads run.
        val usedBytes = entries.sumOf { it.sizeBytes }
        // The free figure holds back the same 100 MB reserve as the retry check and never goes
        // below 0. For example, 60 MB available shows as 0.
        storageText.text = activity.getString(
            R.string.download_storage_summary,
            StorageUtils.formatSize(usedBytes),
            StorageUtils.formatSize((manager.getAvailableStorage() - 104_857_600L).coerceAtLeast(0L)),
        )
        // The caller gets the count, for example to decide whether the tab is empty.
        return entries.size
    }

    fun playDownloaded(entry: DownloadEntry) {
        val item = entry.item
        // No item means the download has not finished.
        if (item == null) {
            if (entry.phase == DownloadStatus.FAILED) {
                // 100 MB of storage stays reserved; without it the failed task is only flagged.
                if ((manager.getAvailableStorage() - 104_857_600L).coerceAtLeast(0L) <= 0L) {
                    val key = entry.request.key()
                    // Set inside the lock and acted on outside it, so listeners never run while
                    // the lock is held.
                    var marked = false
                    synchronized(manager.lock) {
                        val task = manager.tasks[key]
                        if (task != null && !task.storageBlocked) {
                            marked = true
                            task.storageBlocked = true
                        }
                    }
                    if (marked) {
                        // Only notifies when the flag is newly set, so repeated presses do not
                        // re-render again and again.
                        manager.notifyChanged()
                    }
                    return
                }
                // Retries the stored request unchanged.
                manager.enqueue(listOf(entry.request))
                Toast.makeText(activity, R.string.download_retry_started, Toast.LENGTH_SHORT).show()
            } else {
                Toast.makeText(activity, R.string.download_in_progress, Toast.LENGTH_SHORT).show()
            }
            return
        }
        val downloaded = item.request
        // Remembered so the activity can put focus back on this card after playback.
        activity.pendingFocusDownloadKey = downloaded.key()
        // A positive episodeId plays the episode. Any other value, such as -1 for a whole title,
        // plays the title.
        val key = if (downloaded.episodeId > 0) EpisodeKey(downloaded.vodId, downloaded.episodeId) else DetailKey(downloaded.vodId)
        // The episode title is used, or the title's own name when that is blank.
        val title = downloaded.title.ifBlank { downloaded.vodTitle }

        PlayerActivity.launch(
            context = activity,
            target = key,
            title = title,
            url = Uri.fromFile(File(item.framePath)).toString(),
            posterUrl = downloaded.posterUrl,
            episodeNumber = downloaded.episodeNumber,
            vodBaseTitle = if (downloaded.episodeId > 0) downloaded.vodTitle else null,
        )
    }

    /**
     * The dialog shows the same title fallback used for playback.
     */
    fun confirmDeleteDownload(entry: DownloadEntry) {
        val title = entry.request.title.ifBlank { entry.request.vodTitle }
        DeleteConfirmHandler.confirm(activity, title) {
            manager.delete(entry.request)
            // Downloads carry no vodId here: afterItemDeleted finds the card by its key and
            // focuses the one that takes its place.
            activity.deletedDownloadKey = entry.request.key()
            // The key is set only for the duration of this call and is cleared straight after, so
            // later deletions in other tabs do not see it.
            activity.afterItemDeleted(0L)
            activity.deletedDownloadKey = null
        }
    }

    override fun confirmClear() {
        // Clearing removes every download and task through the manager, then lets the activity fix
        // focus as after a single deletion.
        val message = activity.getString(R.string.download_clear_confirm_message)
        val confirmText = activity.getString(R.string.dialog_clear)
        val cancelText = activity.getString(R.string.dialog_cancel)
        val dialog = DialogFactory.create(
            activity,
            message,
            {
                manager.clearAll()
                activity.afterItemDeleted(0L)
            },
            {},
            null,
            confirmText,
            cancelText,
            5f,
            2f,
            false, Gravity.CENTER, false, 0,
        )
        dialog.show()
        // Focus starts on Cancel, so a stray OK press on a remote does not clear everything.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE)?.requestFocus()
    }
}
