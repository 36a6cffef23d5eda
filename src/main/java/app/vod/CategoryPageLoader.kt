/*
 * Loads one page of a VOD category through fetchVodCategoryPage and passes it to showCategoryPage,
 * but only while categoryPager.shouldLoad accepts the request. Page 1 shows the swipe-refresh
 * spinner, and later pages show the loading status text instead.
 */
package app.vod

import android.util.Log
import android.view.View
import android.widget.Toast
import app.repo.ContentRepository
import com.dralera.client.R
import com.dralera.client.ui.vod.VodCategoryPlaylistFragment
import java.util.concurrent.CancellationException

private suspend fun VodCategoryPlaylistFragment.loadCategoryPage(
    request: CategoryPageRequest,
    repository: ContentRepository,
    forceRefresh: Boolean,
    replace: Boolean
) {
    if (!categoryPager.shouldLoad(request)) return
    categoryPageFailed = false
    isPosterLoading = request.page == 1
    b.swipeRefresh.isRefreshing = request.page == 1
    b.statusText.setText(R.string.loading)
    b.statusText.visibility = if (request.page > 1) View.VISIBLE else View.GONE
    try {
        val (pageItems, hasNextPage) = fetchVodCategoryPage(
            repository = repository,
            categoryId = request.query.categoryId,
            page = request.page,
            genre = request.query.genre,
            forceRefresh = forceRefresh
        )
        showCategoryPage(request, pageItems, hasNextPage, replace)
    } catch (throwable: Exception) {
        if (throwable is CancellationException) throw throwable
        // While fetching, the view may be destroyed or the request superseded. In that case the
        // failure is dropped instead of being written into the UI.
        if (_b == null || !categoryPager.shouldLoad(request)) return
        categoryPageFailed = true
        isPosterLoading = false
        b.swipeRefresh.isRefreshing = false
        b.statusText.setText(R.string.error_network_load)
        b.statusText.visibility = View.VISIBLE
        Log.w("VodCategoryPlaylist", "Failed to load VOD category ${request.query.categoryId} page ${request.page}", throwable)
        Toast.makeText(requireContext(), R.string.error_network_load, Toast.LENGTH_LONG).show()
        // After the failure is flagged and the user is notified, the exception still propagates to
        // the caller.
        throw throwable
    }
}
