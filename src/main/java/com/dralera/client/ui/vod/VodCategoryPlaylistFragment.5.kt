package com.dralera.client.ui.vod

import C4.VodCategoryPlaylistBinding
import J4.PageRequestLoader
import R4.CategoryPager
import R4.CategoryPageRequest
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.l_2
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import com.dralera.client.R
import com.dralera.client.ui.MainActivity
import kotlinx.coroutines.Job
import r3.AppContainer
import w4.BundleCategory
import w4.VodItem
import z4.LoadPriority

/**
 * Shows VOD posters for the selected category in one of two modes: paged, driven by categoryPager,
 * or whole-list, where posters come from getVodPosters and are then filtered locally. Background
 * results are dropped once the fragment is detached.
 */
open class VodCategoryPlaylistFragment : Fragment() {
    private lateinit var pageRequests: PageRequestLoader
    private var _b: VodCategoryPlaylistBinding? = null

    private val categoryPager = CategoryPager()

    private var secondCategories: List<BundleCategory> = emptyList()

    private var filterAllCategories = false

    private var isFilterPageMode = false

    private var isHomeRecommendMode = false

    private var selectedCountry: String? = null
    private var selectedTypeKey: String? = null
    private var selectedSectionKey: String? = null

    private var filterOptionsLoaded = false

    private var isPosterLoading = false
    private var appliedGenre: String? = null
    private var appliedCountry: String? = null

    private var countryItems: List<VodItem>? = null
    /**
     * Bumped on each structured load. A result is applied only while its captured token still
     * matches, so a late reply from a superseded filter is discarded.
     */
    private var countryLoadToken: Long = 0L

    private var selectedCategoryId: Long? = null
    private var loadedCategoryId: Long? = null
    private var selectedRegionCategoryId: Long? = null
    private var appliedRegionCategoryId: Long? = null
    private var countryLoadJob: Job? = null
    /**
     * Same stale-result guard as countryLoadToken, for loadThirdAndPosters.
     */
    private var loadThirdAndPostersToken: Long = 0L
    private var categoryPageFailed = false
    private var previousCategoryPageFailed = false
    private var previousCategoryPageRevealRequested = false
    private var pageJumpDialog: l_2? = null
    /**
     * -1 means no pending anchor. Row 0 clears it instead of storing it.
     */
    private var pendingPosterTargetPosition = -1
    private var pendingPosterRowHeightHint = 0
    private var immersivePosterMode = false

    private fun loadFilterOptions() {
        // Skips the request if the options are already loaded or a request is in flight. On
        // failure the error is swallowed and the flag stays false, so a later call retries.
        if (filterOptionsLoaded || pageRequests.jobs.containsKey("filter-options")) return

        pageRequests.submit("filter-options", LoadPriority.BACKGROUND) {
            try {
                AppContainer.from(requireContext()).contentRepository.getVodGenres()
                // isAdded is checked before posting and again inside the runnable, because the
                // fragment can detach between the two.
                if (!isAdded) return@submit
                requireActivity().runOnUiThread {
                    if (!isAdded) return@runOnUiThread
                    filterOptionsLoaded = true
                    rebuildTypeChips()
                    applyHeaderModeVisibility()
                }
            } catch (e: Exception) {
            }
        }
    }

    private fun loadNextCategoryPage(force: Boolean = false, reveal: Boolean = false, skipCache: Boolean = false) {
        if (_b == null || !usesCategoryPaging()) return
        // The "posters" key is shared with loadThirdAndPosters. A running job blocks a new page
        // load unless the call is forced after a failure.
        if (pageRequests.jobs.containsKey("posters") && (!force || !categoryPageFailed)) return
        // After a failure, only a forced call retries, so prefetch scrolling does not refetch a
        // failing page on every scroll.
        if (categoryPageFailed && !force) return
        // The pager only yields a next request while it has a key and more pages.
        val pagerKey = categoryPager.key ?: return
        if (!categoryPager.hasMore) return
        val request = CategoryPageRequest(categoryPager.token, pagerKey, categoryPager.nextPage)
        categoryPageFailed = false
        val repository = AppContainer.from(requireContext()).contentRepository
        val page = request.page
        // skipCache bypasses this in-memory lookup and is also passed on to the repository fetch.
        val cached = if (skipCache) {
            null
        } else {
            val pageKey = request.key
            repository.categoryPageCache.get(
                repository.categoryPageKey(pageKey.categoryId, pageKey.categoryType, page)
            )
        }
        // A cache hit is shown synchronously and starts no job. The last argument marks the page
        // as coming from cache.
        if (cached != null) {
            showCategoryPage(request, cached.items, cached.totalPages, reveal, true)
            return
        }
        // Loading the first page clears the poster list before the fetch starts.
        if (page == 1) {
            submitPosterSafely(emptyList())
            b.posterList.j0(0)
        }

        pageRequests.submit("posters", LoadPriority.USER_INITIATED) {
            try {
                val pageKey = request.key
                val result = repository.getCategoryPage(pageKey.categoryId, pageKey.categoryType, page, skipCache)
                if (!isAdded) return@submit
                requireActivity().runOnUiThread {
                    if (!isAdded) return@runOnUiThread
                    showCategoryPage(request, result.items, result.totalPages, reveal, false)
                }
            } catch (e: Exception) {
                if (!isAdded) return@submit
                requireActivity().runOnUiThread {
                    if (!isAdded) return@runOnUiThread
                    categoryPageFailed = true
                }
            }
        }
    }

    private fun loadPreviousCategoryPage(force: Boolean = false, reveal: Boolean = false) {
        if (_b == null || !usesCategoryPaging() || pageJumpDialog != null) return
        // The reveal request is stored in a field, so a reveal asked for while a job is already
        // running still applies when that job finishes.
        if (reveal) {
            previousCategoryPageRevealRequested = true
        }
        if (pageRequests.jobs.containsKey("previous-posters") && !previousCategoryPageFailed) return
        val request = categoryPager.previousRequest() ?: return
        previousCategoryPageFailed = false
        pageRequests.submit("previous-posters", LoadPriority.USER_INITIATED) {
            try {
                val pageKey = request.key
                val result = AppContainer.from(requireContext()).contentRepository
                    .getCategoryPage(pageKey.categoryId, pageKey.categoryType, request.page, force)
                if (!isAdded) return@submit
                requireActivity().runOnUiThread {
                    if (!isAdded) return@runOnUiThread
                    // The reveal flag is consumed, so it applies to one completed page only.
                    val shouldReveal = previousCategoryPageRevealRequested
                    previousCategoryPageRevealRequested = false
                    showCategoryPage(request, result.items, result.totalPages, shouldReveal, false)
                }
            } catch (e: Exception) {
                if (!isAdded) return@submit
                requireActivity().runOnUiThread {
                    if (!isAdded) return@runOnUiThread
                    previousCategoryPageFailed = true
                }
            }
        }
    }

    fun loadStructuredPosters(country: String?, type: String?) {
        val categoryId = selectedCategoryId ?: return
        // Structured filtering needs the category's posters to have loaded successfully.
        // loadedCategoryId is set only on success in loadThirdAndPosters.
        if (loadedCategoryId != categoryId) {
            Toast.makeText(requireContext(), getString(R.string.vod_category_not_loaded), Toast.LENGTH_SHORT).show()
            return
        }
        // Both the job and the keyed request are cancelled. The token bump below also drops a
        // reply that was already running.
        countryLoadJob?.cancel()
        pageRequests.cancel("structured")
        countryLoadToken++
        val loadToken = countryLoadToken
        // The applied state is snapshotted so a failed request can restore it.
        val oldCountry = appliedCountry
        val oldGenre = appliedGenre
        val oldRegionCategoryId = appliedRegionCategoryId
        val categoryIds = if (filterAllCategories) {
            secondCategories.map { it.id }
        } else {
            listOf(categoryId)
        }

        selectedCountry = country
        // A null type is stored as the "__all__" sentinel. The chip click handler maps it back to
        // null before calling here.
        selectedTypeKey = type ?: "__all__"
        selectedSectionKey = selectedTypeKey
        // The region category stays selected only when no country is chosen.
        selectedRegionCategoryId = if (country == null) appliedRegionCategoryId else null

        val currentSelectedCountry = if (country == null) selectedRegionCategoryId else country
        syncFilterChipSelection(b.regionChipRow, currentSelectedCountry)
        syncThirdSelection()

        // With no country and no type there is nothing to fetch. Filters are reapplied locally
        // over the loaded posters.
        if (country == null && type == null) {
            countryItems = null
            appliedCountry = null
            appliedGenre = "__all__"
            isPosterLoading = false
            b.swipeRefresh.isRefreshing = false
            applyFilters(false)
            return
        }

        isPosterLoading = true
        b.swipeRefresh.isRefreshing = true
        pageRequests.submit("structured", LoadPriority.USER_INITIATED) {
            try {
                val entries = AppContainer.from(requireContext()).contentRepository
                    .getStructuredPosters(categoryIds, country, type)

                if (!isAdded) return@submit
                requireActivity().runOnUiThread {
                    // The reply is also dropped if another category finished loading after this
                    // request started.
                    if (!isAdded || loadToken != countryLoadToken || loadedCategoryId != categoryId) {
                        return@runOnUiThread
                    }

                    countryItems = entries
                    appliedCountry = country
                    appliedGenre = type ?: "__all__"

                    isPosterLoading = false
                    b.swipeRefresh.isRefreshing = false
                    applyFilters(true)
                }
            } catch (e: Exception) {
                if (!isAdded) return@submit
                requireActivity().runOnUiThread {
                    if (!isAdded || loadToken != countryLoadToken) return@runOnUiThread
                    appliedCountry = oldCountry
                    appliedGenre = oldGenre
                    appliedRegionCategoryId = oldRegionCategoryId
                    isPosterLoading = false
                    b.swipeRefresh.isRefreshing = false
                    applyFilters(false)
                }
            }
        }
    }

    private fun loadThirdAndPosters(force: Boolean, reveal: Boolean = true, cachedOnly: Boolean = false) {
        val categoryId = selectedCategoryId ?: return
        cancelLoadThirdAndPosters()
        loadThirdAndPostersToken++
        val loadToken = loadThirdAndPostersToken
        // In paged mode the pager reloads from the first page and genres load alongside, so the
        // whole-list fetch below is skipped.
        if (usesCategoryPaging()) {
            resetFilterSelectionsByCurrentData()
            restartCategoryPages(reveal, force)
            rebuildTypeChips()
            applyHeaderModeVisibility()
            loadCategoryGenres(categoryId, force)
            return
        }
        // Home-recommend mode loads neither genres nor filter options.
        if (!isHomeRecommendMode) {
            if (isFilterPageMode) {
                loadFilterOptions()
            } else {
                loadCategoryGenres(categoryId, force)
            }
        }
        isPosterLoading = true

        val categoryIds = if (filterAllCategories) {
            secondCategories.map { it.id }
        } else {
            listOf(categoryId)
        }

        val priority = if (force) LoadPriority.USER_INITIATED else LoadPriority.BACKGROUND
        pageRequests.submit("posters", priority) {
            try {
                val items = AppContainer.from(requireContext()).contentRepository
                    .getVodPosters(categoryIds, force, cachedOnly)

                if (!isAdded) return@submit
                requireActivity().runOnUiThread {
                    if (!isAdded || loadToken != loadThirdAndPostersToken) return@runOnUiThread
                    loadedCategoryId = categoryId
                    isPosterLoading = false
                    b.swipeRefresh.isRefreshing = false
                    submitPosterSafely(items, loadToken)
                }
            } catch (e: Exception) {
                if (!isAdded) return@submit
                requireActivity().runOnUiThread {
                    if (!isAdded || loadToken != loadThirdAndPostersToken) return@runOnUiThread
                    isPosterLoading = false
                    b.swipeRefresh.isRefreshing = false
                    // On failure, filters are reapplied over whatever posters are already present.
                    applyFilters(reveal)
                }
            }
        }
    }

    private fun navigatePosterTo(
        targetPosition: Int,
        rowHeightHint: Int = 0,
        anchorReverseIndex: Int = targetPosition
    ) {
        val b = this._b ?: return
        val rv = b.posterList
        val layoutManager = rv.layoutManager as? GridLayoutManager ?: return
        // Clamped to at least 1 so the row division cannot divide by zero. Example: with span 5,
        // position 12 is row 2 and position 3 is row 0.
        val span = layoutManager.S.coerceAtLeast(1)
        val targetRow = targetPosition / span
        // The first row leaves immersive mode and anchors directly. Other rows store the target as
        // pending, to be applied once immersive mode is on.
        if (targetRow == 0) {
            if (immersivePosterMode) {
                setImmersivePosterMode(false)
            }
            pendingPosterTargetPosition = -1
            pendingPosterRowHeightHint = 0
            applyPosterAnchorScroll(targetPosition, rowHeightHint)
        } else {
            pendingPosterTargetPosition = targetPosition
            pendingPosterRowHeightHint = rowHeightHint
            if (!immersivePosterMode) {
                setImmersivePosterMode(true)
            } else {
                applyPendingPosterAnchorIfAny()
            }
            // If immersive mode did not take effect, the row is scrolled into view directly.
            if (!immersivePosterMode) {
                ensurePosterRowVisible(targetPosition, rowHeightHint, anchorReverseIndex)
            }
        }
        // Focus is requested on a later frame, after the scroll above has been queued.
        rv.post {
            val binding = _b ?: return@post
            val list = binding.posterList
            val viewHolder = list.J(targetPosition)
            if (viewHolder != null) {
                viewHolder.a.requestFocus()
            } else {
                // The holder may not be laid out yet; retry once on the next frame.
                list.post { _b?.posterList?.J(targetPosition)?.a?.requestFocus() }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        view?.post {
            (activity as? MainActivity)?.hideCategoryTransitionMask(true)
        }
    }

    private fun onViewCreatedLoad() {
        // When the pager already has an earlier page to fetch, it loads backward instead of doing
        // a full reload.
        if (usesCategoryPaging() && categoryPager.previousRequest() != null) {
            b.swipeRefresh.isRefreshing = false
            loadPreviousCategoryPage(reveal = true)
        } else {
            loadAll(true)
        }
    }

    private fun onViewCreatedSpan() {
        updatePosterSpanByHomeReference()
    }

    private fun onViewCreatedRefresh() {
        if (isAdded && _b != null) {
            (activity as? MainActivity)?.hideCategoryTransitionMask(true)
            loadAll(false)
        }
    }

    /**
     * Moves the first chip into the fixed host so it stays put while the rest of the row scrolls.
     * A non-empty host means this was already done.
     */
    private fun pinFirstFilterChip(chipRow: LinearLayout) {
        val fixedHost = fixedFilterHost(chipRow) ?: return
        if (fixedHost.childCount > 0) return
        val firstChip = chipRow.getChildAt(0) ?: return
        val oldParams = firstChip.layoutParams
        chipRow.removeView(firstChip)
        // The new parent needs FrameLayout params, so size and margins are copied from the old
        // params.
        val params = FrameLayout.LayoutParams(
            oldParams.width,
            oldParams.height
        ).apply {
            gravity = Gravity.CENTER_VERTICAL
            if (oldParams is ViewGroup.MarginLayoutParams) {
                setMargins(oldParams.leftMargin, oldParams.topMargin, oldParams.rightMargin, oldParams.bottomMargin)
                marginStart = oldParams.marginStart
                marginEnd = oldParams.marginEnd
            }
        }
        fixedHost.addView(firstChip, params)
    }

    fun prefetchCategoryPage() {
        val b = this._b ?: return
        if (!usesCategoryPaging() || pageJumpDialog != null) return
        val list = b.posterList
        if (list.Q()) return
        val layoutManager = list.layoutManager as? GridLayoutManager ?: return
        val visibleEnd = layoutManager.a1()
        val span = layoutManager.S.coerceAtLeast(1)
        // Load the next page once the visible end is within three rows of the loaded items.
        if (categoryPager.hasMore && categoryPager.items.isNotEmpty() && visibleEnd >= 0 &&
            visibleEnd >= categoryPager.items.size - span * 3
        ) {
            loadNextCategoryPage()
        }
    }

    private fun rebuildFilterRows() {
        rebuildTypeChips()
        rebuildRegionChips()
        rebuildYearChips()
        rebuildSortChips()
        applyHeaderModeVisibility()
    }

    fun rebuildRegionChips() {
        // The selection is either a country string or a region category id, compared to the chip
        // tags with ==.
        val selectedRegion: Any? = selectedCountry ?: selectedRegionCategoryId
        // The focused chip's tag is captured before the chips are cleared, so focus can be
        // restored after the rebuild.
        val focusedTag = filterChips(b.regionChipRow).firstOrNull { it.hasFocus() }?.tag
        val hadChipFocus = filterChips(b.regionChipRow).any { it.hasFocus() }
        clearFilterChips(b.regionChipRow)
        val options = buildRegionOptions()
        // With no options the row is left empty.
        if (options.isEmpty()) return

        val inflater = LayoutInflater.from(requireContext())
        options.forEach { option ->
            inflater.inflate(R.layout.item_vod_chip, b.regionChipRow, false).apply {
                val chip = this as TextView
                chip.setTextSize(TypedValue.COMPLEX_UNIT_SP, 23f)
                clearChipVerticalMargins(chip)
                // The option with a null country becomes the "all" chip.
                chip.text = if (option.country == null) getString(R.string.vod_category_all) else option.label
                chip.tag = option.country
                chip.isSelected = option.country == selectedRegion
                chip.setOnClickListener {
                    loadStructuredPosters(option.country, selectedTypeKey?.takeIf { it != "__all__" })
                }
                b.regionChipRow.addView(chip)
            }
        }
        pinFirstFilterChip(b.regionChipRow)
        syncFilterChipSelection(b.regionChipRow, selectedRegion)
        if (hadChipFocus) {
            filterChips(b.regionChipRow).firstOrNull { it.tag == focusedTag }?.requestFocus()
        }
    }

}
