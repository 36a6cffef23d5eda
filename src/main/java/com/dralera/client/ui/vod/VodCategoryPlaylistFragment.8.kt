package com.dralera.client.ui.vod

import actions.PageJumpBlock
import actions.PosterSwitchRunnable
import attrs.LazyFactory
import app.databinding.VodCategoryPlaylistBinding
import callbacks.EditTextAction
import app.vod.CategoryAdapter
import app.vod.CategoryItemHandler
import app.vod.CategoryPageRequest
import app.vod.CategoryPager
import app.vod.PosterAdapter
import app.vod.VodCategoryKeyHandler
import com.dralera.client.R
import input.DownloadState
import input.DownloadedItem
import input.PageJumpKeyListener
import model.BundleCategory
import model.BundleCategoryGroup
import model.SectionItem
import model.VodItem
import requests.PageJumpFocusListener
import app.compliance.PageRequestLoader
import tasks.TaskPriority
import util.ContextColors
import views.PreDrawHelper

import android.graphics.drawable.GradientDrawable
import android.util.Log
import android.util.TypedValue
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.inputmethod.EditorInfo
import android.widget.Button
import android.widget.EditText
import android.widget.PopupWindow
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import kotlin.jvm.internal.Ref
import kotlin.math.roundToInt

open class VodCategoryPlaylistFragment : Fragment() {
    var _b: VodCategoryPlaylistBinding? = null
    var categoryPageFailed = false
    private var categorySwitchStartedAt = 0L
    var isHomeRecommendMode = false
    var isPosterLoading = false
    var lastPosterFocusPosition = 0
    var loadedCategoryId: Long? = null
    var pageJumpDialog: AlertDialog? = null
    lateinit var pageRequests: PageRequestLoader
    lateinit var posterAdapter: PosterAdapter
    private var posterRightEdgeRepeatLocked = false
    var restorePosterFocusOnRight = false
    private var secondaryDropdownPopup: PopupWindow? = null
    var selectedCategoryId: Long? = null
    var bundles: List<BundleCategoryGroup> = emptyList()
    private var secondCategories: List<BundleCategory> = emptyList()  // 二级分组
    var sections: List<SectionItem> = emptyList()
    var allItemsInCategory: List<VodItem> = emptyList()
    private var posterSpanCount = 0
    val categoryPager = CategoryPager()

    private fun createSecondaryAdapter(): CategoryAdapter {
        return CategoryAdapter(
            CategoryItemHandler(this, 5),
            VodCategoryKeyHandler(this, 1),
            CategoryItemHandler(this, 6),
            29f,
            true
        )
    }

    /** Stretches the gap between 56dp secondary items so that whole rows fill the list height. */
    private fun onSecondaryListLayoutChange(
        initialGapPx: Int,
        secondaryListGapPx: Ref.IntRef,
        view: View,
        left: Int,
        top: Int,
        right: Int,
        bottom: Int,
        oldLeft: Int,
        oldTop: Int,
        oldRight: Int,
        oldBottom: Int
    ) {
        val density = resources.displayMetrics.density
        val itemHeight = 56f * density
        // Half an item is reserved at the bottom. For example, at density 2 on a 1000px list with
        // a 24px starting gap: available = 1000 - 56 = 944, rows = round(944 / 136) = 7, gap =
        // round(944 / 7 - 112) = 23px, which lies inside the 8..32px window.
        val available = bottom - top - itemHeight / 2f
        val rows = (available / (initialGapPx + itemHeight)).roundToInt()
        // A list shorter than about half a row yields zero rows, which would divide by zero below.
        if (rows < 1) {
            return
        }
        val gap = (available / rows - itemHeight).roundToInt()
        val minGap = (4 * density).roundToInt()
        // Accept only gaps between 4dp and 16dp that differ from the current one. A relayout that
        // lands on the same gap then ends the cycle instead of triggering another pass.
        if (gap <= (16 * density).roundToInt() && minGap <= gap && gap != secondaryListGapPx.element) {
            secondaryListGapPx.element = gap
            // Posted rather than run inside the layout callback, so the list is not touched
            // mid-layout.
            view.post {
                (view as? RecyclerView)?.R()
            }
        }
    }

    private fun onNextPageButtonClick(view: View) {
        loadNextCategoryPage(true)
    }

    private fun onPageJumpButtonClick(view: View) {
        showPageJumpDialog()
    }

    private fun onPosterKey(view: View, keyCode: Int, event: KeyEvent): Boolean {
        if (isHomeRecommendMode) {
            return false
        }
        // Releasing the right key clears the edge lock before any other check.
        if (event.action == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
            posterRightEdgeRepeatLocked = false
            return false
        }
        if (event.action != KeyEvent.ACTION_DOWN) {
            return false
        }
        val focused = b.rvPoster.findFocus()
        val itemView = if (focused != null) b.rvPoster.findContainingItemView(focused) else null
        val position = if (itemView != null) RecyclerView.M(itemView) else -1
        val rowHeightHint = itemView?.height ?: 0
        val manager = b.rvPoster.layoutManager as? GridLayoutManager
        // Falls back to posterSpanCount when there is no grid manager or its span is not positive.
        val spanCount = if (manager != null) {
            manager.spanCount.takeIf { it > 0 } ?: posterSpanCount
        } else {
            posterSpanCount
        }
        val itemCount = posterAdapter.items.size
        when (keyCode) {
            KeyEvent.KEYCODE_DPAD_UP -> {
                posterRightEdgeRepeatLocked = false
                if (position == -1) {
                    return false
                }
                // In the top row, page backwards if a previous page exists. Otherwise consume the
                // key only in poster-only layout, where nothing lies above.
                if (spanCount > 0 && position / spanCount == 0) {
                    if (usesCategoryPaging() && categoryPager.previousPage() != null) {
                        loadPreviousCategoryPage(true)
                        return true
                    }
                    return posterOnlyLayout
                }
                navigatePosterTo((position - spanCount).coerceAtLeast(0), rowHeightHint, position)
            }
            KeyEvent.KEYCODE_DPAD_DOWN -> {
                posterRightEdgeRepeatLocked = false
                if (position != -1 && itemCount != 0) {
                    var target = position + spanCount
                    // Moving past the last row asks for the next page, but focus still clamps to
                    // the last existing poster.
                    if (target >= itemCount) {
                        loadNextCategoryPage(true)
                    }
                    target = target.coerceAtMost(itemCount - 1)
                    // Already on the last poster: consume so focus stays put.
                    if (target == position) {
                        return true
                    }
                    navigatePosterTo(target, rowHeightHint, position)
                } else {
                    // With no focused poster or an empty list, DOWN retries a failed page load.
                    if (usesCategoryPaging() && categoryPageFailed) {
                        loadNextCategoryPage(true)
                        return true
                    }
                    return false
                }
            }
            KeyEvent.KEYCODE_DPAD_LEFT -> {
                posterRightEdgeRepeatLocked = false
                // LEFT only leaves the grid from the first column.
                if (position == -1 || spanCount <= 0 || position % spanCount != 0) {
                    return false
                }
                if (posterOnlyLayout) {
                    return true
                }
                // Remember the poster so focus can return to it when coming back right.
                if (position != -1) {
                    lastPosterFocusPosition = position
                    restorePosterFocusOnRight = true
                }
                updateSecondarySelectionSafely(selectedCategoryId)
                focusSelectedSecondary()
            }
            KeyEvent.KEYCODE_DPAD_RIGHT -> {
                if (position == -1 || itemCount == 0) {
                    return false
                }
                // The right edge is the last column or the last poster in a short final row.
                val atRightEdge = position % spanCount == spanCount - 1 || position == itemCount - 1
                if (posterRightEdgeRepeatLocked && atRightEdge) {
                    return true
                }
                if (atRightEdge) {
                    // Only the first press opens the jump dialog, so holding the key does not
                    // reopen it. The key is consumed either way, so focus never leaves the grid to
                    // the right.
                    if (event.repeatCount == 0 && usesCategoryPaging()) {
                        showPageJumpDialog()
                    }
                    return true
                }
                posterRightEdgeRepeatLocked = false
                return false
            }
            else -> return false
        }
        return true
    }

    private fun setupPortraitTouchModeUiIfNeeded() {
        isPortraitLayout()
        isPortraitTouchMode()
        _b?.secondaryDropdown?.visibility
        if (!isPortraitLayout()) {
            b.secondaryDropdown.visibility = View.GONE
            applyHeaderModeVisibility()
            b.secondaryDropdown.visibility
            return
        }
        b.secondaryPanel.visibility = View.GONE
        b.secondaryDivider.visibility = View.GONE
        applyHeaderModeVisibility()
        b.headerBar.setPadding(b.headerBar.paddingLeft, 0, b.headerBar.paddingRight, b.headerBar.paddingBottom)
        b.secondaryDropdown.visibility = View.VISIBLE
        val params = b.contentArea.layoutParams as? ViewGroup.MarginLayoutParams
        if (params != null) {
            // 23sp top margin, scaled with the user's font size.
            params.topMargin = (resources.displayMetrics.scaledDensity * 23f).roundToInt()
            b.contentArea.layoutParams = params
        }
        b.secondaryDropdown.setOnClickListener {
            // Without secondary categories the dropdown ignores taps. Otherwise each tap toggles
            // the menu.
            if (secondCategories.isEmpty()) {
                return@setOnClickListener
            }
            if (secondaryDropdownPopup?.isShowing == true) {
                dismissSecondaryDropdownMenu()
            } else {
                showSecondaryDropdownMenu()
            }
        }
        refreshSecondaryDropdownTitle()
        b.secondaryDropdown.visibility
        b.contentArea.visibility
        // Posted so the span update runs after the grid has been laid out.
        b.rvPoster.post { updatePosterSpanByHomeReference() }
    }

    private fun shouldUseHomeRecommendMode(group: BundleCategoryGroup?, categoryId: Long?): Boolean {
        if (posterOnlyLayout) {
            return false
        }
        // Recommend mode needs the group and at least one secondary category to carry this exact
        // trimmed name. If no positive id matches, the mode applies whatever category is targeted.
        if (group == null || group.name?.trim() != "首页推荐") {
            return false
        }
        if (secondCategories.none { it.name.trim() == "首页推荐" }) {
            return false
        }
        val recommendId = group.categories
            .firstOrNull { it.id > 0L && it.name.trim() == "首页推荐" }
            ?.id
            ?: return true
        val targetId = categoryId ?: selectedCategoryId
        return targetId == null || targetId == recommendId
    }

    private fun shouldUseThreeColumnsInPortrait(): Boolean {
        val displayMetrics = _b?.root?.resources?.displayMetrics
            ?: context?.resources?.displayMetrics
            ?: return false
        val width = displayMetrics.widthPixels.toFloat()
        val height = displayMetrics.heightPixels.toFloat()
        // 0.5625 is 9/16, so only screens narrower than 9:16 portrait use three columns.
        return width > 0f && height > 0f && width / height < 0.5625f
    }

    private fun showCategoryPage(
        request: CategoryPageRequest,
        pageItems: List<VodItem>,
        totalItems: Int,
        restoreFocus: Boolean,
        trackSwitchTime: Boolean = false
    ): Boolean {
        val binding = _b ?: return false
        val pager = categoryPager
        if (!pager.accepts(request)) return false
        // Drop replies for a request the pager no longer accepts or for a page other than the next
        // expected one, so late or out-of-order responses cannot splice in.
        if (request.page != pager.page) return false
        // Append only items not already on an earlier page.
        val existingIds = pager.items.mapTo(HashSet()) { it.id }
        // HashSet.add returns false for ids already seen, so this also drops duplicates inside
        // pageItems itself.
        val newItems = pageItems.filter { existingIds.add(it.id) }
        pager.items = pager.items + newItems
        // pageNumbers stays parallel to items: one page number per appended poster.
        pager.pageNumbers = pager.pageNumbers + List(newItems.size) { request.page }
        pager.page++
        pager.pageCount = CategoryPager.pageCountFor(totalItems)
        pager.totalItems = totalItems.coerceAtLeast(0)
        // Pages hold 50 items, multiplied as Long to avoid Int overflow. With 120 total, page 2
        // gives 100 < 120 (more), and page 3 gives 150, so paging stops. An empty page also stops
        // paging.
        pager.hasMore = pageItems.isNotEmpty() && request.page.toLong() * 50 < totalItems
        allItemsInCategory = categoryPager.items
        loadedCategoryId = request.key.id
        binding.tvPageStatus.visibility = View.GONE
        isPosterLoading = false
        binding.swipeRefresh.isRefreshing = false
        updatePageJumpButton()
        val rvPoster = binding.rvPoster
        // Page 1 replaces the grid; later pages only append.
        if (request.page == 1) {
            renderPosters(categoryPager.items, restoreFocus)
            if (trackSwitchTime) {
                val startedAt = categorySwitchStartedAt
                if (startedAt > 0L) {
                    PreDrawHelper.add(rvPoster, PosterSwitchRunnable(rvPoster, this, request, startedAt))
                }
            }
        } else {
            appendCategoryPosters(request)
        }
        rvPoster.post { prefetchCategoryPage() }
        return true
    }

    fun showLoadFailure(e: Throwable) {
        // The error text appears only when nothing is on screen. With content visible, the failure
        // is just logged.
        if (allItemsInCategory.isEmpty() && sections.isEmpty() && bundles.isEmpty()) {
            b.tvLoadStatus.text = "加载失败: " + (e.message ?: "未知错误")
            b.tvLoadStatus.visibility = View.VISIBLE
        } else {
            Log.w("VodCategoryPlaylist", "load failed while cached content remains visible", e)
        }
    }

    private fun showPageJumpDialog() {
        // At most one jump dialog at a time, and only once the page count is known.
        if (!usesCategoryPaging() || categoryPager.pageCount <= 0 || pageJumpDialog != null) return
        val dialogView = layoutInflater.inflate(R.layout.vod_page_jump_dialog, null)
        val input = dialogView.findViewById<EditText>(R.id.etPageJump)
        val jumpButton = dialogView.findViewById<Button>(R.id.btnPageJump)
        val title = dialogView.findViewById<TextView>(R.id.tv_page_jump_title)
        val hint = dialogView.findViewById<TextView>(R.id.tv_page_jump_hint)

        // Example: a 14sp button at scaledDensity 2 is 28px and becomes 56px. The title copies it,
        // and the hint becomes 56 / 2 - 2 = 26sp.
        jumpButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, jumpButton.textSize * 2f)
        title.setTextSize(TypedValue.COMPLEX_UNIT_PX, jumpButton.textSize)
        hint.setTextSize(
            TypedValue.COMPLEX_UNIT_SP,
            jumpButton.textSize / resources.displayMetrics.scaledDensity - 2f
        )
        hint.text = getString(R.string.vod_page_jump_hint, categoryPager.pageCount)
        input.setTextSize(
            TypedValue.COMPLEX_UNIT_SP,
            input.textSize * 4f / resources.displayMetrics.scaledDensity - 4f
        )

        val jumping = Ref.BooleanRef()
        val inputAction = EditTextAction(11, input)
        DownloadState.applyKeyboardOnFocus(input, false)
        input.setOnTouchListener(DownloadedItem(jumping, input, inputAction))
        input.setOnKeyListener(PageJumpKeyListener(true, input, jumping, inputAction))
        val baseFocusListener = input.onFocusChangeListener
        input.onFocusChangeListener = PageJumpFocusListener(baseFocusListener, jumping, input, inputAction, 2)
        val dialog = AlertDialog.Builder(requireContext())
            .setView(dialogView)
            .create()
        pageJumpDialog = dialog
        val loading = Ref.BooleanRef()
        jumpButton.setOnClickListener {
            // Ignores clicks while a jump is in flight.
            if (loading.element) {
                return@setOnClickListener
            }
            val page = input.text.toString().trim().toIntOrNull()
            val request = if (page != null) {
                val key = categoryPager.key
                // Valid pages are 1..pageCount. Each accepted jump takes a fresh counter value.
                if (key != null && page in 1..categoryPager.pageCount) {
                    CategoryPageRequest(++categoryPager.requestCounter, key, page)
                } else {
                    null
                }
            } else {
                null
            }
            if (request == null) {
                input.error = getString(R.string.vod_page_jump_error, categoryPager.pageCount)
                input.requestFocus()
                return@setOnClickListener
            }
            // Pending poster loads are cancelled and loading state cleared so they cannot land
            // after the jump.
            pageRequests.cancel("posters")
            categoryPageFailed = false
            isPosterLoading = false
            b.swipeRefresh.isRefreshing = false
            b.tvPageStatus.visibility = View.GONE
            input.error = null
            loading.element = true
            jumpButton.isEnabled = false
            input.isEnabled = false
            pageRequests.request(
                "page-jump",
                TaskPriority.USER_INITIATED,
                PageJumpBlock(this, request, dialog, input, loading, jumpButton, null)
            )
        }
        input.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                jumpButton.performClick()
                true
            } else {
                false
            }
        }
        // Dismissing cancels an in-flight jump. The field is cleared only if it still points at
        // this dialog.
        dialog.setOnDismissListener {
            pageRequests.cancel("page-jump")
            if (pageJumpDialog === dialog) pageJumpDialog = null
        }
        dialog.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN)
        dialog.show()
        val window = dialog.window
        if (window != null) {
            val drawable = GradientDrawable()
            val context = dialog.context
            val value = LazyFactory.resolveTypedValue(context, "VodCategoryPlaylist", R.attr.adaptiveSurfaceColor)
            val resourceId = value.resourceId
            // A non-zero resourceId means the attribute references a color resource; otherwise the
            // color is stored inline in data.
            drawable.setColor(if (resourceId != 0) ContextColors.getColor(context, resourceId) else value.data)
            drawable.cornerRadius = 5 * resources.displayMetrics.density
            window.setBackgroundDrawable(drawable)
        }
        input.requestFocus()
    }
}
