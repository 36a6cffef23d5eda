package app.player

import app.nav.ActivityEventCollector
import com.dralera.client.ui.live.PlayerActivity

internal class EpgFlowCollector(private val activity: PlayerActivity) {
    suspend fun collect() {
        // Suspends while collecting and returns only when the flow completes or is cancelled.
        activity.epgVm.current.collect(ActivityEventCollector(3, activity))
    }
}
