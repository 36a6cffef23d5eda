package app.player

import app.di.AppContainer
import app.di.riskRepo
import com.dralera.client.ui.live.PlayerActivity
import kotlinx.coroutines.CoroutineScope

/**
 * Reports the forced upgrade notice as notified; a failure is ignored.
 */
class TimeshiftNotifier(
    private val versionCode: Int,
    private val activity: PlayerActivity
) {
    suspend operator fun invoke(kfcLauncher: CoroutineScope) {
        // Every error, cancellation included, is swallowed, so a failed report never reaches the
        // caller.
        runCatching {
            AppContainer.get(activity).riskRepo.sendUpgradeReport("notified", versionCode, "force")
        }
    }
}
