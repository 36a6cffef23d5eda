/*
 * Marks both the view model's page loading and pageRequests as loading until the calling coroutine
 * is cancelled, then clears both.
 */
package app.vod

import com.dralera.client.ui.vod.VodFragment
import kotlinx.coroutines.awaitCancellation

internal suspend fun VodFragment.collectPageLoading() {
    vm.pageLoading.setLoading(true)
    pageRequests.setLoading(true)
    try { awaitCancellation() }
    finally {
        vm.pageLoading.setLoading(false)
        pageRequests.setLoading(false)
    }
}
