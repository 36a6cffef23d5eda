/*
 * Fetches items for a set of filter categories with a country and genre applied, then commits that
 * selection to the fragment. A failure rolls the fragment's selection back to the region and type
 * values captured before the load, warns the user and rethrows. Each UI update is guarded by
 * countryLoadToken so only the latest request writes state.
 */
package app.vod

import android.util.Log
import android.widget.Toast
import com.dralera.client.R
import com.dralera.client.ui.vod.VodCategoryPlaylistFragment
import kotlinx.coroutines.CancellationException

class VodCountryFilterLoader(
    private val fragment: VodCategoryPlaylistFragment,
    private val categories: List<Long>,
    private val loadToken: Long,
    private val categoryId: Long,
    private val country: String?,
    private val genre: String?,
    private val regionCountry: String?,
    private val typeKey: String?,
    private val regionCategoryId: Long?
) {
    suspend fun load() {
        try {
            val appContainer = AppContainer.from(fragment.requireContext())
            val repo = appContainer.contentRepository
            val fetcher = PlaylistPageFetch(repo, country, genre)
            val loaded = fragment.loadFilterCategories(categories) { page ->
                fetcher.fetch(page)
            }
            // Duplicates across categories are dropped by id, keeping the first occurrence.
            val distinctItems = loaded.toMutableList().distinctBy { it.id }
            if (fragment._binding == null || loadToken != fragment.countryLoadToken) return
            if (fragment.selectedCategoryId != categoryId) return
            fragment.selectedCountry = country
            // A null genre is stored as the "__all__" key, the same value used for the applied
            // genre.
            fragment.selectedTypeKey = genre ?: "__all__"
            fragment.selectedSectionKey = fragment.selectedTypeKey
            fragment.countryItems = distinctItems
            fragment.appliedCountry = country
            fragment.appliedGenre = genre ?: "__all__"
            fragment.rebuildYearChips()
            fragment.applyFilters(apply = false)
        } catch (error: Exception) {
            // Cancellation is rethrown before any rollback, so a cancelled load leaves the
            // selection untouched.
            if (error is CancellationException) throw error
            if (fragment._binding == null || loadToken != fragment.countryLoadToken) return
            fragment.selectedCountry = regionCountry
            fragment.selectedTypeKey = typeKey
            fragment.selectedSectionKey = fragment.selectedTypeKey
            fragment.selectedRegionCategoryId = regionCategoryId
            fragment.syncFilterChipSelection(fragment.binding.regionChipRow, fragment.selectedCountry ?: fragment.selectedRegionCategoryId)
            fragment.syncThirdSelection()
            Log.w("VodCategoryPlaylist", "Failed to load VOD structured filter", error)
            Toast.makeText(fragment.requireContext(), fragment.getString(R.string.vod_filter_load_failed), Toast.LENGTH_LONG).show()
            throw error
        } finally {
            // Runs after early returns too, but only the current request clears the loading flag
            // and spinner.
            if (fragment._binding != null && loadToken == fragment.countryLoadToken) {
                fragment.isPosterLoading = false
                fragment.binding.swipeRefresh.isRefreshing = false
            }
        }
    }

}
