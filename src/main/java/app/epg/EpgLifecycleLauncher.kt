/*
 * Collects guide states into the activity and adapter only while the activity is started,
 * cancelling on stop and collecting anew on each start.
 */
package app.epg

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import com.dralera.client.ui.epg.EpgActivity

internal object EpgLifecycleLauncher {
    suspend fun launch(activity: EpgActivity, adapter: ChannelEpgAdapter) {
        activity.repeatOnLifecycle(Lifecycle.State.STARTED) {
            EpgStateCollector.collect(activity, adapter)
        }
    }
}
