/*
 * Starts one async child per file in the media pack and suspends until every child finishes. Each
 * child downloads its file through DownloadVodItem, and all of them share the same Mutex, counter,
 * total and callbacks. Because they share one Mutex, transfers run one at a time, while checks for
 * existing files and progress updates can interleave. The result holds one Unit per file. If any
 * child throws, awaitAll rethrows that failure.
 */
package app.vod

import com.dralera.client.ui.ktv.KtvMediaPack
import java.io.File
import java.util.concurrent.atomic.AtomicInteger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.sync.Mutex

internal class DownloadAllVodItems(
    private val state: KtvMediaPack,
    private val directory: File,
    private val lock: Mutex,
    private val onItem: (Any) -> Unit,
    private val downloader: VodDownloadManager,
    private val completedCount: AtomicInteger,
    private val totalCount: Int,
    private val onDone: (Any) -> Unit,
) {
    suspend operator fun invoke(scope: CoroutineScope): List<Unit> =
        state.files.map { item ->
            scope.async {
                DownloadVodItem(
                    directory = directory,
                    itemSource = item,
                    sourceLock = lock,
                    onProgress = onItem,
                    downloader = downloader,
                    completedCount = completedCount,
                    totalCount = totalCount,
                    onDone = onDone,
                ).invoke()
            }
        }.awaitAll()
}
