/*
 * Keeps the page gate and the page requests active while the calling coroutine runs, and turns
 * both off again once it is cancelled.
 */
package app.vod

import com.dralera.client.ui.vod.VodFragment
import kotlinx.coroutines.awaitCancellation

private suspend fun VodFragment.pageLoadingGuard(): Nothing {
        vm.pageGate.setActive(true)
        pageRequests.setActive(true)
        try {
            awaitCancellation()
        } finally {
            vm.pageGate.setActive(false)
            pageRequests.setActive(false)
        }
    }
