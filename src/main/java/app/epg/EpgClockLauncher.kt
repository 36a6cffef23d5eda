/*
 * Runs the clock ticker only while the activity is started; each stop cancels it and each later
 * start runs it again.
 */
package app.epg

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import com.dralera.client.ui.epg.EpgActivity

internal object EpgClockLauncher {
    suspend fun launch(activity: EpgActivity) {
        activity.repeatOnLifecycle(Lifecycle.State.STARTED) {
            EpgClockTicker.tick(this, activity)
        }
    }
}
