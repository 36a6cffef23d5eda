/*
 * Runs the target's download after waiting delayMillis; a zero or negative delay starts it at
 * once.
 */
package app.vod

import kotlinx.coroutines.delay

internal class DelayedDownloadStart(
    private val delayMillis: Long,
    private val downloader: VodDownloadManager,
    private val target: PlaybackRequest,
) {
    suspend operator fun invoke() { if (delayMillis > 0L) delay(delayMillis); downloader.runDownload(target) }
}
