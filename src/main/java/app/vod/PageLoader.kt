/*
 * Holds two loaders. One fetches an earlier category page and hands it to
 * applyPreviousCategoryPage. The other loads VOD content into the view model's contentState. Both
 * rethrow failures after handling them.
 */
package app.vod

import android.util.Log
import android.widget.Toast
import app.di.AppContainer
import app.ui.SuccessResult
import com.dralera.client.R
import com.dralera.client.ui.vod.VodCategoryPlaylistFragment
import java.util.concurrent.CancellationException

private suspend fun VodCategoryPlaylistFragment.loadPreviousCategoryPage(
    request: CategoryPageRequest,
    visibleSearch: Boolean
) {
    try {
        val repository = AppContainer.from(requireContext()).repository
        // Previous pages are always read without forcing a refresh.
        val (pageItems, hasPrevious) = fetchVodCategoryPage(
            repository = repository,
            categoryId = request.query.categoryId,
            page = request.page,
            genre = request.query.genre,
            forceRefresh = false
        )
        applyPreviousCategoryPage(request, pageItems, hasPrevious, visibleSearch)
    } catch (throwable: Exception) {
        if (throwable is CancellationException) throw throwable
        if (_b == null || !categoryPager.shouldLoad(request)) return
        // Marks the previous-page load as failed and clears its reveal request.
        previousCategoryPageFailed = true
        previousCategoryPageRevealRequested = false
        Log.w("VodCategoryPlaylist", "Failed previous VOD page ${request.page}", throwable)
        Toast.makeText(requireContext(), R.string.error_network_load, Toast.LENGTH_LONG).show()
        throw throwable
    }
}

private suspend fun VodViewModel.loadVodByCategoryOrScope(categoryId: String?, isScopeSelection: Boolean) {
    val result = try {
        Result.success(
            if (isScopeSelection) {
                contentSource.loadVodByCategory(categoryId)
            } else {
                contentSource.getCategories(categoryId)
            }
        )
    } catch (e: CancellationException) {
        throw e
    } catch (e: Exception) {
        Result.failure(e)
    }
    result.onSuccess { filteredItems ->
        contentState.value = SuccessResult(filteredItems)
        // Success also clears pendingState. On failure, handleError runs and getOrThrow then
        // rethrows the exception.
        pendingState.value = null
    }.onFailure { throwable ->
        handleError(throwable)
    }.getOrThrow()
}
