/*
 * Waits for a moment when a geo compliance dialog can be shown on the host activity, then shows it
 * at most once per process. It checks up to ten times, one second apart. It stops early if the
 * shared static flag is already set or the activity is finishing or destroyed. It shows the dialog
 * only when the activity is resumed and AppExitState.current() is non-null.
 */
package app.nav

import androidx.lifecycle.Lifecycle
import app.ui.AppExitState
import com.dralera.client.ui.MainActivity
import kotlinx.coroutines.delay

class GeoComplianceWatcher(
    private val hostActivity: MainActivity
) : suspend () -> Unit {
    override suspend fun invoke() {
                repeat(10) {
                    if (MainActivity.geoComplianceNoticeShown || hostActivity.isFinishing || hostActivity.isDestroyed) return
                    if (hostActivity.lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) {
                        AppExitState.current()?.let { exitState ->
                            MainActivity.geoComplianceNoticeShown = true
                            hostActivity.showGeoComplianceDialog(exitState)
                            return
                        }
                    }
                    delay(1000)
                }
    }
}
