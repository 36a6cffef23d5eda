package app.playback

import app.epg.EpgEventCollector
import com.dralera.client.ui.live.PlayerActivity

/** Collects the EPG view model's events for the player screen. */
internal class EpgRefresher(private val activity: PlayerActivity) {
    suspend operator fun invoke() {
        // Suspends until the flow completes or this coroutine is cancelled.
        activity.epgVm.events.collect(EpgEventCollector(3, activity))
    }
}
