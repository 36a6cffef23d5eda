/*
 * Checks about once a second, for up to sixty tries, for a pending geo-compliance notice and shows
 * it in a dialog while the home activity is resumed and not finishing or destroyed.
 */
package com.dralera.client.ui.itv

import androidx.lifecycle.Lifecycle
import app.ui.AppExitState
import kotlinx.coroutines.delay

class GeoComplianceNoticePoller(private val itvActivity: ItvHomeActivity) {

    suspend fun poll() {
        repeat(60) {
            if (itvActivity.geoComplianceNoticeShown || itvActivity.isFinishing || itvActivity.isDestroyed) return
            // A paused activity still uses up one of the sixty tries.
            if (!itvActivity.lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) {
                delay(1_000L)
                return@repeat
            }
            val pendingNotice = AppExitState.pendingNotice.get()
            if (pendingNotice != null) {
                // Set before the dialog opens so that any later check of the flag stops at once.
                itvActivity.geoComplianceNoticeShown = true
                itvActivity.showGeoComplianceDialog(pendingNotice)
                return
            }
            delay(1_000L)
        }
        // Only reached after all sixty tries; the early returns leave this flag unchanged.
        itvActivity.geoComplianceNoticeChecking = false
    }
}
