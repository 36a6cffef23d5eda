package app.account

import android.util.Log
import com.dralera.client.ui.me.MeFragment
import app.di.AppContainer
import kotlinx.coroutines.CancellationException

internal suspend fun MeFragment.ReportSettingsUpgradeTask(noticeId: Int) {
    try {
        // requireContext throws when the fragment is detached. That exception is caught and logged
        // below.
        val container = AppContainer.of(requireContext())
        container.apiRepository.reportUpgrade(
            eventType = "notified",
            noticeId = noticeId,
            noticeChannel = "settings",
        )
    } catch (throwable: CancellationException) {
        // Cancellation is rethrown. Other reporting failures are only logged and never reach the
        // UI.
        throw throwable
    } catch (throwable: Exception) {
        Log.w("MeFragment", "Failed to report settings upgrade notification", throwable)
    }
}
