package com.dralera.client.ui.vod

import app.vod.FragmentActionRunnable
import android.graphics.Rect
import android.os.SystemClock
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.a_2
import com.dralera.client.R
import app.databinding.VodCategoryPlaylistBinding
import decoration.ListDecoration
import app.epg.KeyListener
import kotlin.jvm.internal.Ref
import kotlin.math.roundToInt
import listeners.SecondaryLayoutListener
import model.BundleCategory
import model.SectionItem
import model.VodItem
import app.compliance.PageRequestLoader
import app.vod.CategoryAdapter
import app.vod.CategoryPageKey
import app.vod.CategoryPager
import vod.ItemKind
import app.vod.PosterAdapter
import app.vod.ScrollListener
import app.vod.SectionAdapter
import vod.SectionStyle
import app.vod.SortOrder
import app.history.SpacingItemDecoration
import vod.VodCategoryCallbacks
import app.vod.VodCategoryClickListener
import app.vod.VodCategoryKeyHandler
import z1.c0

/**
 * Vod category playlist screen: the poster grid, the secondary category column
 * and their focus handling.
 */
open class VodCategoryPlaylistFragment : Fragment() {

    var _binding: VodCategoryPlaylistBinding? = null
    var categoryPageFailed = false
    private var categorySwitchStartedAt = 0L
    private var filterAllCategories = false
    private var immersivePosterMode = false
    var isFilterPageMode = false
    var isHomeRecommendMode = false
    var lastPosterFocusPosition = 0
    var loadedCategoryId: Long? = null
    var pageJumpDialog: AlertDialog? = null
    lateinit var pageRequests: PageRequestLoader
    lateinit var posterAdapter: PosterAdapter
    private lateinit var posterGridLayoutManager: GridLayoutManager
    lateinit var primaryAdapter: CategoryAdapter
    var restorePosterFocusOnRight = false
    private lateinit var secondaryActionsAdapter: CategoryAdapter
    lateinit var secondaryAdapter: CategoryAdapter
    private lateinit var sectionAdapter: SectionAdapter
    var selectedCategoryId: Long? = null
    var selectedRegionCategoryId: Long? = null
    var selectedSectionKey: String? = null
    private var secondCategories: List<BundleCategory> = emptyList()
    var sections: List<SectionItem> = emptyList()
    var allItemsInCategory: List<VodItem> = emptyList()
    private var posterSpanCount = 1
    var pendingPosterTargetPosition = -1
    var selectedTypeKey: String? = null
    private var selectedYear = "不限年份"
    private var selectedSortMode = SortOrder.DEFAULT
    val categoryPager = CategoryPager()

    fun renderPosters(list: List<VodItem>, focusFirst: Boolean = true) {
        binding.textEmpty.setText(R.string.rank_text_2)
        // In home recommend mode the poster list is left as is; only the section list is emptied
        // and the empty text toggled.
        if (isHomeRecommendMode) {
            sectionAdapter.submitItems(emptyList())
            binding.textEmpty.visibility = if (list.isEmpty()) View.VISIBLE else View.GONE
            return
        }
        setImmersivePosterMode(false)
        submitPosterSafely(list)
        val posters = binding.recyclerPosters
        Q.B_2.a(posters, FragmentActionRunnable(posters, this, 9))
        binding.textEmpty.visibility = if (list.isEmpty()) View.VISIBLE else View.GONE
        if (list.isNotEmpty()) {
            binding.recyclerPosters.post {
                // The view may be destroyed before the posted block runs.
                val currentBinding = _binding ?: return@post
                updatePosterSpanByHomeReference()
                val recycler = currentBinding.recyclerPosters
                // Focus is only moved with focusFirst on non-touch devices.
                recycler.j0(0)
                if (focusFirst && !isTouchDevice()) {
                    if (!recycler.hasFocus()) {
                        recycler.requestFocus()
                    }
                    recycler.J(0)?.a?.requestFocus()
                }
            }
        }
    }

    private fun resetFilterSelectionsByCurrentData() {
        // Prefers the "__all__" section, then the first section, and falls back to "__all__" when
        // there are no sections.
        selectedTypeKey = sections.firstOrNull { it.key == "__all__" }?.key
            ?: sections.firstOrNull()?.key
                    ?: "__all__"
        selectedSectionKey = selectedTypeKey
        selectedYear = "不限年份"
        selectedSortMode = SortOrder.DEFAULT
        selectedRegionCategoryId = if (filterAllCategories) {
            null
        } else {
            val category =
                secondCategories.firstOrNull { it.id == selectedCategoryId }
            // A region id is kept only when the selected secondary category has a region name; an
            // unknown id is checked as an empty name.
            if (isRegionName(category?.name ?: "")) {
                selectedCategoryId
            } else {
                null
            }
        }
    }

    private fun resetPosterRowsForWidthChange() {
        val currentBinding = _binding ?: return
        // Only acts while the poster adapter is attached. Reassigning the same adapter after
        // emptying the row cache rebuilds the rows for the new width.
        if (currentBinding.recyclerPosters.adapter !== posterAdapter) return
        posterAdapter.rowCache?.size = 0
        currentBinding.recyclerPosters.adapter = posterAdapter
    }

    private fun resolveHomeRecommendCategoryId(preferred: Long?): Long {
        if (preferred != null && secondCategories.any { it.id == preferred }) {
            return preferred
        }
        // first() throws on an empty list, so this needs at least one secondary category.
        return secondCategories.firstOrNull { it.name.trim() == "首页推荐" }?.id
            ?: secondCategories.first().id
    }

    private fun restartCategoryPages(
        preferPreviousPage: Boolean = false,
        preferLastPage: Boolean = false,
    ) {
        pageJumpDialog?.dismiss()
        val categoryId = selectedCategoryId ?: return
        posterAdapter.clearItems()
        // Any in-flight "posters" request is cancelled before the pager restarts, so a page from
        // the previous key is not applied to the new one.
        pageRequests.cancel("posters")
        // "__all__" becomes a null type key.
        categoryPager.restart(CategoryPageKey(categoryId, selectedTypeKey.takeIf { it != "__all__" }))
        categoryPageFailed = false
        allItemsInCategory = emptyList()
        // State is cleared before loading so the first page starts from position 0 with no pending
        // anchor.
        loadedCategoryId = null
        lastPosterFocusPosition = 0
        restorePosterFocusOnRight = false
        pendingPosterTargetPosition = -1
        setImmersivePosterMode(false)
        binding.textEmpty.visibility = View.GONE
        updatePageJumpButton()
        loadNextCategoryPage(
            preferPreviousPage = preferPreviousPage,
            preferLastPage = preferLastPage,
        )
    }

    fun secondaryPanelExtraWidthPx(): Int {
        val currentBinding = _binding ?: return 0
        if (currentBinding.containerSecondActions.visibility != View.VISIBLE) return 0
        // 89dp in pixels, e.g. density 2 gives 178; zero while the action column is hidden or the
        // view is gone.
        return (currentBinding.root.resources.displayMetrics.density * 89f).roundToInt()
    }

    private fun sectionChipTitle(section: SectionItem): String = if (section.key == "__all__") {
        getString(R.string.detail_empty_forecast)
    } else {
        section.title
    }

    fun selectSecondaryCategory(categoryId: Long) {
        // These are read before exitFilterPageMode and the reassignments below change them.
        val previousCategoryId = selectedCategoryId
        val previousLoadedCategoryId = loadedCategoryId
        val previousFilterMode = isFilterPageMode
        val previousPoolCategoryReady = usesCategoryPaging() &&
                pageRequests.activeRequests.containsKey("posters") && !categoryPageFailed
        // Posters reload when filter mode is being left, nothing was selected, the id differs, or
        // paging is not ready and the loaded id does not match. Reselecting the current category
        // with paging ready only refreshes the highlight.
        val categoryChanged = previousFilterMode || previousCategoryId == null || previousCategoryId != categoryId ||
                (!previousPoolCategoryReady && (previousLoadedCategoryId == null || previousLoadedCategoryId != categoryId))
        exitFilterPageMode()
        selectedCategoryId = categoryId
        selectedRegionCategoryId = secondCategories.firstOrNull { it.id == categoryId }
            ?.takeIf { isRegionName(it.name) }
            ?.id
        updateSecondarySelectionSafely(categoryId)
        if (!categoryChanged) {
            return
        }
        categorySwitchStartedAt = SystemClock.elapsedRealtime()
        restorePosterFocusOnRight = false
        lastPosterFocusPosition = 0
        clearPosterForCategorySwitch(
            resetCache = !usesCategoryPaging(),
        )
        binding.containerHeaderTop.scrollTo(0, 0)
        loadThirdAndPosters(false, false)
    }

    private fun setImmersivePosterMode(enabled: Boolean) {
        // Portrait touch mode is never immersive and always has zero bottom padding.
        if (isPortraitTouchMode()) {
            immersivePosterMode = false
            applyHeaderModeVisibility()
            binding.recyclerPosters.setPadding(
                binding.recyclerPosters.paddingLeft,
                binding.recyclerPosters.paddingTop,
                binding.recyclerPosters.paddingRight,
                0,
            )
            return
        }
        // Touch devices never enter immersive mode.
        val resolvedEnabled = if (isTouchDevice()) false else enabled
        val nextVisibility = if (resolvedEnabled) View.GONE else View.VISIBLE
        // No work when both the mode and the header visibility already match.
        if (immersivePosterMode == resolvedEnabled &&
            binding.containerHeaderTop.visibility == nextVisibility
        ) {
            return
        }
        immersivePosterMode = resolvedEnabled
        if (resolvedEnabled) {
            binding.containerHeaderTop.visibility = View.GONE
            binding.textSourceTab.visibility = View.GONE
            binding.containerProviderEntries.visibility = View.GONE
            binding.textCategoryStats.visibility = View.GONE
            binding.textPageSummary.visibility = View.GONE
        } else {
            applyHeaderModeVisibility()
        }
        updateCategoryStats()
        ensureThirdMenuOverlay()
        // Poster-only layouts keep their current top padding; otherwise 20sp, e.g. 40px at scaled
        // density 2.
        val mainPaddingTop = if (posterOnlyLayout) {
            binding.containerMain.paddingTop
        } else if (resolvedEnabled) {
            0
        } else {
            (20 * resources.displayMetrics.scaledDensity).toInt()
        }
        binding.containerMain.setPadding(
            binding.containerMain.paddingLeft,
            mainPaddingTop,
            binding.containerMain.paddingRight,
            binding.containerMain.paddingBottom,
        )
        if (resolvedEnabled) {
            // Posted so the list height is known after layout.
            binding.recyclerPosters.post {
                val posters = _binding?.recyclerPosters ?: return@post
                // Bottom padding of 60% of the list height, never negative.
                val bottomPadding = (posters.height * 0.6f).toInt().coerceAtLeast(0)
                posters.setPadding(posters.paddingLeft, posters.paddingTop, posters.paddingRight, bottomPadding)
                applyPendingPosterAnchorIfAny()
            }
        } else {
            binding.recyclerPosters.setPadding(
                binding.recyclerPosters.paddingLeft,
                binding.recyclerPosters.paddingTop,
                binding.recyclerPosters.paddingRight,
                0,
            )
        }
    }

    private fun setupList() {
        primaryAdapter = CategoryAdapter(
            VodCategoryCallbacks(this, 0),
            VodCategoryKeyHandler(this, 0),
            VodCategoryCallbacks(this, 1),
            29f,
            false,
        )

        binding.recyclerCategories.layoutManager = LinearLayoutManager(requireContext())
        binding.recyclerCategories.adapter = primaryAdapter
        secondaryAdapter = createSecondaryAdapter()
        secondaryActionsAdapter = createSecondaryAdapter()
        binding.recyclerSecondActions.layoutManager = LinearLayoutManager(requireContext()).also {
            it.t = true
        }
        binding.recyclerSecondActions.adapter = secondaryActionsAdapter
        // The actions column shows everything except categories, with nothing selected.
        secondaryActionsAdapter.items = buildSecondaryItems().filterNot {
            it.kind == ItemKind.CATEGORY
        }
        secondaryActionsAdapter.selectedId = null
        secondaryActionsAdapter.notifyDataSetChanged()
        binding.recyclerSecondCategories.layoutManager = LinearLayoutManager(requireContext())
        binding.recyclerSecondCategories.adapter = secondaryAdapter

        // 9dp, e.g. 27px at density 3.
        val rightGap = (resources.displayMetrics.density * 9f).roundToInt()
        val secondaryGap = SpacingItemDecoration(rightGap, 1)
        // The same IntRef goes to the decoration and to SecondaryLayoutListener, so a value the
        // listener stores there is seen by the decoration.
        val bottomGap = Ref.IntRef()
        bottomGap.element = rightGap
        val primaryGap = ListDecoration(2, bottomGap)

        binding.recyclerSecondCategories.i(primaryGap)
        binding.containerSecondActions.setOnHorizontalSwipe(VodCategoryCallbacks(this, 2))
        binding.recyclerSecondActions.i(secondaryGap)
        // One decoration instance is shared by the actions list and the primary list.
        binding.recyclerCategories.i(secondaryGap)
        binding.recyclerSecondCategories.addOnLayoutChangeListener(
            SecondaryLayoutListener(this, rightGap, bottomGap),
        )
        posterAdapter = PosterAdapter(categoryPosterTextStyle, true, VodCategoryCallbacks(this, 3), 1)

        sectionAdapter = SectionAdapter(
            VodCategoryCallbacks(this, 4),
            SectionStyle.DEFAULT,
            null,
            null,
            null,
            true,
        )

        posterGridLayoutManager = object : GridLayoutManager(requireContext(), posterSpanCount) {
            // Handles D-pad focus moves at the edges of the poster grid.
            override fun j0(focused: View, direction: Int): View? {
                if (direction == View.FOCUS_LEFT) {
                    val position = a_2.S(focused)
                    if (position == -1) {
                        return null
                    }
                    // Leftmost column, since index modulo span is zero (span 4: positions 0, 4,
                    // 8). The position is saved so that moving right from the secondary column can
                    // restore it; poster-only layouts keep focus where it is.
                    if (position % S.coerceAtLeast(1) == 0) {
                        if (posterOnlyLayout) {
                            return focused
                        }
                        lastPosterFocusPosition = position
                        restorePosterFocusOnRight = true
                        updateSecondarySelectionSafely(selectedCategoryId)
                        focusSelectedSecondary()
                        return focused
                    }
                    return null
                }
                if (direction == View.FOCUS_RIGHT) {
                    val position = a_2.S(focused)
                    if (position == -1) {
                        return null
                    }
                    // The span is forced to at least 1 so the modulo and division below never
                    // divide by zero.
                    val spanCount = S.coerceAtLeast(1)
                    val itemCount = Q()
                    if (itemCount <= 0) {
                        return focused
                    }
                    // Only the rightmost column or the last item continues; with span 4 and 10
                    // items, positions 3, 7 and 9 pass and the rest return null.
                    if (position % spanCount != spanCount - 1 && position != itemCount - 1) {
                        return null
                    }
                    lastPosterFocusPosition = position
                    restorePosterFocusOnRight = true
                    if (usesCategoryPaging()) {
                        showPageJumpDialog()
                    }
                    return focused
                }
                if (direction != View.FOCUS_DOWN && direction != View.FOCUS_UP) {
                    return null
                }
                val position = a_2.S(focused)
                if (position == -1) {
                    return null
                }
                val spanCount = S.coerceAtLeast(1)
                val itemCount = Q()
                if (itemCount <= 0) {
                    return focused
                }
                if (direction == View.FOCUS_DOWN) {
                    // One row down, e.g. span 4 at position 6 gives 10. With 9 items that is past
                    // the end, so the next page is requested and the target is clamped to 8; on
                    // the last item the clamp equals the position and nothing moves.
                    val target = spanCount + position
                    if (target >= itemCount) {
                        loadNextCategoryPage(true)
                    }
                    val clampedTarget = target.coerceAtMost(itemCount - 1)
                    if (clampedTarget != position) {
                        navigatePosterTo(clampedTarget, focused.height, position)
                    }
                } else {
                    // First row (position below the span). A previous page, when paging is in use,
                    // takes priority over leaving the grid.
                    if (position / spanCount == 0) {
                        if (categoryPager.previousPageKey() != null && usesCategoryPaging()) {
                            loadPreviousCategoryPage(true)
                            return focused
                        }
                        if (posterOnlyLayout) {
                            return focused
                        }
                        return null
                    }
                    // One row up, e.g. span 4 from position 5 to 1, never below 0.
                    navigatePosterTo((position - spanCount).coerceAtLeast(0), focused.height, position)
                }
                return focused
            }

            override fun s0(parent: RecyclerView, state: c0, child: View): Boolean {
                return true
            }

            override fun z0(
                parent: RecyclerView, child: View, rect: Rect, immediate: Boolean, focusedView: Boolean,
            ): Boolean {
                return false
            }
        }
        binding.recyclerPosters.layoutManager = posterGridLayoutManager
        binding.recyclerPosters.adapter = posterAdapter
        binding.recyclerPosters.i(ListDecoration(1, this))
        binding.recyclerPosters.j(ScrollListener(0, this))
        binding.buttonPageNext.setOnClickListener(VodCategoryClickListener(this, 1))
        binding.buttonPageJump.setOnClickListener(VodCategoryClickListener(this, 2))
        binding.recyclerPosters.setOnKeyListener(KeyListener(3, this))
    }
}
