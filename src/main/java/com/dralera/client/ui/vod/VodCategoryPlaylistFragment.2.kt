package com.dralera.client.ui.vod

import app.databinding.VodCategoryPlaylistBinding
import app.vod.CategoryPageRequest
import app.vod.CategoryPager
import catalog.ItemAdapter
import catalog.ListItem
import app.vod.NavSource
import app.vod.PosterAdapter
import app.vod.RegionOption
import android.util.Log
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dralera.client.R
import model.BundleCategory
import model.BundleCategoryGroup
import model.SectionItem
import model.VodItem

open class VodCategoryPlaylistFragment : Fragment() {
    var _b: VodCategoryPlaylistBinding? = null

    lateinit var secondaryAdapter: ItemAdapter
    lateinit var posterAdapter: PosterAdapter

    var bundles: List<BundleCategoryGroup> = emptyList()
    var selectedBundleId: Long? = null
    var isHomeRecommendMode: Boolean = false
    private var defaultCategoryIdInBundle: Long? = null
    private var secondCategories: List<BundleCategory> = emptyList()
    var selectedCategoryId: Long? = null
    var selectedSectionKey: String? = null
    val categoryPager = CategoryPager()
    var categoryPageFailed: Boolean = false
    var previousCategoryPageFailed: Boolean = false
    var previousCategoryPageRevealRequested: Boolean = false
    var allItemsInCategory: List<VodItem> = emptyList()
    var lastPosterFocusPosition: Int = 0
    var pendingPosterTargetPosition: Int = -1

    // 单层NAV section相关字段
    var selectedTypeKey: String? = null

    var selectedCountry: String? = null
    var regionCountries: List<String> = emptyList()
    var isFilterPageMode: Boolean = false

    private fun applyPosterAnchorScroll(
        targetPosition: Int,
        itemHeightHint: Int,
        attempt: Int = 0
    ) {
        val binding = _b ?: return
        val recycler = binding.posterGrid
        val layoutManager = recycler.layoutManager as? GridLayoutManager ?: return
        val spanCount = layoutManager.S.coerceAtLeast(1)
        // This rounds down to the first index of the target's row. With 3 spans, target 7 gives
        // rowStart 6.
        val rowStart = (targetPosition / spanCount) * spanCount
        val viewport = recycler.height

        if (rowStart == 0) {
            layoutManager.p1(0, 0)
            return
        }

        // Height falls back from the hint to the row's view, then the first item, then any
        // measured child, then 0.
        val resolvedItemHeight = itemHeightHint.takeIf { it > 0 }
            ?: layoutManager.C(rowStart)?.height
            ?: layoutManager.C(0)?.height
            ?: (0 until recycler.childCount).firstNotNullOfOrNull { recycler.getChildAt(it)?.height?.takeIf { h -> h > 0 } }
            ?: 0

        // After 3 retries the scroll goes ahead with offset 0 rather than waiting forever.
        if ((viewport > 0 && resolvedItemHeight > 0) || attempt >= 3) {
            // This centres the row: viewport 900 and item 300 give an offset of 300.
            val offset = if (viewport > 0 && resolvedItemHeight > 0) {
                (viewport - resolvedItemHeight) / 2
            } else {
                0
            }
            layoutManager.p1(rowStart, offset)
            return
        }

        // Sizes are not measured yet; retry after the next layout pass.
        recycler.post {
            applyPosterAnchorScroll(targetPosition, itemHeightHint, attempt + 1)
        }
    }

    fun applyPreviousCategoryPage(
        request: CategoryPageRequest,
        items: List<VodItem>,
        totalCount: Int,
        focusPrimary: Boolean
    ) {
        val binding = _b ?: return
        // Late responses for a request that is no longer active, or arriving when paging is off,
        // are dropped.
        if (!categoryPager.isActive(request) || !usesCategoryPaging()) return

        val recycler = binding.posterGrid
        // While either check on the grid holds, the call is re-posted with the same arguments.
        if (recycler.S() || recycler.Q()) {
            recycler.post { applyPreviousCategoryPage(request, items, totalCount, focusPrimary) }
            return
        }

        val layoutManager = recycler.layoutManager as? GridLayoutManager ?: return
        val anchorPosition = layoutManager.Z0().takeIf { it >= 0 } ?: 0
        val anchorView = layoutManager.C(anchorPosition)
        val anchorTop = anchorView?.let { RecyclerView.LayoutManager.P(it) }?.minus(recycler.paddingTop) ?: 0
        val currentFocus = recycler.findFocus()
        val focusedChild = currentFocus?.let { recycler.E(it) }
        val focusedItemPosition = focusedChild?.let {
            RecyclerView.M(it).takeIf { pos -> pos >= 0 }
        } ?: anchorPosition
        val oldCount = categoryPager.items.size
        val page = request.page
        // Only the page just before the first loaded page, numbered at least 1 and non-empty, is
        // prepended. Anything else counts as not added.
        val added = categoryPager.isActive(request) && page == categoryPager.firstLoadedPage - 1 && page >= 1 && items.isNotEmpty()

        if (!added) {
            // A failure is reported only when this request is still the pending previous-page
            // request. Other mismatches return silently.
            if (categoryPager.pendingPreviousRequest() == request) {
                previousCategoryPageFailed = true
                previousCategoryPageRevealRequested = false
                Log.w(
                    "VodCategoryPlaylist",
                    "Invalid previous VOD page $page total=$totalCount size=${items.size}"
                )
                Toast.makeText(
                    requireContext(),
                    R.string.vod_page_load_failed,
                    Toast.LENGTH_LONG
                ).show()
            }
            return
        }

        // Prepend the older page, skipping items that are already loaded.
        val loadedBefore = categoryPager.items.map { it.id }.toHashSet()
        // HashSet.add returns false for ids already present, so only new items pass. It also drops
        // repeats within this page, keeping the first.
        val olderItems = items.filter { loadedBefore.add(it.id) }
        categoryPager.items = olderItems + categoryPager.items
        // itemPages stays parallel to items: one page number per prepended item.
        categoryPager.itemPages = List(olderItems.size) { page } + categoryPager.itemPages
        categoryPager.firstLoadedPage = page
        categoryPager.totalPages = CategoryPager.pageCount(totalCount)
        // A negative total is stored as 0.
        categoryPager.totalCount = if (totalCount < 0) 0 else totalCount
        // This can be smaller than items.size. A page of 20 with 3 ids already loaded adds 17.
        val addedCount = categoryPager.items.size - oldCount
        allItemsInCategory = categoryPager.items
        val insertedItems = allItemsInCategory.take(addedCount)
        if (insertedItems.isNotEmpty()) {
            posterAdapter.items = insertedItems + posterAdapter.items
            posterAdapter.g(0, insertedItems.size)
        }
        // Items were inserted at index 0, so every saved poster position shifts by addedCount. -1
        // means no pending target and stays -1.
        lastPosterFocusPosition += addedCount
        pendingPosterTargetPosition = if (pendingPosterTargetPosition == -1) {
            -1
        } else {
            pendingPosterTargetPosition + addedCount
        }
        // When a reveal was requested and the grid sat at position 0, this shows the tail of the
        // inserted block. Otherwise it keeps the same items on screen at their old offset.
        val targetStart = if (previousCategoryPageRevealRequested && anchorPosition == 0 && addedCount > 0) {
            (addedCount - layoutManager.S).coerceAtLeast(0)
        } else {
            anchorPosition + addedCount
        }
        previousCategoryPageRevealRequested = false
        layoutManager.p1(targetStart, anchorTop)

        if (focusPrimary && addedCount > 0 && recycler.hasFocus()) {
            val targetFocusPosition = (focusedItemPosition + addedCount - layoutManager.S)
                .coerceAtLeast(0)
            recycler.post {
                // The view or the active request may have changed before this posted block runs.
                if (_b == null) return@post
                if (!categoryPager.isActive(request)) return@post
                val currentTop = focusedChild?.height ?: 0
                navigatePosterTo(targetFocusPosition, currentTop, focusedItemPosition + addedCount)
            }
        }
        updateCategoryStats()
    }

    private fun applySectionItems(focusPrimary: Boolean = true) {
        if (isHomeRecommendMode) {
            return
        }
        applyFilters(focusPrimary)
    }

    private fun applyTouchPosterClippingIfNeeded() {
        // Clipping is changed only on touch devices or in poster-only layout.
        if (!isTouchDevice() && !posterOnlyLayout) return

        b.contentRoot.clipChildren = false
        b.contentRoot.clipToPadding = false
        b.posterPanel.clipChildren = true
        b.posterPanel.clipToPadding = true

        (b.posterGrid.parent as? ViewGroup)?.apply {
            clipChildren = true
            clipToPadding = true
        }
        b.posterGrid.clipToPadding = !posterOnlyLayout
    }

    private fun bindSecondaryByBundle(
        bundleId: Long?,
        focusFirst: Boolean = false,
        forceReloadCategory: Boolean = false
    ) {
        cancelLoadThirdAndPosters()

        val bundle = bundles.firstOrNull { it.id == selectedBundleId }
        val childCategories = bundle?.categories.orEmpty()

        // Keeps categories with a positive id and a non-blank name that are not recommend entries,
        // de-duplicated by id.
        secondCategories = childCategories
            .asSequence()
            .filter { it.id > 0 && !it.name.isNullOrBlank() }
            .filterNot { isRecommendCategoryName(it.name) }
            .distinctBy { it.id }
            .toList()

        isHomeRecommendMode = shouldUseHomeRecommendMode(bundle, bundleId)
        applyHomeRecommendModeUi()
        updatePrimarySelectionSafely(selectedBundleId)

        // With no categories, the selection, chips and posters are all cleared and nothing is
        // loaded.
        if (secondCategories.isEmpty()) {
            selectedCategoryId = null
            secondaryAdapter.submitItems(emptyList(), null)
            rebuildThirdChips(emptyList())
            renderPosters(emptyList())
            return
        }

        val targetCategoryId = if (isHomeRecommendMode) {
            resolveHomeRecommendCategoryId(bundleId)
        } else {
            if (bundleId != null) {
                secondCategories.firstOrNull { it.id == bundleId }?.id
                    ?: secondCategories.first().id
            } else {
                secondCategories.first().id
            }
        }

        selectedCategoryId = targetCategoryId
        defaultCategoryIdInBundle = secondCategories.firstOrNull()?.id

        if (isHomeRecommendMode) {
            secondaryAdapter.submitItems(emptyList(), null)
        } else {
            refreshSecondaryDropdownTitle()
            // Only category entries are submitted; the search and filter entries are dropped here.
            secondaryAdapter.submitItems(
                buildSecondaryItems()
                    .filter { it.source == NavSource.CATEGORY },
                selectedCategoryId
            )
            b.secondaryList.j0(0)
        }

        clearPosterForCategorySwitch(
            posterOnlyRefresh = !usesCategoryPaging()
        )

        loadThirdAndPosters(forceReloadCategory, focusFirst)

        if (!isHomeRecommendMode &&
            !focusFirst &&
            !isPortraitTouchMode() &&
            b.overlayPanel.visibility != View.VISIBLE
        ) {
            focusSelectedSecondary()
        }
    }

    private fun buildRegionOptions(): List<RegionOption> {
        val base = listOf(RegionOption("不限区域", null))
        val countryItems = regionCountries
            .asSequence()
            .map { it.trim() }
            .filter { it.isNotEmpty() }
            .map { RegionOption(it, it) }
            .toList()
        // distinctBy keeps the first label, so the leading null-value option wins over a
        // same-named country.
        return (base + countryItems).distinctBy { it.label }
    }

    private fun buildSecondaryItems(): List<ListItem> {
        // Negative ids cannot clash with category ids, which are always positive after filtering.
        val searchItem = ListItem(
            id = -1001L,
            title = getString(R.string.search),
            source = NavSource.SEARCH,
            iconRes = android.R.drawable.ic_menu_search
        )
        val toolbarItems = listOf(
            searchItem,
            ListItem(
                id = -1002L,
                title = getString(R.string.filter),
                source = NavSource.FILTER,
                iconRes = android.R.drawable.ic_menu_sort_by_size
            )
        )
        val categoryItems = secondCategories.map { category ->
            ListItem(
                id = category.id,
                title = category.name,
                source = NavSource.CATEGORY
            )
        }
        return toolbarItems + categoryItems
    }

    private fun buildSectionChip(section: SectionItem, layout: LinearLayout): TextView {
        val chip = LayoutInflater.from(requireContext()).inflate(
            R.layout.item_vod_section_chip, layout, false
        ) as TextView
        (chip.layoutParams as? ViewGroup.MarginLayoutParams)?.let { lp ->
            lp.topMargin = 0
            lp.bottomMargin = 0
            chip.layoutParams = lp
        }
        chip.setTextSize(TypedValue.COMPLEX_UNIT_SP, 23f)
        chip.text = sectionChipTitle(section)
        chip.tag = section.key
        chip.isSelected = section.key == selectedTypeKey
        chip.setOnClickListener {
            handleSectionChipClick(section)
        }
        return chip
    }

    private fun handleSectionChipClick(section: SectionItem) {
        if (usesCategoryPaging()) {
            // Re-clicking the selected chip is ignored unless the last page load failed, which
            // lets the user retry.
            if (selectedTypeKey == section.key && !categoryPageFailed) return
            selectedTypeKey = section.key
            selectedSectionKey = section.key
            syncThirdSelection()
            restartCategoryPages()
            return
        }
        if (structuredGenreOptionsLoaded()) {
            loadStructuredPosters(
                if (isFilterPageMode) selectedCountry else null,
                section.key.takeUnless { it == "__all__" }
            )
            return
        }
        selectedTypeKey = section.key
        selectedSectionKey = section.key
        syncThirdSelection()
        applyFilters(false)
    }
}
