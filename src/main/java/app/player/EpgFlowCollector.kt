package app.player

import app.ui.EpgState
import com.dralera.client.ui.live.PlayerActivity

internal class EpgFlowCollector(private val activity: PlayerActivity) {
    suspend fun collect() {
        // Suspends while collecting and returns only when the flow completes or is cancelled.
        // (ActivityEventCollector case 3, left out of the build, does the same render.)
        activity.epgVm.uiState.collect { activity.renderChannelPreviewEpg(it as EpgState) }
    }
}
