/*
 * Suspends collecting the view model's loadingEvents into LiveFragmentCallback kind 0.
 */
package app.player

import com.dralera.client.ui.live.LiveFragment

internal class LiveLoadingEventsStarter(
    private val fragment: LiveFragment,
) {
    suspend fun start() {
        fragment.vm.loadingEvents.collect(LiveFragmentCallback(fragment, 0))
    }
}
