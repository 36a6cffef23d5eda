/*
 * Forwards every loading-state value to the fragment's feedback message until the collecting
 * coroutine is cancelled.
 */
package app.vod

import com.dralera.client.ui.vod.VodCategoryPlaylistFragment

class VodPageRequestObserver(
    private val fragment: VodCategoryPlaylistFragment
) {
    suspend fun observe() {
        fragment.pageRequests.loadingState.collect { isLoading ->
            fragment.feedbackMessage(isLoading)
        }
    }
}
