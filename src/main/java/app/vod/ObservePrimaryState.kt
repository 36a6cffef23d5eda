/*
 * Routes each primary event from the view model to a PrimaryEventHandler, suspending while
 * collecting.
 */
package app.vod

import com.dralera.client.ui.vod.VodFragment

private suspend fun VodFragment.observePrimaryState() {
    vm.primaryEvents.collect(PrimaryEventHandler(this))
}
