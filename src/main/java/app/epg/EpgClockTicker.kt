/*
 * Sets the activity's clock text at once and then every 30 seconds, until the scope is no longer
 * active or the delay is cancelled.
 */
package app.epg

import com.dralera.client.ui.epg.EpgActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive

internal object EpgClockTicker {
    suspend fun tick(scope: CoroutineScope, activity: EpgActivity) {
        while (scope.isActive) {
            activity.binding.clockText.text = activity.buildStatusClockText()
            delay(30_000L)
        }
    }
}
