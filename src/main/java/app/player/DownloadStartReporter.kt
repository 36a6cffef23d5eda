/*
 * Sends one download_start upgrade report carrying downloadId, logging any failure as a warning
 * instead of passing it to the caller.
 */
package app.player

import android.util.Log
import app.di.AppContainer
import app.di.apiRepository
import com.dralera.client.ui.live.PlayerActivity

/**
 * 升级下载起点上报。
 *
 * 行为契约：
 * 1. 通过 AppContainer 取 apiRepository.sendUpgradeReport(event="download_start", ...)。
 * 2. 任何异常只 Log.w，**绝不外抛**。
 * 3. suspend 上下文调用。
 */
class DownloadStartReporter(
    private val activity: PlayerActivity,
    private val downloadId: Int,
) {
    suspend fun report() {
        // runCatching catches every Throwable from the container lookup or the call, so report()
        // always returns normally.
        runCatching {
            val repo = AppContainer.from(activity).apiRepository
            repo.sendUpgradeReport(event = "download_start", toVersionCode = downloadId, reason = "optional")
        }.onFailure { e ->
            Log.w("PlayerActivity", "report upgrade download_start failed", e)
        }
    }
}
