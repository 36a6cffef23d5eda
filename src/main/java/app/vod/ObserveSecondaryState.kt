/*
 * Routes each secondary event from the view model to a SecondaryEventHandler, suspending while
 * collecting.
 */
package app.vod

import com.dralera.client.ui.vod.VodFragment

private suspend fun VodFragment.observeSecondaryState() {
    vm.secondaryEvents.collect(SecondaryEventHandler(this))
}
