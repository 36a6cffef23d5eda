/*
 * Suspends collecting the view model's errorEvents into LiveFragmentCallback kind 1.
 */
package app.player

import com.dralera.client.ui.live.LiveFragment

internal class LiveErrorEventsStarter(
    private val fragment: LiveFragment,
) {
    suspend fun start() {
        fragment.vm.errorEvents.collect(LiveFragmentCallback(fragment, 1))
    }
}
