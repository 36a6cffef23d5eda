/*
 * Fetches the genre list of a VOD category, normalises it and rebuilds the type chips, but only if
 * the result still matches the current view, category and load token.
 */
package app.vod

import android.util.Log
import android.widget.Toast
import app.di.AppContainer
import app.di.contentRepository
import com.dralera.client.R
import com.dralera.client.ui.vod.VodCategoryPlaylistFragment
import java.util.concurrent.CancellationException

internal suspend fun VodCategoryPlaylistFragment.loadGenreMenu(
    forceRefresh: Boolean,
    categoryId: Long,
    token: Long
) {
    try {
        val info = AppContainer.from(requireContext()).contentRepository.getVodCategory(forceRefresh, categoryId)
        // Comparing the token with loadThirdAndPostersToken discards results from an older load,
        // so a slow response cannot overwrite newer chips.
        if (_b == null || isFilterPageMode || selectedCategoryId != categoryId || token != loadThirdAndPostersToken) return
        categoryGenres = VodHelper.normalizeFilterValues(info.genres)
        categoryGenresLoadedId = categoryId
        rebuildTypeChips()
        applyHeaderModeVisibility()
    } catch (throwable: Exception) {
        if (throwable is CancellationException) throw throwable
        // Unlike the success path, the failure path does not check the selected category or the
        // filter mode.
        if (_b == null || token != loadThirdAndPostersToken) return
        Log.w("VodCategoryPlaylist", "Failed to load genre menu for VOD category $categoryId", throwable)
        Toast.makeText(requireContext(), getString(R.string.error_genre_menu_load), Toast.LENGTH_LONG).show()
        throw throwable
    }
}
