package com.dralera.client.ui.vod

import android.view.View
import android.widget.PopupWindow
import androidx.appcompat.app.l_2
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.compliance.PageRequestLoader
import app.databinding.VodCategoryPlaylistBinding
import app.vod.CategoryAdapter
import app.vod.CategoryPager
import app.vod.CategoryPageRequest
import app.vod.PosterAdapter
import app.vod.SectionAdapter
import app.vod.SortOrder
import app.vod.TextStyle
import app.vod.VodPlaybackUtils
import com.dralera.client.ui.MainActivity
import model.BundleCategory
import model.BundleCategoryGroup
import model.SectionItem
import model.VodItem
import concurrent.CoroutineJob

open class VodCategoryPlaylistFragment : Fragment() {

    companion object {
        private const val ACTION_SEARCH_ID = -1001L
        private const val ACTION_FILTER_ID = -1002L
        private const val ARG_BUNDLE_ID = "bundle_id"
        private const val ARG_CATEGORY_ID = "category_id"
        private const val TAG = "VodCategoryPlaylist"
        private const val POSTER_COLUMN_GAP_EXTRA_DP = 17.5f
        private const val POSTER_ROW_GAP_REDUCTION_DP = 25f
        private const val SECONDARY_TEXT_SIZE_SP = 29f
        private const val SECONDARY_ROW_HEIGHT_DP = 56f
        private const val SECONDARY_ROW_GAP_DP = 9f
        private const val SECONDARY_PANEL_EXTRA_WIDTH_DP = 89f
        private const val THIRD_CHIP_TEXT_SIZE_SP = 23f
        private val RECOMMEND_CATEGORY_NAMES = setOf("首页推荐", "世界杯推荐")
    }

    private val posterColumnGapScale: Float = 1f
    private val categoryPosterTextStyle: TextStyle = VodPlaybackUtils.LARGE_STYLE

    var _b: VodCategoryPlaylistBinding? = null
    var primaryAdapter: CategoryAdapter? = null
    var secondaryAdapter: CategoryAdapter? = null
    private var secondaryActionsAdapter: CategoryAdapter? = null
    private lateinit var sectionAdapter: SectionAdapter
    lateinit var posterAdapter: PosterAdapter
    private lateinit var posterGridLayoutManager: GridLayoutManager

    var bundles: List<BundleCategoryGroup> = emptyList()
    private var secondCategories: List<BundleCategory> = emptyList()
    var selectedBundleId: Long? = null
    var selectedCategoryId: Long? = null
    private var defaultCategoryIdInBundle: Long? = null
    var sections: List<SectionItem> = emptyList()
    var allItemsInCategory: List<VodItem> = emptyList()
    var selectedSectionKey: String? = null
    private var posterSpanCount: Int = 5
    private var pendingPosterRowHeightHint: Int = 0
    var pendingPosterTargetPosition: Int = RecyclerView.NO_POSITION
    var isHomeRecommendMode = false
    var isFilterPageMode = false
    open var posterOnlyLayout = false
    private var immersivePosterMode = false
    private var posterRightEdgeRepeatLocked = false
    private var categorySwitchStartedAt = 0L

    /**
     * "__all__" marks the all-types choice and matches the key of the all-items section.
     */
    var selectedTypeKey: String = "__all__"
    private var selectedYear: String = "不限年份"
    private var selectedSortMode: SortOrder = SortOrder.DEFAULT
    private var filterAllCategories = false

    var lastPosterFocusPosition = 0
    var restorePosterFocusOnRight = false
    var loadedCategoryId: Long? = null

    var filterOptionsLoaded = false
    var secondaryKeyNavigated = false
    var isPosterLoading = false

    var countryItems: List<VodItem>? = null
    var regionCountries: List<String> = emptyList()
    var appliedCountry: String? = null
    var appliedGenre: String = "__all__"
    var filterGenres: List<String> = emptyList()
    var categoryGenres: List<String> = emptyList()
    /**
     * Filter-page mode and category mode keep separate genre lists; this picks the one for the
     * current mode.
     */
    fun activeGenres(): List<String> = if (isFilterPageMode) filterGenres else categoryGenres
    var categoryGenresLoadedId: Long? = null

    var selectedCountry: String? = null
    var selectedRegionCategoryId: Long? = null
    var appliedRegionCategoryId: Long? = null
    var previousCategoryPageRevealRequested = false
    var previousCategoryPageFailed = false
    var categoryPageFailed = false

    val categoryPager = CategoryPager()
    var loadThirdAndPostersToken: Long = 0
    var countryLoadToken: Long = 0

    private var posterSubmissionToken: Long = 0
    private var secondaryDropdownPopup: PopupWindow? = null
    private var isSecondaryDropdownExpanded = false

    private var loadThirdAndPostersJob: CoroutineJob? = null
    private var countryLoadJob: CoroutineJob? = null
    private var filterOptionsJob: CoroutineJob? = null
    private var categoryGenresJob: CoroutineJob? = null

    var pageRequests: PageRequestLoader? = null
    var pageJumpDialog: l_2? = null

    private fun appendCategoryPosters(request: CategoryPageRequest) {
        val currentBinding = _b ?: return
        // A request the pager rejects, or one arriving once paging no longer applies, is dropped
        // without touching the adapter.
        if (!categoryPager.accept(request) || !usesCategoryPaging()) return
        // While this check holds, the append is deferred to the next posted frame and retried in
        // full, so the accept check runs again then.
        if (currentBinding.posterList.S()) {
            currentBinding.posterList.post { appendCategoryPosters(request) }
            return
        }
        val existing = posterAdapter.items
        // Only the pager's items beyond what the adapter already shows are new.
        val appended = categoryPager.items.drop(existing.size)
        if (appended.isEmpty()) return
        // The insert start is taken from the old list before it is replaced, so the range passed
        // on covers only the new tail. For example, 40 shown and 60 in the pager gives start 40
        // and count 20.
        val insertStart = existing.size
        val result = existing + appended
        posterAdapter.items = result
        posterAdapter.g(insertStart, appended.size)
    }

    private fun animateSecondaryDropdownButton(expanded: Boolean) {
        // Cancelling first stops a running pulse from fighting the new one when the dropdown
        // toggles quickly.
        b.secondaryDropdownButton.animate().cancel()
        // Expanding pulses to 1.04x over 120 ms; either way the button ends at 1x.
        val targetScale = if (expanded) 1.04f else 1f
        b.secondaryDropdownButton.animate()
            .scaleX(targetScale)
            .scaleY(targetScale)
            .setDuration(120)
            .withEndAction {
                // After the expand pulse the button settles back to its normal size.
                if (expanded) {
                    b.secondaryDropdownButton.animate()
                        .scaleX(1f)
                        .scaleY(1f)
                        .setDuration(120)
                        .start()
                }
            }
            .start()
    }

    fun applyFilters(immediate: Boolean) {
        if (usesCategoryPaging()) {
            // Data still belongs to a previously loaded category, so nothing is rendered until the
            // selected category has loaded.
            if (loadedCategoryId != selectedCategoryId) return
            renderPosters(categoryPager.items, immediate)
            return
        }
        if (loadedCategoryId != selectedCategoryId) return
        // With structured genre options, the country or genre picked in the UI must match what was
        // last applied. Otherwise the current items belong to the old filter and rendering waits.
        if (structuredGenreOptionsLoaded() && (selectedCountry != appliedCountry || selectedTypeKey != appliedGenre)) return
        // Falls back from the selected section to the "__all__" section, then to every item in the
        // category.
        val sectionItems = if (sections.isNotEmpty()) {
            sections.firstOrNull { it.key == selectedTypeKey }?.items
                ?: sections.firstOrNull { it.key == "__all__" }?.items
                ?: allItemsInCategory
        } else {
            allItemsInCategory
        }
        val base = countryItems ?: sectionItems
        // Without structured genres, country results are narrowed to the chosen section by VOD id.
        // For example, country ids {1, 2, 3} and section ids {2, 3, 4} leave {2, 3}.
        val merged = if (countryItems != null && !structuredGenreOptionsLoaded() && selectedTypeKey != "__all__" && sections.isNotEmpty()) {
            val sectionVodIds = sectionItems.map { it.id }.toHashSet()
            base.filter { it.id in sectionVodIds }
        } else base
        // Year filtering runs before sorting, so only the kept items are ordered.
        val yearFiltered = filterByYear(merged)
        val sorted = sortItems(yearFiltered)
        renderPosters(sorted, immediate)
    }

    fun applyHeaderModeVisibility() {
        updatePageJumpButton()
        // Poster-only layout hides every header and filter bar, but stats are still refreshed.
        if (posterOnlyLayout) {
            b.primaryPanel.visibility = View.GONE
            b.secondaryPanel.visibility = View.GONE
            b.headerBar.visibility = View.GONE
            b.thirdChipBar.visibility = View.GONE
            b.regionFilterBar.visibility = View.GONE
            b.typeFilterBar.visibility = View.GONE
            b.yearFilterBar.visibility = View.GONE
            b.sortFilterBar.visibility = View.GONE
            updateCategoryStats()
            return
        }

        // In filter-page mode each filter bar appears only when its chip row has chips, and the
        // third-level chips are hidden.
        if (isFilterPageMode) {
            b.thirdChipBar.visibility = View.GONE
            b.regionFilterBar.visibility = if (filterChips(b.regionChipRow).isEmpty()) View.GONE else View.VISIBLE
            b.typeFilterBar.visibility = if (filterChips(b.typeChipRow).isEmpty()) View.GONE else View.VISIBLE
            b.yearFilterBar.visibility = if (filterChips(b.yearChipRow).isEmpty()) View.GONE else View.VISIBLE
            b.sortFilterBar.visibility = if (filterChips(b.sortChipRow).isEmpty()) View.GONE else View.VISIBLE
        } else {
            b.thirdChipBar.visibility = View.VISIBLE
            b.regionFilterBar.visibility = View.GONE
            b.typeFilterBar.visibility = View.GONE
            b.yearFilterBar.visibility = View.GONE
            b.sortFilterBar.visibility = View.GONE
        }
        updateCategoryStats()
    }

    private fun applyHomeRecommendModeUi() {
        if (posterOnlyLayout) {
            b.posterList.layoutManager = posterGridLayoutManager
            b.posterList.adapter = posterAdapter
            applyHeaderModeVisibility()
            updatePosterSpanByHomeReference()
            return
        }
        isPortraitLayout()
        isPortraitTouchMode()
        secondCategories.size
        // Home recommend mode shows sections in a vertical list instead of the poster grid, and
        // always leaves filter-page mode.
        if (isHomeRecommendMode) {
            isFilterPageMode = false
            b.secondaryPanel.visibility = View.GONE
            b.headerBar.visibility = if (isPortraitLayout()) View.VISIBLE else View.GONE
            b.thirdChipBar.visibility = View.GONE
            b.regionFilterBar.visibility = View.GONE
            b.typeFilterBar.visibility = View.GONE
            b.yearFilterBar.visibility = View.GONE
            b.sortFilterBar.visibility = View.GONE
            b.secondaryDropdownButton.visibility = if (isPortraitLayout()) View.VISIBLE else View.GONE
            if (isPortraitLayout()) {
                refreshSecondaryDropdownTitle()
            }
            b.secondaryDropdownButton.visibility
            b.headerBar.visibility
            setImmersivePosterMode(false)
            b.posterList.layoutManager = LinearLayoutManager(requireContext())
            b.posterList.adapter = sectionAdapter
            return
        }
        b.headerBar.visibility = View.VISIBLE
        // In portrait the side panel is replaced by the dropdown button, whose title is refreshed
        // when it is shown.
        b.secondaryPanel.visibility = if (isPortraitLayout()) View.GONE else View.VISIBLE
        b.posterList.layoutManager = posterGridLayoutManager
        b.posterList.adapter = posterAdapter
        applyHeaderModeVisibility()
        if (isPortraitLayout()) {
            b.secondaryDropdownButton.visibility = View.VISIBLE
            refreshSecondaryDropdownTitle()
        } else {
            b.secondaryDropdownButton.visibility = View.GONE
        }
        b.secondaryDropdownButton.visibility
        b.headerBar.visibility
        b.secondaryPanel.visibility
    }

    private fun applyHostChromeForPlaylist() {
        (activity as? MainActivity)?.setTopChromeVisible(false)
        (activity as? MainActivity)?.setCategoryPlaylistBottomPaddingZero(true)
    }

    private fun applyPendingPosterAnchorIfAny() {
        val currentBinding = _b ?: return
        if (pendingPosterTargetPosition == RecyclerView.NO_POSITION) return
        val rowHeightHint = pendingPosterRowHeightHint
        currentBinding.posterList.post {
            val postedBinding = _b ?: return@post
            val targetPosition = pendingPosterTargetPosition
            // Rechecked here because an earlier posted run may already have consumed the target.
            if (targetPosition == RecyclerView.NO_POSITION) return@post
            val hint = pendingPosterRowHeightHint
            // The pending target is cleared before scrolling so it is applied only once, even if
            // several posts were queued.
            pendingPosterTargetPosition = RecyclerView.NO_POSITION
            pendingPosterRowHeightHint = 0
            // A hint set after posting wins; if it was reset to zero, the value captured at
            // posting time is used.
            applyPosterAnchorScroll(targetPosition, if (hint > 0) hint else rowHeightHint)
            postedBinding.posterList.J(targetPosition)?.itemView?.requestFocus()
        }
    }
}
