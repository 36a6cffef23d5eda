package com.dralera.client.ui.vod

import android.graphics.Color
import android.os.Build
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.PopupWindow
import androidx.appcompat.app.l_2
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.a_2
import app.compliance.PageRequestLoader
import app.databinding.VodCategoryPlaylistBinding
import kotlinx.coroutines.Job
import model.SectionItem
import model.VodItem
import playback.ElevationHelper
import app.vod.CategoryPager
import app.vod.PosterAdapter
import app.vod.SectionAdapter
import app.vod.SortOrder
import app.vod.ViewStyles

open class VodCategoryPlaylistFragment : Fragment() {
    var _b: VodCategoryPlaylistBinding? = null

    private lateinit var sectionAdapter: SectionAdapter

    private var isHomeRecommendMode: Boolean = false

    private var sections: List<SectionItem> = emptyList()

    private val categoryPager: CategoryPager = CategoryPager()

    private var allItemsInCategory: List<VodItem> = emptyList()

    var isPosterLoading: Boolean = false
        private set

    var categoryPageFailed: Boolean = false

    private var previousCategoryPageFailed: Boolean = false

    private var previousCategoryPageRevealRequested: Boolean = false

    private var pageJumpDialog: l_2? = null

    lateinit var posterAdapter: PosterAdapter

    lateinit var pageRequests: PageRequestLoader

    private var loadedCategoryId: Long? = null

    private var isFilterPageMode: Boolean = false

    private var filterAllCategories: Boolean = false

    private var selectedCategoryId: Long? = null

    private var selectedTypeKey: String? = null

    private var selectedSectionKey: String? = null

    private var selectedYear: String = "不限年份"

    private var selectedSortMode: SortOrder? = null

    private var selectedCountry: String? = null

    private var countryItems: List<VodItem>? = null

    private var countryLoadToken: Long = 0L

    private var categoryGenresLoadedId: Long? = null

    private var appliedCountry: String? = null

    private var categoryGenres: List<String> = emptyList()

    private var appliedGenre: String? = null

    private var loadThirdAndPostersToken: Long = 0L

    private var selectedRegionCategoryId: Long? = null

    private var defaultCategoryIdInBundle: Long? = null

    private var categoryGenresJob: Job? = null

    private var countryLoadJob: Job? = null

    private var loadThirdAndPostersJob: Job? = null

    private var secondaryDropdownPopup: PopupWindow? = null

    private var isSecondaryDropdownExpanded: Boolean = false

    private fun filterChips(layout: LinearLayout): List<View> {
        val chips = ArrayList<View>()
        // The fixed host's first child comes first, ahead of the scrolling row's children.
        fixedFilterHost(layout)?.getChildAt(0)?.let { chips += it }
        for (index in 0 until layout.childCount) {
            chips += layout.getChildAt(index)
        }
        return chips
    }

    private fun dismissSecondaryDropdownMenu() {
        secondaryDropdownPopup?.let { popup ->
            if (popup.isShowing) {
                // The listener is removed first so this dismissal does not run it; the state reset
                // below handles that instead.
                popup.setOnDismissListener(null)
                popup.dismiss()
            }
        }
        secondaryDropdownPopup = null
        // The title and button only change when the menu was expanded, so calling this again does
        // nothing more.
        if (isSecondaryDropdownExpanded) {
            isSecondaryDropdownExpanded = false
            refreshSecondaryDropdownTitle()
            animateSecondaryDropdownButton(false)
        }
    }

    private fun buildYearOptions(): List<String> {
        // Years come from both the category and the country results. Nulls and non-positive values
        // are dropped, duplicates removed, and the newest year listed first.
        val availableYears = (allItemsInCategory + (countryItems ?: emptyList()))
            .mapNotNull { it.year?.takeIf { year -> year > 0 } }
            .distinct()
            .sortedDescending()
            .map { it.toString() }
        return buildList {
            add("不限年份")
            addAll(availableYears)
            add("2021-2000")
            add("90年代")
            add("80年代")
            add("70年代及更早")
            // The current selection always stays in the list, even when no loaded item carries
            // that year, so its chip can still be shown as selected.
            if (selectedYear != "不限年份" && !contains(selectedYear)) add(selectedYear)
        }
    }

    private fun filterByYear(items: List<VodItem>): List<VodItem> {
        val selected = selectedYear
        // A null year counts as 0, which no range includes, so undated items show only under the
        // unfiltered entry. Upper bounds are exclusive, so the 2021-2000 entry keeps 2000 through
        // 2021. For a single year, a non-numeric selection yields null, and the null check stops
        // that from matching undated items.
        return when (selected) {
            "80年代" -> items.filter { (it.year ?: 0) in 1980 until 1990 }
            "90年代" -> items.filter { (it.year ?: 0) in 1990 until 2000 }
            "70年代及更早" -> items.filter { (it.year ?: 0) in 1 until 1980 }
            "2021-2000" -> items.filter { (it.year ?: 0) in 2000 until 2022 }
            "不限年份" -> items
            // A single year chip: keep only items of exactly that year
            else -> items.filter { it.year == selected.toIntOrNull() && it.year != null }
        }
    }

    private fun clearFilterChips(layout: LinearLayout) {
        fixedFilterHost(layout)?.removeAllViews()
        layout.removeAllViews()
    }

    private fun fixedFilterHost(layout: LinearLayout): ViewGroup? = when (layout) {
        b.regionChipRow -> b.regionChipFixedHost
        b.typeChipRow -> b.typeChipFixedHost
        b.yearChipRow -> b.yearChipFixedHost
        b.sortChipRow -> b.sortChipFixedHost
        else -> null
    }

    private fun clearChipVerticalMargins(view: View) {
        (view.layoutParams as? ViewGroup.MarginLayoutParams)?.let {
            it.topMargin = 0
            it.bottomMargin = 0
            view.layoutParams = it
        }
    }

    private fun calcSecondaryDropdownTextStartPadding(): Int {
        // Text start equals left padding plus the first relative drawable's width plus the
        // drawable padding, for example 16 + 24 + 8 = 48.
        return b.secondaryDropdownButton.paddingLeft +
            (b.secondaryDropdownButton.compoundDrawablesRelative.firstOrNull()?.intrinsicWidth ?: 0) +
            b.secondaryDropdownButton.compoundDrawablePadding
    }

    fun canMoveFocusToPoster(): Boolean {
        val hasPosters =
            if (isHomeRecommendMode) sectionAdapter.itemCount() > 0
            else posterAdapter.items.size > 0
        // Focus may move only when no load is in progress and the adapter for the current mode has
        // content.
        return !isPosterLoading && hasPosters
    }

    private fun cancelLoadThirdAndPosters() {
        previousCategoryPageFailed = false
        previousCategoryPageRevealRequested = false
        // Both lateinit fields are checked because this can run before they are assigned.
        if (::pageRequests.isInitialized) {
            pageRequests.cancel("previous-posters")
        }
        pageJumpDialog?.dismiss()
        if (::posterAdapter.isInitialized) {
            posterAdapter.cancelPendingLoads()
        }
        if (::pageRequests.isInitialized) {
            pageRequests.cancel("posters")
            pageRequests.cancel("genres")
            pageRequests.cancel("structured")
        }
        categoryPager.setPageInfo(null)
        updateCategoryStats()
        categoryPageFailed = false
        // _b may already be null here, so view updates are skipped after the view is gone.
        _b?.categoryPageErrorView?.visibility = View.GONE
        categoryGenresJob?.cancel()
        categoryGenresJob = null
        categoryGenres = emptyList()
        categoryGenresLoadedId = null
        countryLoadJob?.cancel()
        countryLoadJob = null
        // Bumping the tokens makes results of in-flight loads stale
        countryLoadToken += 1L
        loadThirdAndPostersToken += 1L
        countryItems = null
        selectedCountry = null
        appliedCountry = null
        appliedGenre = "__all__"
        loadThirdAndPostersJob?.cancel()
        loadThirdAndPostersJob = null
        _b?.swipeRefresh?.isRefreshing = false
        isPosterLoading = false
    }

    fun enterFilterPageMode() {
        // Repeated calls are ignored, so the selections are reset only on entry.
        if (isFilterPageMode) return
        isFilterPageMode = true
        filterAllCategories = true
        selectedCategoryId = defaultCategoryIdInBundle
        selectedRegionCategoryId = null
        selectedTypeKey = "__all__"
        selectedSectionKey = "__all__"
        selectedYear = "不限年份"
        selectedSortMode = SortOrder.DEFAULT

        b.regionChipScroll.scrollTo(0, 0)
        b.typeChipScroll.scrollTo(0, 0)
        b.yearChipScroll.scrollTo(0, 0)
        b.sortChipScroll.scrollTo(0, 0)
        updateSecondarySelectionSafely(-1002L)
        // Passing deferLoadingFlag keeps the chip rows, which are resynced below instead of
        // rebuilt.
        clearPosterForCategorySwitch(deferLoadingFlag = true)

        syncFilterChipSelection(b.regionChipRow, null)
        syncThirdSelection()
        syncFilterChipSelection(b.yearChipRow, selectedYear)
        syncFilterChipSelection(b.sortChipRow, selectedSortMode)
        applyHeaderModeVisibility()
        loadFilterOptions()
        loadThirdAndPosters(false, false)
    }

    fun exitFilterPageMode() {
        if (!isFilterPageMode) return
        isFilterPageMode = false
        filterAllCategories = false
        applyHeaderModeVisibility()
    }

    fun expandPrimaryPanel() {
        if (posterOnlyLayout) {
            return
        }
        b.primaryPanel.visibility = View.VISIBLE
        // Posted so it runs after the current pass, once the panel's visibility change can affect
        // the recycler's width.
        b.posterRecycler.post {
            updatePosterSpanByHomeReference()
            resetPosterRowsForWidthChange()
            applySectionItems(false)
        }
    }

    fun collapsePrimaryPanel() {
        b.primaryPanel.visibility = View.GONE
        b.posterRecycler.post {
            updatePosterSpanByHomeReference()
            resetPosterRowsForWidthChange()
            applySectionItems(false)
        }
    }

    private fun ensurePosterRowVisible(
        adapterPos: Int,
        fallbackItemHeight: Int,
        lastPosition: Int,
        retryCount: Int = 0
    ) {
        val b = _b ?: return
        val recycler = b.posterRecycler
        val layoutManager = recycler.layoutManager as? GridLayoutManager ?: return
        // Keeping the span count at least 1 means the division below can never divide by zero.
        val spanCount = layoutManager.S.coerceAtLeast(1)
        // rowStart is the first adapter position in the target's row. With 4 spans, position 10
        // gives (10 / 4) * 4 = 8.
        val rowStart = (adapterPos / spanCount) * spanCount

        val topPadding = recycler.paddingTop
        val visibleBottom = recycler.height - recycler.paddingBottom

        val rowView = layoutManager.C(rowStart)
        val rowTop = rowView?.let { a_2.P(it) }
        val rowBottom = rowView?.let { a_2.K(it) }
        // A row counts as visible only when it lies wholly between the top and bottom padding. A
        // partly clipped row falls through to the steps below.
        val rowVisible = rowTop != null && rowBottom != null &&
                rowTop >= topPadding && rowBottom <= visibleBottom
        if (rowVisible) return

        // The row height comes from the row view itself if it exists, then the caller's fallback
        // height if it is positive, then the first child with a positive height.
        val rowHeightGuess = rowView?.let { a_2.N(it) }
            ?: fallbackItemHeight.takeIf { it > 0 }
            ?: (0 until recycler.childCount)
                .mapNotNull { idx -> recycler.getChildAt(idx)?.height?.takeIf { h -> h > 0 } }
                .firstOrNull()

        // Not laid out yet: retry a few times on the next frames
        if (recycler.height <= 0 || rowHeightGuess == null || rowHeightGuess <= 0) {
            // After three retries nothing more is posted. If the recycler has a height by then, p1
            // is still called with the row start and the top padding; otherwise the request is
            // dropped.
            if (retryCount < 3) recycler.post {
                ensurePosterRowVisible(
                    adapterPos,
                    fallbackItemHeight,
                    lastPosition,
                    retryCount + 1
                )
            }
            else if (recycler.height > 0) layoutManager.p1(
                rowStart,
                topPadding
            )
            return
        }

        if (rowTop != null && rowTop < topPadding) {
            layoutManager.p1(rowStart, topPadding)
            return
        }

        if (rowTop != null && rowBottom != null && rowBottom > visibleBottom) {
            // Keeps the row's height above the visible bottom, clamped to the top padding. With
            // visibleBottom 1000 and a 300 guess this gives 700; with a 1200 guess, -200 becomes
            // topPadding.
            val scrollOffset = (visibleBottom - rowHeightGuess).let { if (it < topPadding) topPadding else it }
            layoutManager.p1(rowStart, scrollOffset)
            return
        }

        // Positions at or past lastPosition use the same bottom-aligned offset, so the final row
        // is not pinned to the top.
        if (adapterPos >= lastPosition) {
            val bottomOffset = (visibleBottom - rowHeightGuess).let { if (it < topPadding) topPadding else it }
            layoutManager.p1(rowStart, bottomOffset)
            return
        }

        layoutManager.p1(rowStart, topPadding)
    }

    private fun ensureThirdMenuOverlay() {
        b.thirdMenuScroll.setBackgroundColor(Color.TRANSPARENT)
        b.regionChipContainer.setBackgroundColor(Color.TRANSPARENT)
        b.typeChipContainer.setBackgroundColor(Color.TRANSPARENT)
        b.yearChipContainer.setBackgroundColor(Color.TRANSPARENT)
        b.sortChipContainer.setBackgroundColor(Color.TRANSPARENT)
        // Below Lollipop only the transparent backgrounds are applied.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return
        }

        if (isPortraitTouchMode()) {
            ElevationHelper.setScrollElevationLow(b.thirdMenuScroll)
            ViewStyles.setScrollTranslationLow(b.thirdMenuScroll)
            ViewStyles.setLayoutElevationLow(b.regionChipContainer)
            ViewStyles.setLayoutTranslationLow(b.regionChipContainer)
            ViewStyles.setLayoutElevationLow(b.typeChipContainer)
            ViewStyles.setLayoutTranslationLow(b.typeChipContainer)
            ViewStyles.setLayoutElevationLow(b.yearChipContainer)
            ViewStyles.setLayoutTranslationLow(b.yearChipContainer)
            ViewStyles.setLayoutElevationLow(b.sortChipContainer)
            ViewStyles.setLayoutTranslationLow(b.sortChipContainer)
            ViewStyles.setTextElevationHigh(b.secondaryDropdownButton)
            ViewStyles.setTextTranslationHigh(b.secondaryDropdownButton)
        } else {
            ViewStyles.setScrollElevationHigh(b.thirdMenuScroll)
            ViewStyles.setScrollTranslationHigh(b.thirdMenuScroll)
            ViewStyles.setLayoutElevationHigh(b.regionChipContainer)
            ViewStyles.setLayoutTranslationHigh(b.regionChipContainer)
            ViewStyles.setLayoutElevationHigh(b.typeChipContainer)
            ViewStyles.setLayoutTranslationHigh(b.typeChipContainer)
            ViewStyles.setLayoutElevationHigh(b.yearChipContainer)
            ViewStyles.setLayoutTranslationHigh(b.yearChipContainer)
            ViewStyles.setLayoutElevationHigh(b.sortChipContainer)
            ViewStyles.setLayoutTranslationHigh(b.sortChipContainer)
            ViewStyles.CLEAR_TEXT_ELEVATION(b.secondaryDropdownButton)
            ViewStyles.CLEAR_TEXT_TRANSLATION(b.secondaryDropdownButton)
        }
    }

    private fun clearPosterForCategorySwitch(
        deferLoadingFlag: Boolean = false,
        updatePostersImmediately: Boolean = true
    ) {
        // Set first so canMoveFocusToPoster reports false while the lists are empty.
        isPosterLoading = true
        setImmersivePosterMode(false)
        if (!deferLoadingFlag) {
            b.thirdChipRow.removeAllViews()
            clearFilterChips(b.regionChipRow)
            clearFilterChips(b.typeChipRow)
            clearFilterChips(b.yearChipRow)
            clearFilterChips(b.sortChipRow)
        }
        allItemsInCategory = emptyList()
        sections = emptyList()
        loadedCategoryId = null
        if (isHomeRecommendMode) {
            sectionAdapter.setItems(emptyList())
        } else if (updatePostersImmediately) {
            submitPosterSafely(emptyList())
        }
        b.posterStatusView.visibility = View.GONE
        b.posterRecycler.j0(0)
    }
}
