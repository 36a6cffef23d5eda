/*
 * Starts an upgrade download in the service under its start lock, so overlapping start requests
 * are handled one at a time.
 */
package app.ui

import com.dralera.client.R
import com.dralera.client.ui.common.UpgradeDownloadService
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.withLock

class UpgradeDownloadLauncher(
    private val appService: UpgradeDownloadService,
    private val urlArg: String,
    private val fileNameArg: String,
    private val startIdArg: Int
) {
    suspend fun run() {
        appService.startLock.withLock {
            // A request for the same file while its download is still active is ignored.
            if (
                appService.downloadJob?.isActive == true &&
                UpgradeDownloadService.mutableState.value?.fileName == fileNameArg
            ) {
                return
            }
            // The old call is cancelled and its job joined before anything new starts, so the
            // previous download finishes before the new one begins.
            appService.transfer?.call?.cancel()
            appService.downloadJob?.cancelAndJoin()
            @Suppress("DEPRECATION")
            val notifText = appService.getString(R.string.download_status_starting)
            appService.startForeground(7001, appService.notification(notifText))
            appService.publish(DownloadProgress(fileNameArg, DownloadStatus.DOWNLOADING))
            appService.downloadJob = appService.scope.launch {
                UpgradeDownloadCleanup(appService, startIdArg, urlArg, fileNameArg).run()
            }
        }
    }
}
