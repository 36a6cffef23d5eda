/*
 * Routes each category event from the view model to a CategoryEventHandler, suspending while
 * collecting.
 */
package app.vod

import com.dralera.client.ui.vod.VodFragment

private suspend fun VodFragment.observeCategoryState() {
    vm.categoryEvents.collect(CategoryEventHandler(this))
}
