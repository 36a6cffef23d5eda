/*
 * Sends one upgrade report chosen by kind. Kind 0 reports a forced-upgrade notification, kind 1 an
 * optional one, and any other kind the start of an optional download, each tagged with code. A
 * failed report never escapes, except cancellation, which is rethrown so the calling coroutine
 * still stops. Only the download-start failure is logged.
 */
package app.launch

import android.util.Log
import app.di.AppContainer
import app.di.apiRepository
import com.dralera.client.ui.MainActivity
import java.util.concurrent.CancellationException

class UpgradeNotifier(
    private val kind: Int,
    private val activity: MainActivity,
    private val code: Int,
) {
    suspend fun run() {
        when (kind) {
            0 -> {
                try {
                    val component = AppContainer.from(activity)
                    component.apiRepository.sendUpgradeReport("notified", code, "force")
                } catch (cancellation: CancellationException) {
                    throw cancellation
                } catch (ignored: Exception) {
                    // reporting failures are ignored
                }
            }
            1 -> {
                try {
                    val component = AppContainer.from(activity)
                    component.apiRepository.sendUpgradeReport("notified", code, "optional")
                } catch (cancellation: CancellationException) {
                    throw cancellation
                } catch (ignored: Exception) {
                    // reporting failures are ignored
                }
            }
            else -> {
                try {
                    val component = AppContainer.from(activity)
                    component.apiRepository.sendUpgradeReport("download_start", code, "optional")
                } catch (cancellation: CancellationException) {
                    throw cancellation
                } catch (exception: Exception) {
                    Log.w("MainActivity", "report upgrade download_start failed", exception)
                }
            }
        }
    }
}
