/*
 * Keeps pageRequests marked as loading while two child coroutines run category updates and poster
 * loading. The finally block clears the flag once the scope is cancelled.
 */
package app.vod

import com.dralera.client.ui.vod.VodCategoryPlaylistFragment
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.awaitCancellation
import kotlinx.coroutines.launch

internal suspend fun CoroutineScope.categoryLoadingSession(fragment: VodCategoryPlaylistFragment) {
    fragment.pageRequests.setLoading(true)
    launch { fragment.runCategoryUpdates() }
    launch { fragment.runCategoryPosters() }
    try {
        awaitCancellation()
    } finally {
        fragment.pageRequests.setLoading(false)
    }
}
