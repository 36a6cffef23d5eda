/*
 * Runs one suspendable upgrade download, passing the stored url and checksum to the service.
 */
package app.ui

import com.dralera.client.ui.common.UpgradeDownloadService

class DownloadUpgradeTask(
    private val service: UpgradeDownloadService,
    private val url: String,
    private val checksum: String,
) {
    suspend fun run() {
        service.download(url, checksum)
    }
}
