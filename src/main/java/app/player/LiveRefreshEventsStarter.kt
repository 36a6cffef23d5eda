/*
 * Suspends collecting the view model's refreshEvents into LiveFragmentCallback kind 2.
 */
package app.player

import com.dralera.client.ui.live.LiveFragment

internal class LiveRefreshEventsStarter(
    private val fragment: LiveFragment,
) {
    suspend fun start() {
        fragment.vm.refreshEvents.collect(LiveFragmentCallback(fragment, 2))
    }
}
