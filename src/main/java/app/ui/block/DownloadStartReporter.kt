/*
 * Sends a "download_start" upgrade report with reason "force" through the session manager, wrapped
 * so the activity can launch it as a coroutine block.
 */
package app.ui.block

import app.di.AppContainer
import com.dralera.client.ui.block.BlockingActivity
import kotlinx.coroutines.CoroutineScope

private suspend fun BlockingActivity.reportUpgradeDownloadStart() {

    // A failed report is only logged, so the caller goes on.
    runCatching {
        AppContainer.get(this).sessionManager.sendUpgradeReport("download_start", reason = "force")
    }.onFailure { throwable ->
        android.util.Log.w("BlockingUpgrade", "report upgrade download_start failed", throwable)
    }
}

/** Reports the start of the upgrade download, run as the activity's coroutine block. */
class DownloadStartReporter(private val activity: BlockingActivity) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = activity.reportUpgradeDownloadStart()
}
