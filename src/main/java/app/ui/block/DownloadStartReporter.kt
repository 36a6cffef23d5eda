package app.ui.block

import app.di.AppContainer
import com.dralera.client.ui.block.BlockingActivity

private suspend fun BlockingActivity.reportUpgradeDownloadStart() {

    // Best effort: a failure is logged and never thrown to the caller.
    runCatching {
        AppContainer.get(this).sessionManager.reportUpgrade("download_start")
    }.onFailure { throwable ->
        android.util.Log.w("BlockingUpgrade", "report upgrade download_start failed", throwable)
    }
}
