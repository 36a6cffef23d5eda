/*
 * Polls about once a second, up to 60 times, for a pending geo-compliance notice, and shows it
 * once the activity is resumed and no login is in flight.
 */
package app.login.flow

import androidx.lifecycle.Lifecycle
import app.ui.AppExitState
import com.dralera.client.ui.login.ItvLoginActivity
import kotlinx.coroutines.delay

internal suspend fun GeoComplianceNoticeTask(activity: ItvLoginActivity) {
    repeat(60) {
        if (activity.geoComplianceNoticeShown || activity.isFinishing || activity.isDestroyed) return
        if (!activity.loginInFlight &&
            activity.lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)
        ) {
            // Taken, so the notice shows once per process.
            AppExitState.pendingNotice.getAndSet(null)?.let { notice ->
                activity.geoComplianceNoticeShown = true
                activity.showGeoComplianceDialog(notice)
                return
            }
        }
        delay(1_000)
    }
    // Reached only after all 60 polls pass without showing a notice.
    activity.geoComplianceNoticeChecking = false
}
