/*
 * Reports an upgrade notice from settings as a "notified" event, sending noticeId as
 * toVersionCode. Cancellation propagates, and other exceptions are only logged.
 */
package app.account

import android.util.Log
import com.dralera.client.ui.me.MeFragment
import app.di.AppContainer
import app.di.apiRepository
import kotlinx.coroutines.CancellationException

internal suspend fun MeFragment.ReportSettingsUpgradeTask(noticeId: Int) {
    try {
        val container = AppContainer.of(requireContext())
        container.apiRepository.sendUpgradeReport(
            event = "notified",
            toVersionCode = noticeId,
            reason = "settings",
        )
    } catch (throwable: CancellationException) {
        throw throwable
    } catch (throwable: Exception) {
        Log.w("MeFragment", "Failed to report settings upgrade notification", throwable)
    }
}
