/*
 * Loads grouped VOD sections for several category ids, merges their filter flags into one category
 * and writes it into the fragment. Both success and failure first check that the fragment's token
 * and selected category still match the captured ones, so results of a superseded load are
 * dropped. Failures are shown, then rethrown.
 */
package app.vod

import app.di.AppContainer
import app.di.contentRepository
import app.model.VodGroupedCategory
import app.repo.ApiRepository
import com.dralera.client.ui.vod.VodCategoryPlaylistFragment
import kotlinx.coroutines.CancellationException

class VodCategoryPosterLoader(
    private val fragment: VodCategoryPlaylistFragment,
    private val categoryIds: List<Long>,
    private val categoryId: Long,
    private val isAdultFilter: Boolean,
    private val loadToken: Long,
    private val selectedCategory: Long,
    private val keepFilters: Boolean,
    private val autoApply: Boolean
) {
    suspend fun load() {
        // Without a view there is nothing to show a refresh spinner on, so the load is skipped
        // entirely.
        val binding = fragment._binding ?: return
        binding.swipeRefresh.isRefreshing = true
        runCatching {
            val appContainer = AppContainer.from(fragment.requireContext())
            val repo = appContainer.contentRepository
            val aggregator = ApiRepository(9)
            categoryIds.forEach { id ->
                val grouped = repo.getGroupedVod(id, isAdultFilter, false)
                aggregator.mergeFlagsBySource(grouped.sections)
            }
            VodGroupedCategory(categoryId, "", aggregator.buildFilterGroups())
        }.onSuccess { grouped ->
            if (loadToken != fragment.loadThirdAndPostersToken || fragment.selectedCategoryId != selectedCategory) return
            // The binding is read again because the view may have been destroyed while the
            // repository calls were suspended.
            val b = fragment._binding ?: return
            b.swipeRefresh.isRefreshing = false
            // In home recommend mode only non-empty sections are rendered; if every section is
            // empty, control falls through to the normal rebuild below.
            if (fragment.isHomeRecommendMode) {
                val nonEmpty = grouped.sections.filter { it.items.isNotEmpty() }
                if (nonEmpty.isNotEmpty()) {
                    fragment.renderHomeRecommendSections(nonEmpty)
                    fragment.isPosterLoading = false
                    return@onSuccess
                }
            }
            fragment.sections = grouped.sections
            // Prefers the "__all__" section's items; otherwise flattens every section keeping the
            // first item per id, e.g. sections [1,2] and [2,3] give [1,2,3].
            fragment.allItemsInCategory = fragment.sections.firstOrNull { it.key == "__all__" }?.items
                ?: fragment.sections.flatMap { it.items }.distinctBy { it.id }
            fragment.loadedCategoryId = categoryId
            fragment.updateFilterRowsAfterLoad(keepCurrentFilterRows = keepFilters)
            fragment.appliedRegionCategoryId = fragment.selectedRegionCategoryId
            fragment.applyFilters(apply = autoApply)
            fragment.isPosterLoading = false
            if (fragment.activeGenres().contains(fragment.selectedTypeKey)) {
                fragment.loadStructuredPosters(
                    countryCode = null,
                    genreKey = fragment.selectedTypeKey
                )
            }
        }.onFailure { error ->
            // Only ordinary exceptions are turned into a load failure; everything else propagates untouched.
            if (error !is Exception || error is CancellationException) throw error
            // Only the still-current load updates the UI; the error is rethrown either way.
            if (loadToken == fragment.loadThirdAndPostersToken && fragment.selectedCategoryId == selectedCategory) {
                val b = fragment._binding
                if (b != null) {
                    b.swipeRefresh.isRefreshing = false
                    fragment.showLoadFailure(error)
                    fragment.isPosterLoading = false
                }
            }
            throw error
        }
    }
}
