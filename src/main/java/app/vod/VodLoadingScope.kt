/*
 * Keeps page requests active while the resumed block runs, with a collector and an observer
 * launched as children of the given scope.
 */
package app.vod

import com.dralera.client.ui.vod.VodCategoryPlaylistFragment
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.awaitCancellation
import kotlinx.coroutines.launch

class VodLoadingScope(
    private val fragment: VodCategoryPlaylistFragment
) {
    suspend fun load(scope: CoroutineScope) {
        fragment.pageRequests.setActive(active = true)
        scope.launch {
            VodPageRequestCollector(fragment).collect()
        }
        scope.launch {
            VodPageRequestObserver(fragment).observe()
        }
        try {
            // Suspends until the scope is cancelled, so the finally deactivates requests.
            awaitCancellation()
        } finally {
            fragment.pageRequests.setActive(active = false)
        }
    }
}
