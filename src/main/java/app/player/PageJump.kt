/*
 * Loads one page of a VOD category for the page-jump dialog and shows it. The load runs on the IO
 * dispatcher, then the result is kept only if the request and dialog are still current. The pager
 * either takes the page, so the posters are redrawn and the dialog closes, or rejects it, so the
 * input shows an error.
 */
package app.player

import android.util.Log
import android.widget.Button
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import app.di.AppContainer
import app.di.contentRepository
import app.vod.Request
import com.dralera.client.R
import com.dralera.client.ui.vod.VodCategoryPlaylistFragment
import java.util.concurrent.CancellationException
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun VodCategoryPlaylistFragment.jumpToPage(
    dialog: AlertDialog,
    request: Request,
    inputLayout: EditText,
    loadingState: Ref.BooleanRef,
    actionButton: Button,
) {
    // Drops a request the pager has moved past, or one from a dialog that has since been replaced.
    if (!categoryPager.matches(request) || pageJumpDialog !== dialog) return
    val query = request.query
    val targetPage = request.page
    try {
        val repo = AppContainer.get(requireContext()).contentRepository
        val page =
            withContext(Dispatchers.IO) {
                repo.getCategoryPage(query.categoryId, query.genre, targetPage, false)
            }
        // Checked again after the suspension, because the dialog, the pager's request or the view
        // binding may have changed while the page loaded.
        if (!categoryPager.matches(request) || pageJumpDialog !== dialog || binding == null) return
        if (!categoryPager.onPageLoaded(request, page.items, page.total)) {
            // Number of pages at 50 items per page.
            val pageSize = 50L
            val total = page.total.coerceAtLeast(0)
            // Ceiling division; for example, a total of 101 gives (101 + 49) / 50 = 3 pages, so a
            // jump to page 4 shows the range error with 3. A total of 0 gives 0 and the generic
            // error.
            val maxPage = ((total + pageSize - 1L) / pageSize).toInt()
            inputLayout.error = if (maxPage > 0 && targetPage > maxPage) {
                getString(R.string.vod_error_page_range, maxPage)
            } else {
                getString(R.string.vod_error_page_generic)
            }
            inputLayout.requestFocus()
            Log.w("VodCategoryPlaylist", "Invalid VOD jump response page=$targetPage total=${page.total} size=${page.items.size}")
            return
        }
        posterAdapter.releasePosters()
        allItemsInCategory = categoryPager.items
        loadedCategoryId = query.categoryId
        lastPosterFocusPosition = 0
        restorePosterFocusOnRight = false
        pendingPosterTargetPosition = RecyclerView.NO_POSITION
        renderPosters(categoryPager.items, focusFirst = true)
        updatePageJumpButton()
        dialog.dismiss()
    } catch (e: CancellationException) {
        // Rethrown so that cancellation is not shown as a failed jump.
        throw e
    } catch (e: Exception) {
        if (pageJumpDialog === dialog && binding != null) {
            inputLayout.error = getString(R.string.vod_error_page_generic)
            inputLayout.requestFocus()
            Log.w("VodCategoryPlaylist", "Failed VOD page jump category=${request.query.categoryId} page=$targetPage", e)
        }
    } finally {
        // Runs on every exit from the try; the guard at the top returns before the try and leaves
        // these untouched.
        loadingState.element = false
        inputLayout.isEnabled = true
        actionButton.isEnabled = true
        if (inputLayout.error != null) inputLayout.requestFocus()
    }
}
