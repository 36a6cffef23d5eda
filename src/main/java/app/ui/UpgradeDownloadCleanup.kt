/*
 * Runs one upgrade download on the IO dispatcher, and afterwards, even on failure or cancellation,
 * releases the wake lock and leaves the foreground.
 */
package app.ui

import com.dralera.client.ui.common.UpgradeDownloadService
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class UpgradeDownloadCleanup(
    private val service: UpgradeDownloadService,
    private val startId: Int,
    private val urlArg: String,
    private val fileNameArg: String
) {
    suspend fun run() {
        try {
            withContext(Dispatchers.IO) {
                DownloadWorker(service, urlArg, fileNameArg).run()
            }
        } finally {
            service.releaseWakeLock()
            @Suppress("DEPRECATION")
            service.stopForeground(false)
            // Stops the service only if startId is still its most recent start request.
            service.stopSelfResult(startId)
        }
    }
}
