/*
 * Polls once a second, up to maxChecks times, for a pending geo-compliance notice, and shows it
 * once the activity is resumed. The static geoComplianceNoticeShown flag ends this loop, and any
 * later one, as soon as a notice has been shown.
 */
package app.launch

import app.ui.AppExitState
import com.dralera.client.ui.MainActivity
import androidx.lifecycle.Lifecycle
import kotlinx.coroutines.delay

class GeoNoticeLoop(
    private val hostActivity: MainActivity
) {
    private var checkIndex = 0
    private var currentActivity: MainActivity = hostActivity
    private var maxChecks = 10

    suspend fun run() {
        while (checkIndex < maxChecks && !MainActivity.geoComplianceNoticeShown && !currentActivity.isFinishing && !currentActivity.isDestroyed) {
            // A notice that arrives while the activity is not resumed stays pending, but the pass
            // still counts toward maxChecks.
            if (currentActivity.lifecycle.currentState >= Lifecycle.State.RESUMED) {
                val notice = AppExitState.pendingNotice.get()
                if (notice != null) {
                    MainActivity.geoComplianceNoticeShown = true
                    currentActivity.showGeoComplianceDialog(notice)
                    break
                }
            }
            // With maxChecks at 10, the loop gives up after about ten seconds.
            delay(1_000L)
            checkIndex += 1
        }
    }
}
