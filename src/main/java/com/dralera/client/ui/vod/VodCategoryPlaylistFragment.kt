/*
 * Shows a VOD category screen with three parts: a primary list of bundles, a secondary column of
 * categories with search and filter actions, and a poster grid with chip rows for genre, region,
 * year and sort. Posters load in one of two ways. In paged mode, pages are requested in order and
 * kept in categoryPager. Otherwise, one whole list is fetched with getVodPosters and filtered
 * locally by applyFilters. All background work goes through pageRequests under named slots, and
 * the replies run on the UI thread. Counters (loadThirdAndPostersToken, countryLoadToken,
 * posterSubmissionToken) and categoryPager.matches turn away replies that a newer request has
 * replaced. D-pad moves are handled both by the grid's layout manager and by onPosterKey. They
 * move focus between the grid and the secondary column, scroll rows into place and load next or
 * previous pages at the grid's edges.
 */
package com.dralera.client.ui.vod

import android.os.Bundle
import android.view.View
import androidx.lifecycle.lifecycleScope
import androidx.core.view.OneShotPreDrawListener
import android.widget.PopupWindow
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import requests.PageRequests as PageRequestLoader
import app.databinding.VodCategoryPlaylistBinding
import app.vod.CategoryAdapter
import app.vod.PagingState as CategoryPager
import app.vod.Request as CategoryPageRequest
import app.vod.VodGridAdapter as PosterAdapter
import app.vod.SectionAdapter
import app.vod.SortOrder
import app.vod.TextStyle
import app.vod.VodHelper as VodPlaybackUtils
import com.dralera.client.ui.MainActivity
import app.model.BundleCategory
import app.model.VodBundle as BundleCategoryGroup
import app.model.SectionItem
import app.model.VodItem
import kotlinx.coroutines.Job as CoroutineJob
import app.vod.FilterOption as RegionOption
import android.util.Log
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import com.dralera.client.R
import android.graphics.Color
import android.os.Build
import kotlinx.coroutines.Job
import app.vod.ViewStyles
import scheduling.RequestPriority
import app.vod.VodNavItem
import android.content.Intent
import android.content.res.Configuration
import com.dralera.client.ui.search.SearchActivity
import java.util.Locale
import android.view.Gravity
import android.widget.FrameLayout
import app.di.AppContainer
import app.di.contentRepository
import scheduling.RequestPriority as LoadPriority
import model.PosterItem
import model.PosterRow
import android.graphics.Rect
import android.os.SystemClock
import androidx.appcompat.app.AlertDialog
import kotlin.jvm.internal.Ref
import kotlin.math.roundToInt
import app.vod.Query as CategoryPageKey
import app.vod.ItemKind
import vod.SectionStyle
import app.vod.SpacingItemDecoration
import app.vod.VodCategoryKeyHandler
import app.vod.VodCategoryClickListener
import app.player.jumpToPage
import callbacks.EditTextAction
import app.vod.CategoryItemHandler
import input.DownloadState
import input.DownloadedItem
import input.PageJumpKeyListener
import requests.PageJumpFocusListener
import scheduling.RequestPriority as TaskPriority
import androidx.core.content.ContextCompat as ContextColors
import android.graphics.drawable.GradientDrawable
import android.view.KeyEvent
import android.view.WindowManager
import android.view.inputmethod.EditorInfo
import android.widget.Button
import app.player.DismissListener
import app.player.EditorActionDispatcher
import android.widget.EditText
import android.text.TextUtils
import androidx.core.os.ConfigurationCompat
import java.text.NumberFormat
import model.ChannelItem
import settings.AppSettings
import theme.ThemeColors
import app.vod.EdgeFadeDrawable
import app.vod.LoadVodBundles
import app.vod.loadGenreMenu

/**
 * Vod category playlist screen: the poster grid, the secondary category column
 * and their focus handling.
 *
 * Shows VOD posters for the selected category in one of two modes: paged, driven by categoryPager,
 * or whole-list, where posters come from getVodPosters and are then filtered locally. Background
 * results are dropped once the fragment is detached.
 */
open class VodCategoryPlaylistFragment : Fragment() {

    /**
     * Holds the screen's constants and the static entry points that the handler objects call. Each
     * handler is built with a kind number and forwards to one of these functions, passing the
     * fragment.
     */
    companion object {
        /**
         * Uses the same ids as the search and filter items that buildSecondaryItems creates;
         * focusFirstSecondary and enterFilterPageMode look those items up by these literal values.
         */
        private const val ACTION_SEARCH_ID = -1001L
        private const val ACTION_FILTER_ID = -1002L
        /**
         * Argument keys read in onViewCreated. A value of zero or less, including a missing
         * argument (read as 0), counts as no selection.
         */
        private const val ARG_BUNDLE_ID = "bundle_id"
        private const val ARG_CATEGORY_ID = "category_id"
        private const val TAG = "VodCategoryPlaylist"
        /**
         * Both poster constants are read by posterItemOffsets: one widens the gap between columns,
         * the other pulls every row after the first up by that many dp.
         */
        private const val POSTER_COLUMN_GAP_EXTRA_DP = 17.5f
        private const val POSTER_ROW_GAP_REDUCTION_DP = 25f
        /**
         * These sizes match the literals used elsewhere: 29f for the adapters' text, 56dp for the
         * row height in onSecondaryListLayoutChange and the dropdown, 9dp as the initial list gap,
         * and 89dp in secondaryPanelExtraWidthPx.
         */
        private const val SECONDARY_TEXT_SIZE_SP = 29f
        private const val SECONDARY_ROW_HEIGHT_DP = 56f
        private const val SECONDARY_ROW_GAP_DP = 9f
        private const val SECONDARY_PANEL_EXTRA_WIDTH_DP = 89f
        private const val THIRD_CHIP_TEXT_SIZE_SP = 23f
        /**
         * Exact names, compared after trimming, that isRecommendCategoryName uses to drop
         * recommend entries from the secondary categories.
         */
        private val RECOMMEND_CATEGORY_NAMES = setOf("首页推荐", "世界杯推荐")

        /** Done in the page-jump field jumps as its button does (EditorActionDispatcher kind 1). */
        @JvmStatic
        fun onPageJumpKey(jumpButton: Button, v: TextView, actionId: Int, event: KeyEvent?): Boolean {
            // Only the IME Done action is consumed. Any other action returns false so the text
            // field handles it in the default way.
            if (actionId != EditorInfo.IME_ACTION_DONE) return false
            jumpButton.performClick()
            return true
        }

        /** The secondary dropdown closed (an item, an outside touch or BACK): its state is reset (DismissListener kind 1). */
        @JvmStatic
        fun showSecondaryDropdownMenu2(fragment: VodCategoryPlaylistFragment) = fragment.dismissSecondaryDropdownMenu()

        /** A poster-anchor scroll run again once the grid is laid out (DelayedActionRunnable kind 1). */
        @JvmStatic
        fun onPosterAnchorScrolled(fragment: VodCategoryPlaylistFragment, position: Int, offset: Int, attempt: Int) =
            fragment.applyPosterAnchorScroll(position, offset, attempt + 1)

        /** The portrait dropdown button toggles the secondary menu; without secondary categories it ignores taps (VodCategoryClickListener kind 0). */
        @JvmStatic
        fun runPortraitTouchModeSetup(fragment: VodCategoryPlaylistFragment, view: View) {
            // With no secondary categories there is nothing to list, so a tap is ignored instead
            // of opening an empty popup.
            if (fragment.secondCategories.isEmpty()) return
            if (fragment.secondaryDropdownPopup?.isShowing == true) {
                fragment.dismissSecondaryDropdownMenu()
            } else {
                fragment.showSecondaryDropdownMenu()
            }
        }

        /** The next-page button loads the next category page (VodCategoryClickListener kind 1). */
        @JvmStatic
        fun onViewClick(fragment: VodCategoryPlaylistFragment, view: View) = fragment.loadNextCategoryPage(true)

        /** The page-jump button opens the page-number dialog (VodCategoryClickListener kind 2). */
        @JvmStatic
        fun onSetupListClick(fragment: VodCategoryPlaylistFragment, view: View) = fragment.showPageJumpDialog()
    }

    /**
     * Subclasses can scale the extra column gap applied in posterItemOffsets; 1 keeps the base
     * 17.5dp.
     */
    open val posterColumnGapScale: Float = 1f
    /**
     * Read once, when setupList builds the PosterAdapter, so an override takes effect only for
     * views created after that point.
     */
    open val categoryPosterTextStyle: TextStyle = VodPlaybackUtils.largeTitleStyle

    /**
     * The binding is non-null only between onCreateView and onDestroyView. b and binding throw
     * outside that window, so posted callbacks and replies from loads read _b or _binding and stop
     * when it is null.
     */
    var _b: VodCategoryPlaylistBinding? = null
    val b: VodCategoryPlaylistBinding get() = _b!!
    val _binding: VodCategoryPlaylistBinding? get() = _b
    val binding: VodCategoryPlaylistBinding get() = b
    /**
     * The adapters are created in setupList during onViewCreated. Methods that can run outside
     * that window, such as cancelLoadThirdAndPosters, check isInitialized before touching them.
     */
    lateinit var primaryAdapter: CategoryAdapter
    lateinit var secondaryAdapter: CategoryAdapter
    private lateinit var secondaryActionsAdapter: CategoryAdapter
    private lateinit var sectionAdapter: SectionAdapter
    lateinit var posterAdapter: PosterAdapter
    private lateinit var posterGridLayoutManager: GridLayoutManager

    /**
     * Primary bundles. bindSecondaryByBundle looks up selectedBundleId here, and showLoadFailure
     * treats an empty list as nothing loaded yet.
     */
    var bundles: List<BundleCategoryGroup> = emptyList()
    /**
     * Filled only by bindSecondaryByBundle: entries with positive ids and non-blank, non-recommend
     * names, one per id, in the bundle's order.
     */
    private var secondCategories: List<BundleCategory> = emptyList()  // 二级分组
    /**
     * Null means nothing is selected. onViewCreated seeds both ids from the arguments, and
     * bindSecondaryByBundle and selectSecondaryCategory replace the category id.
     */
    var selectedBundleId: Long? = null
    var selectedCategoryId: Long? = null
    /**
     * The first entry of secondCategories. Entering filter mode and picking the all-regions option
     * both switch back to this category.
     */
    private var defaultCategoryIdInBundle: Long? = null
    /**
     * Sections by key, where the key "__all__" stands for everything. clearPosterForCategorySwitch
     * empties them on every switch.
     */
    var sections: List<SectionItem> = emptyList()
    /**
     * In paged mode this mirrors categoryPager.items. Otherwise it holds the whole list that
     * applyFilters and buildYearOptions work from.
     */
    var allItemsInCategory: List<VodItem> = emptyList()
    var selectedSectionKey: String? = null
    /**
     * Current number of grid columns. updatePosterSpanByHomeReference sets it: 5 in poster-only
     * layout, 3 or 4 in portrait touch mode, otherwise between 2 and 5 depending on width.
     */
    private var posterSpanCount: Int = 5
    /**
     * The pending anchor that applyPendingPosterAnchorIfAny scrolls to once immersive padding is
     * in place. NO_POSITION (-1) means there is none, and a hint of 0 means the row height should
     * be measured.
     */
    private var pendingPosterRowHeightHint: Int = 0
    var pendingPosterTargetPosition: Int = RecyclerView.NO_POSITION
    /**
     * Both flags off means paged mode (usesCategoryPaging). Home-recommend mode swaps the grid for
     * sectionAdapter, and filter mode loads whole lists for all categories.
     */
    var isHomeRecommendMode = false
    var isFilterPageMode = false
    /**
     * When true, the primary and secondary panels and every chip bar are hidden. Left-edge moves
     * stay in the grid, and the home-recommend layout is never used.
     */
    open var posterOnlyLayout: Boolean = false
        protected set
    /**
     * Hides the top header and gives the grid extra bottom padding. setImmersivePosterMode never
     * turns it on for touch devices.
     */
    private var immersivePosterMode = false
    /**
     * Reset on every non-right key and on right key-up. While it is set, a right press at the end
     * of a row is swallowed.
     */
    private var posterRightEdgeRepeatLocked = false
    /**
     * The elapsedRealtime of the last category switch, used to log how long the first page took to
     * draw. 0 means no switch has happened, so nothing is logged.
     */
    private var categorySwitchStartedAt = 0L

    // 单层NAV section相关字段
    var selectedTypeKey: String = "__all__"
    /**
     * Holds one of the keys from buildYearOptions. filterByYear maps the range keys to year ranges
     * and any other key to that single year.
     */
    private var selectedYear: String = "不限年份"
    private var selectedSortMode: SortOrder = SortOrder.DEFAULT
    /**
     * When true, poster and structured loads ask for every secondary category's id instead of only
     * the selected one.
     */
    private var filterAllCategories = false

    /**
     * Where grid focus was when it left through the left edge (or hit the right edge).
     * focusPosterFromSecondary goes back there only while restorePosterFocusOnRight is true,
     * otherwise to position 0.
     */
    var lastPosterFocusPosition = 0
    var restorePosterFocusOnRight = false
    /**
     * The category whose posters currently fill allItemsInCategory; null while a load is running.
     * applyFilters and loadStructuredPosters refuse to work while it differs from
     * selectedCategoryId.
     */
    var loadedCategoryId: Long? = null

    /**
     * Set once genres and countries have arrived; after that, loadFilterOptions never fetches them
     * again.
     */
    var filterOptionsLoaded = false
    var secondaryKeyNavigated = false
    /**
     * True from the start of a load until its reply. While it is set, canMoveFocusToPoster refuses
     * and the page-jump button is disabled.
     */
    var isPosterLoading = false

    /**
     * Result of the last structured (country or genre) load. When non-null it replaces the section
     * items as the base list in applyFilters.
     */
    var countryItems: List<VodItem>? = null
    var regionCountries: List<String> = emptyList()
    /**
     * What countryItems was actually loaded for, as opposed to selectedCountry and
     * selectedTypeKey, which the user picked. While the two differ, applyFilters waits for the
     * structured reply.
     */
    var appliedCountry: String? = null
    var appliedGenre: String = "__all__"
    /**
     * filterGenres feed the type row in filter mode, and categoryGenres feed the third chip row of
     * the current category; activeGenres picks one by mode.
     */
    var filterGenres: List<String> = emptyList()
    var categoryGenres: List<String> = emptyList()
    fun activeGenres(): List<String> = if (isFilterPageMode) filterGenres else categoryGenres
    /**
     * The category whose genres are in categoryGenres. structuredGenreOptionsLoaded compares it
     * with selectedCategoryId.
     */
    var categoryGenresLoadedId: Long? = null

    var selectedCountry: String? = null
    /**
     * Set when the selected category's name passes isRegionName, and used as the region row's
     * selection when no country is chosen. The applied copy is restored when a structured load
     * fails.
     */
    var selectedRegionCategoryId: Long? = null
    var appliedRegionCategoryId: Long? = null
    /**
     * Set by a reveal request, such as swipe-refresh, and consumed by applyPreviousCategoryPage.
     * It makes the prepended page's last row the one shown.
     */
    var previousCategoryPageRevealRequested = false
    var previousCategoryPageFailed = false
    /**
     * The last next-page load failed. Automatic loads stop until a forced call, such as a down
     * press or focus entering the grid, retries it.
     */
    var categoryPageFailed = false

    /**
     * Holds the loaded pages: items, the page each item came from, the first and next page,
     * totals, and whether more pages exist. Every reply is checked with matches(request) before
     * its items are used.
     */
    val categoryPager = CategoryPager()
    /**
     * Incrementing a token makes any reply still in flight stale, because the reply compares the
     * value it captured with the current one.
     */
    var loadThirdAndPostersToken: Long = 0
    var countryLoadToken: Long = 0

    /**
     * Increased by each submitPosterSafely call made without an explicit token; only the
     * submission holding the latest value gets through.
     */
    private var posterSubmissionToken: Long = 0
    /**
     * The portrait category popup and whether it is open. dismissSecondaryDropdownMenu clears
     * both, and refreshSecondaryDropdownTitle reads the flag to pick the title suffix.
     */
    private var secondaryDropdownPopup: PopupWindow? = null
    private var isSecondaryDropdownExpanded = false

    private var loadThirdAndPostersJob: CoroutineJob? = null
    private var countryLoadJob: CoroutineJob? = null
    private var filterOptionsJob: CoroutineJob? = null
    private var categoryGenresJob: CoroutineJob? = null

    /**
     * Created in onViewCreated on the view's lifecycleScope. Work is submitted and cancelled by
     * slot name: bundles, posters, previous-posters, genres, structured, filter-options and
     * page-jump.
     */
    lateinit var pageRequests: PageRequestLoader
    /**
     * Non-null while the page-jump dialog is open. Prefetching and previous-page loads stop
     * meanwhile, and the dialog's dismiss listener clears the field.
     */
    var pageJumpDialog: AlertDialog? = null

    /**
     * Adds to the adapter only the pager items it does not have yet, as an insert range, so rows
     * already shown keep their positions. For example, 50 items in the adapter and 100 in the
     * pager insert positions 50 to 99.
     */
    private fun appendCategoryPosters(request: CategoryPageRequest) {
        val currentBinding = _b ?: return
        if (!categoryPager.matches(request) || !usesCategoryPaging()) return
        // RecyclerView does not allow adapter changes while it computes a layout, so the append is
        // posted and the checks run again then.
        if (currentBinding.posterList.isComputingLayout()) {
            currentBinding.posterList.post { appendCategoryPosters(request) }
            return
        }
        val existing = posterAdapter.items
        // Only the pager's items beyond what the adapter already shows are new.
        val appended = categoryPager.items.drop(existing.size)
        if (appended.isEmpty()) return
        val insertStart = existing.size
        val result = existing + appended
        posterAdapter.items = result
        posterAdapter.notifyItemRangeInserted(insertStart, appended.size)
    }

    private fun animateSecondaryDropdownButton(expanded: Boolean) {
        // Cancelling first keeps pulses from stacking. Expanding scales to 1.04 and back to 1 over
        // 120 ms each, and collapsing simply returns to 1.
        b.secondaryDropdownButton.animate().cancel()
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

    /**
     * In paged mode the pager's items are shown as they are, without year or sort filtering.
     * Otherwise the list goes through section choice, the country base, intersection, year filter
     * and sort, in that order, before renderPosters.
     */
    fun applyFilters(immediate: Boolean) {
        if (usesCategoryPaging()) {
            // A mismatch means the posters in memory belong to another category or are still
            // loading, so nothing is shown from them.
            if (loadedCategoryId != selectedCategoryId) return
            renderPosters(categoryPager.items, immediate)
            return
        }
        if (loadedCategoryId != selectedCategoryId) return
        // With structured options loaded, a selection that differs from the applied one means a
        // structured reply is still pending; that reply calls applyFilters again.
        if (structuredGenreOptionsLoaded() && (selectedCountry != appliedCountry || selectedTypeKey != appliedGenre)) return
        // Picks the selected key's section, then the "__all__" section, then the whole category
        // list. For example, key "x" with no matching section falls back to "__all__".
        val sectionItems = if (sections.isNotEmpty()) {
            sections.firstOrNull { it.key == selectedTypeKey }?.items
                ?: sections.firstOrNull { it.key == "__all__" }?.items
                ?: allItemsInCategory
        } else {
            allItemsInCategory
        }
        val base = countryItems ?: sectionItems
        // Without structured genre options, countryItems came from a country-only query, so a
        // genre choice is applied by keeping only ids from the selected section. For example,
        // country ids {1,2,3} and section ids {2,3,9} give {2,3}.
        val merged = if (countryItems != null && !structuredGenreOptionsLoaded() && selectedTypeKey != "__all__" && sections.isNotEmpty()) {
            val sectionVodIds = sectionItems.map { it.id }.toHashSet()
            base.filter { it.id in sectionVodIds }
        } else base
        val yearFiltered = filterByYear(merged)
        val sorted = sortItems(yearFiltered)
        renderPosters(sorted, immediate)
    }

    /**
     * Sets the chip bars' visibility by mode. A filter bar shows only if it has a chip, pinned one
     * included. updatePageJumpButton runs first, and updateCategoryStats runs on every path.
     */
    fun applyHeaderModeVisibility() {
        updatePageJumpButton()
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

        if (isFilterPageMode) {
            b.thirdChipBar.visibility = View.GONE
            // filterChips counts the pinned chip in the fixed host too, so a row whose only chip
            // was pinned still shows.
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

    /**
     * Switches the list between the grid (posterGridLayoutManager with posterAdapter) and a
     * vertical list of sections (sectionAdapter), and sets the header parts for the mode and
     * orientation.
     */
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
        // Home-recommend mode forces filter mode off and never uses immersive mode, since its rows
        // are sections, not grid positions.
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
            // A new LinearLayoutManager is built each time. The grid manager is kept in
            // posterGridLayoutManager, so its focus rules are back in place when the grid returns.
            b.posterList.layoutManager = LinearLayoutManager(requireContext())
            b.posterList.adapter = sectionAdapter
            return
        }
        b.headerBar.visibility = View.VISIBLE
        // In portrait the secondary column is replaced by the dropdown button, so the panel is
        // hidden.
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

    /**
     * Hides the host's top chrome and zeroes its bottom padding; onDestroyView undoes both.
     */
    private fun applyHostChromeForPlaylist() {
        (activity as? MainActivity)?.setTopChromeVisible(false)
        (activity as? MainActivity)?.setCategoryPlaylistBottomPaddingZero(true)
    }

    /**
     * The pending fields are read again inside the post because they may change before it runs.
     * They are cleared before scrolling so a second post does nothing, and the hint captured now
     * is used only if the field was cleared meanwhile.
     */
    private fun applyPendingPosterAnchorIfAny() {
        val currentBinding = _b ?: return
        if (pendingPosterTargetPosition == RecyclerView.NO_POSITION) return
        val rowHeightHint = pendingPosterRowHeightHint
        currentBinding.posterList.post {
            val postedBinding = _b ?: return@post
            val targetPosition = pendingPosterTargetPosition
            if (targetPosition == RecyclerView.NO_POSITION) return@post
            val hint = pendingPosterRowHeightHint
            pendingPosterTargetPosition = RecyclerView.NO_POSITION
            pendingPosterRowHeightHint = 0
            applyPosterAnchorScroll(targetPosition, if (hint > 0) hint else rowHeightHint)
            postedBinding.posterList.findViewHolderForAdapterPosition(targetPosition)?.itemView?.requestFocus()
        }
    }

    /**
     * Centres the target's row in the viewport. With 5 columns, target 17 gives rowStart 15; a
     * viewport of 1000 and rows of 300 give offset 350. Row 0 is pinned to the top.
     */
    private fun applyPosterAnchorScroll(
        targetPosition: Int,
        itemHeightHint: Int,
        attempt: Int = 0
    ) {
        val binding = _b ?: return
        val recycler = binding.posterList
        val layoutManager = recycler.layoutManager as? GridLayoutManager ?: return
        val spanCount = layoutManager.spanCount.coerceAtLeast(1)
        val rowStart = (targetPosition / spanCount) * spanCount
        val viewport = recycler.height

        if (rowStart == 0) {
            layoutManager.scrollToPositionWithOffset(0, 0)
            return
        }

        // The row height comes from the first of these that is positive: the hint, the row's own
        // view, item 0, or any attached child.
        val resolvedItemHeight = itemHeightHint.takeIf { it > 0 }
            ?: layoutManager.findViewByPosition(rowStart)?.height
            ?: layoutManager.findViewByPosition(0)?.height
            ?: (0 until recycler.childCount).firstNotNullOfOrNull { recycler.getChildAt(it)?.height?.takeIf { h -> h > 0 } }
            ?: 0

        // Up to three retries are posted while sizes are unknown. On the third retry it scrolls
        // anyway with offset 0, so focus still lands on the row.
        if ((viewport > 0 && resolvedItemHeight > 0) || attempt >= 3) {
            val offset = if (viewport > 0 && resolvedItemHeight > 0) {
                (viewport - resolvedItemHeight) / 2
            } else {
                0
            }
            layoutManager.scrollToPositionWithOffset(rowStart, offset)
            return
        }

        // Sizes are not measured yet; retry after the next layout pass.
        recycler.post {
            applyPosterAnchorScroll(targetPosition, itemHeightHint, attempt + 1)
        }
    }

    /**
     * Prepends an older page while keeping the visible items in place. The anchor item, its top
     * and the focused position are read before the data changes, then shifted by the number of
     * added items.
     */
    fun applyPreviousCategoryPage(
        request: CategoryPageRequest,
        items: List<VodItem>,
        totalCount: Int,
        focusPrimary: Boolean
    ) {
        val binding = _b ?: return
        if (!categoryPager.matches(request) || !usesCategoryPaging()) return

        val recycler = binding.posterList
        // Pending adapter updates would make the visible positions read below wrong, so the work
        // waits for a settled list.
        if (recycler.isComputingLayout() || recycler.hasPendingAdapterUpdates()) {
            recycler.post { applyPreviousCategoryPage(request, items, totalCount, focusPrimary) }
            return
        }

        val layoutManager = recycler.layoutManager as? GridLayoutManager ?: return
        val anchorPosition = layoutManager.findFirstVisibleItemPosition().takeIf { it >= 0 } ?: 0
        val anchorView = layoutManager.findViewByPosition(anchorPosition)
        val anchorTop = anchorView?.let { layoutManager.getDecoratedTop(it) }?.minus(recycler.paddingTop) ?: 0
        val currentFocus = recycler.findFocus()
        val focusedChild = currentFocus?.let { recycler.findContainingItemView(it) }
        val focusedItemPosition = focusedChild?.let {
            recycler.getChildAdapterPosition(it).takeIf { pos -> pos >= 0 }
        } ?: anchorPosition
        val oldCount = categoryPager.items.size
        val page = request.page
        // Accepted only if the page comes right before firstLoadedPage, is at least 1 and has
        // items; anything else is treated as a failed previous load.
        val added = categoryPager.matches(request) && page == categoryPager.firstLoadedPage - 1 && page >= 1 && items.isNotEmpty()

        if (!added) {
            // The failure is shown only if this request is still the pager's pending previous one,
            // so a reply to a replaced request fails silently.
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
        // HashSet.add returns false for ids already present, so items are deduplicated against
        // loaded ones and within the page itself.
        val olderItems = items.filter { loadedBefore.add(it.id) }
        categoryPager.items = olderItems + categoryPager.items
        categoryPager.itemPages = List(olderItems.size) { page } + categoryPager.itemPages
        categoryPager.firstLoadedPage = page
        categoryPager.totalPages = CategoryPager.pageCountFor(totalCount)
        // A negative total from the server counts as 0 items.
        categoryPager.totalItems = if (totalCount < 0) 0 else totalCount
        // For example, 50 loaded items plus a page of 50 with 2 repeated ids adds 48, so every
        // remembered position below moves by 48.
        val addedCount = categoryPager.items.size - oldCount
        allItemsInCategory = categoryPager.items
        val insertedItems = allItemsInCategory.take(addedCount)
        if (insertedItems.isNotEmpty()) {
            posterAdapter.items = insertedItems + posterAdapter.items
            posterAdapter.notifyItemRangeInserted(0, insertedItems.size)
        }
        lastPosterFocusPosition += addedCount
        pendingPosterTargetPosition = if (pendingPosterTargetPosition == -1) {
            -1
        } else {
            pendingPosterTargetPosition + addedCount
        }
        // On a reveal from the very top, the last row of the new page is shown: 48 added with 5
        // columns starts at 43. Otherwise the same item stays at the same offset, at anchor + 48.
        val targetStart = if (previousCategoryPageRevealRequested && anchorPosition == 0 && addedCount > 0) {
            (addedCount - layoutManager.spanCount).coerceAtLeast(0)
        } else {
            anchorPosition + addedCount
        }
        previousCategoryPageRevealRequested = false
        layoutManager.scrollToPositionWithOffset(targetStart, anchorTop)

        if (focusPrimary && addedCount > 0 && recycler.hasFocus()) {
            // Focus moves one row up into the new page. An item focused at 0, with 48 added and 5
            // columns, goes to 43; the reverse index tells navigatePosterTo the move was upward.
            val targetFocusPosition = (focusedItemPosition + addedCount - layoutManager.spanCount)
                .coerceAtLeast(0)
            recycler.post {
                if (_b == null) return@post
                if (!categoryPager.matches(request)) return@post
                val currentTop = focusedChild?.height ?: 0
                navigatePosterTo(targetFocusPosition, currentTop, focusedItemPosition + addedCount)
            }
        }
        updateCategoryStats()
    }

    /**
     * Home-recommend mode shows sections from sectionAdapter, so there is nothing to filter.
     */
    private fun applySectionItems(focusPrimary: Boolean = true) {
        if (isHomeRecommendMode) {
            return
        }
        applyFilters(focusPrimary)
    }

    private fun applyTouchPosterClippingIfNeeded() {
        // Only touch devices and the poster-only layout change clipping: the outer containers let
        // content overflow, while the poster panel still clips it.
        if (!isTouchDevice() && !posterOnlyLayout) return

        b.contentRoot.clipChildren = false
        b.contentRoot.clipToPadding = false
        b.posterPanel.clipChildren = true
        b.posterPanel.clipToPadding = true

        (b.posterList.parent as? ViewGroup)?.apply {
            clipChildren = true
            clipToPadding = true
        }
        // Poster-only layout draws rows into the list's padding; otherwise the padding clips them.
        b.posterList.clipToPadding = !posterOnlyLayout
    }

    /**
     * Rebuilds the secondary column for the bundle found by selectedBundleId. bundleId is used
     * here as the preferred category id, taken when it matches one of the bundle's categories.
     */
    fun bindSecondaryByBundle(
        bundleId: Long?,
        focusFirst: Boolean = false,
        forceReloadCategory: Boolean = false
    ) {
        // Cancels first so replies for the previous bundle's category are dropped.
        cancelLoadThirdAndPosters()

        val bundle = bundles.firstOrNull { it.id == selectedBundleId }
        val childCategories = bundle?.categories.orEmpty()

        secondCategories = childCategories
            .asSequence()
            .filter { it.id > 0 && !it.name.isNullOrBlank() }
            .filterNot { isRecommendCategoryName(it.name) }
            .distinctBy { it.id }
            .toList()

        isHomeRecommendMode = shouldUseHomeRecommendMode(bundle, bundleId)
        applyHomeRecommendModeUi()
        updatePrimarySelectionSafely(selectedBundleId)

        // A bundle without usable categories clears the selection, the chips and the grid, and
        // stops.
        if (secondCategories.isEmpty()) {
            selectedCategoryId = null
            secondaryAdapter.setItems(emptyList(), null)
            rebuildThirdChips(emptyList())
            renderPosters(emptyList())
            return
        }

        // Home-recommend mode prefers the given id, then the recommend-named category, then the
        // first one. Otherwise the given id is used if listed, else the first category.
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
            secondaryAdapter.setItems(emptyList(), null)
        } else {
            refreshSecondaryDropdownTitle()
            // Only category items go into secondaryAdapter; search and filter live in
            // secondaryActionsAdapter, built in setupList.
            secondaryAdapter.setItems(
                buildSecondaryItems()
                    .filter { it.type == ItemKind.CATEGORY },
                selectedCategoryId
            )
            b.secondaryList.scrollToPosition(0)
        }

        // In paged mode the grid is not emptied here, because restartCategoryPages clears the
        // adapter itself.
        clearPosterForCategorySwitch(
            updatePostersImmediately = !usesCategoryPaging()
        )

        loadThirdAndPosters(forceReloadCategory, focusFirst)

        // Focus jumps to the secondary column only on D-pad layouts, when the caller did not ask
        // to focus posters and no overlay is showing.
        if (!isHomeRecommendMode &&
            !focusFirst &&
            !isPortraitTouchMode() &&
            b.overlayPanel.visibility != View.VISIBLE
        ) {
            focusSelectedSecondary()
        }
    }

    /**
     * The first option has a null country and stands for all regions. Countries are trimmed,
     * blanks are dropped, and distinctBy keeps the first option per label.
     */
    private fun buildRegionOptions(): List<RegionOption> {
        val base = listOf(RegionOption("不限区域", null))
        val countryItems = regionCountries
            .asSequence()
            .map { it.trim() }
            .filter { it.isNotEmpty() }
            .map { RegionOption(it, it) }
            .toList()
        return (base + countryItems).distinctBy { it.label }
    }

    /**
     * Search and filter come first with fixed negative ids, then the categories. Each caller
     * filters the list by ItemKind for the adapter it fills.
     */
    private fun buildSecondaryItems(): List<VodNavItem> {
        val searchItem = VodNavItem(
            -1001L,
            getString(R.string.search),
            ItemKind.SEARCH,
            android.R.drawable.ic_menu_search as Int?
        )
        val toolbarItems = listOf(
            searchItem,
            VodNavItem(
                -1002L,
                getString(R.string.filter),
                ItemKind.FILTER,
                android.R.drawable.ic_menu_sort_by_size as Int?
            )
        )
        val categoryItems = secondCategories.map { category ->
            VodNavItem(
                category.id,
                category.name,
                ItemKind.CATEGORY,
                null as Int?
            )
        }
        return toolbarItems + categoryItems
    }

    /**
     * The chip's tag is the section key; syncThirdSelection and syncFilterChipSelection match
     * selection on that tag.
     */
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

    /**
     * Three paths. Paged mode restarts paging with the new genre, and a repeat click is allowed
     * only after a failed page. With structured options, posters are fetched for the genre, with
     * the country only in filter mode. Otherwise the filter is applied locally.
     */
    private fun handleSectionChipClick(section: SectionItem) {
        if (usesCategoryPaging()) {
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

    /**
     * The pinned chip, if any, comes first, then the row's chips, so the order matches the options
     * from which the row was built.
     */
    private fun filterChips(layout: LinearLayout): List<View> {
        val chips = ArrayList<View>()
        fixedFilterHost(layout)?.getChildAt(0)?.let { chips += it }
        for (index in 0 until layout.childCount) {
            chips += layout.getChildAt(index)
        }
        return chips
    }

    /**
     * The listener is cleared before dismissing, because the DismissListener calls back into this
     * method. Title and animation are reset only if the menu counted as expanded.
     */
    fun dismissSecondaryDropdownMenu() {
        secondaryDropdownPopup?.let { popup ->
            if (popup.isShowing) {
                popup.setOnDismissListener(null)
                popup.dismiss()
            }
        }
        secondaryDropdownPopup = null
        if (isSecondaryDropdownExpanded) {
            isSecondaryDropdownExpanded = false
            refreshSecondaryDropdownTitle()
            animateSecondaryDropdownButton(false)
        }
    }

    /**
     * Collects positive release years from both lists, newest first and each once, then adds the
     * fixed range keys. A selected year no longer present is appended so its chip stays. For
     * example, years 2020, 2018 and 2020 give the default key, "2020", "2018", then the ranges.
     */
    private fun buildYearOptions(): List<String> {
        val availableYears = (allItemsInCategory + (countryItems ?: emptyList()))
            .mapNotNull { it.releaseYear?.takeIf { year -> year > 0 } }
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
            if (selectedYear != "不限年份" && !contains(selectedYear)) add(selectedYear)
        }
    }

    /**
     * Range keys map to half-open ranges as written: 1990 until 2000 keeps 1990 to 1999. A missing
     * year reads as 0, so no range keeps it, because the earliest range starts at 1.
     */
    private fun filterByYear(items: List<VodItem>): List<VodItem> {
        val selected = selectedYear
        return when (selected) {
            "80年代" -> items.filter { (it.releaseYear ?: 0) in 1980 until 1990 }
            "90年代" -> items.filter { (it.releaseYear ?: 0) in 1990 until 2000 }
            "70年代及更早" -> items.filter { (it.releaseYear ?: 0) in 1 until 1980 }
            "2021-2000" -> items.filter { (it.releaseYear ?: 0) in 2000 until 2022 }
            "不限年份" -> items
            // A single year chip: keep only items of exactly that year
            else -> items.filter { it.releaseYear == selected.toIntOrNull() && it.releaseYear != null }
        }
    }

    /**
     * The pinned chip's host is cleared too, so the next pinFirstFilterChip can pin the new first
     * chip.
     */
    private fun clearFilterChips(layout: LinearLayout) {
        fixedFilterHost(layout)?.removeAllViews()
        layout.removeAllViews()
    }

    /**
     * Only the four filter rows have a fixed host; any other row, thirdChipRow included, gets null
     * and nothing is pinned.
     */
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

    /**
     * Left padding, plus the start drawable's width, plus the drawable padding, gives where the
     * button's text begins; popup items use it so their text lines up.
     */
    private fun calcSecondaryDropdownTextStartPadding(): Int {
        return b.secondaryDropdownButton.paddingLeft +
            (b.secondaryDropdownButton.compoundDrawablesRelative.firstOrNull()?.intrinsicWidth ?: 0) +
            b.secondaryDropdownButton.compoundDrawablePadding
    }

    /**
     * In home-recommend mode the section rows count; in the grid modes the poster items do. Both
     * are refused while a load is running.
     */
    fun canMoveFocusToPoster(): Boolean {
        val hasPosters =
            if (isHomeRecommendMode) sectionAdapter.itemCount > 0
            else posterAdapter.items.size > 0
        return !isPosterLoading && hasPosters
    }

    /**
     * Resets every load: named requests are cancelled, tokens are bumped, structured results and
     * choices are cleared, and the loading indicators stop. It runs before each new load and in
     * onDestroyView.
     */
    private fun cancelLoadThirdAndPosters() {
        previousCategoryPageFailed = false
        previousCategoryPageRevealRequested = false
        // pageRequests is set only in onViewCreated, so it is checked before use.
        if (::pageRequests.isInitialized) {
            pageRequests.cancel("previous-posters")
        }
        pageJumpDialog?.dismiss()
        if (::posterAdapter.isInitialized) {
            posterAdapter.releasePosters()
        }
        if (::pageRequests.isInitialized) {
            pageRequests.cancel("posters")
            pageRequests.cancel("genres")
            pageRequests.cancel("structured")
        }
        categoryPager.setPageInfo(null)
        updateCategoryStats()
        categoryPageFailed = false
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
        // The country choice is cleared together with its results, so region chips show "all"
        // again after the next reload.
        countryItems = null
        selectedCountry = null
        appliedCountry = null
        appliedGenre = "__all__"
        loadThirdAndPostersJob?.cancel()
        loadThirdAndPostersJob = null
        _b?.swipeRefresh?.isRefreshing = false
        isPosterLoading = false
    }

    /**
     * Switches to the default category for all categories, resets every choice, and then loads
     * filter options and the whole poster list. Paging is off from here on, so loadThirdAndPosters
     * takes the whole-list path.
     */
    fun enterFilterPageMode() {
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
        // The secondary category adapter has no item with the filter action's id, so no category
        // row stays selected.
        updateSecondarySelectionSafely(-1002L)
        // deferLoadingFlag keeps the existing chips on screen while the new options load.
        clearPosterForCategorySwitch(deferLoadingFlag = true)

        syncFilterChipSelection(b.regionChipRow, null)
        syncThirdSelection()
        syncFilterChipSelection(b.yearChipRow, selectedYear)
        syncFilterChipSelection(b.sortChipRow, selectedSortMode)
        applyHeaderModeVisibility()
        loadFilterOptions()
        loadThirdAndPosters(false, false)
    }

    /**
     * Only the mode flags and bars change; the caller reselects a category to reload posters.
     */
    fun exitFilterPageMode() {
        if (!isFilterPageMode) return
        isFilterPageMode = false
        filterAllCategories = false
        applyHeaderModeVisibility()
    }

    /**
     * The grid is re-laid out after the visibility change, so its new width is posted and
     * measured, columns recomputed, recycled rows of the old width dropped, and the posters shown
     * again.
     */
    fun expandPrimaryPanel() {
        if (posterOnlyLayout) {
            return
        }
        b.primaryPanel.visibility = View.VISIBLE
        b.posterList.post {
            updatePosterSpanByHomeReference()
            resetPosterRowsForWidthChange()
            applySectionItems(false)
        }
    }

    fun collapsePrimaryPanel() {
        b.primaryPanel.visibility = View.GONE
        b.posterList.post {
            updatePosterSpanByHomeReference()
            resetPosterRowsForWidthChange()
            applySectionItems(false)
        }
    }

    /**
     * Scrolls as little as needed to bring the target's row fully into view. lastPosition is the
     * position before the move, which tells whether the row should be aligned to the bottom or to
     * the top.
     */
    private fun ensurePosterRowVisible(
        adapterPos: Int,
        fallbackItemHeight: Int,
        lastPosition: Int,
        retryCount: Int = 0
    ) {
        val b = _b ?: return
        val recycler = b.posterList
        val layoutManager = recycler.layoutManager as? GridLayoutManager ?: return
        val spanCount = layoutManager.spanCount.coerceAtLeast(1)
        val rowStart = (adapterPos / spanCount) * spanCount

        val topPadding = recycler.paddingTop
        val visibleBottom = recycler.height - recycler.paddingBottom

        val rowView = layoutManager.findViewByPosition(rowStart)
        val rowTop = rowView?.let { layoutManager.getDecoratedTop(it) }
        val rowBottom = rowView?.let { layoutManager.getDecoratedBottom(it) }
        val rowVisible = rowTop != null && rowBottom != null &&
                rowTop >= topPadding && rowBottom <= visibleBottom
        if (rowVisible) return

        // The row height comes from the row's measured view, then the caller's hint, then any
        // laid-out child.
        val rowHeightGuess = rowView?.let { layoutManager.getDecoratedMeasuredHeight(it) }
            ?: fallbackItemHeight.takeIf { it > 0 }
            ?: (0 until recycler.childCount)
                .mapNotNull { idx -> recycler.getChildAt(idx)?.height?.takeIf { h -> h > 0 } }
                .firstOrNull()

        // Not laid out yet: retry a few times on the next frames
        if (recycler.height <= 0 || rowHeightGuess == null || rowHeightGuess <= 0) {
            // Up to three retries on later frames. After that, if the list has a height, the row
            // is simply aligned to the top.
            if (retryCount < 3) recycler.post {
                ensurePosterRowVisible(
                    adapterPos,
                    fallbackItemHeight,
                    lastPosition,
                    retryCount + 1
                )
            }
            else if (recycler.height > 0) layoutManager.scrollToPositionWithOffset(
                rowStart,
                topPadding
            )
            return
        }

        if (rowTop != null && rowTop < topPadding) {
            layoutManager.scrollToPositionWithOffset(rowStart, topPadding)
            return
        }

        // A row below the view is aligned to the bottom. With visibleBottom 900 and rows of 300,
        // the offset is 600, but never less than the top padding.
        if (rowTop != null && rowBottom != null && rowBottom > visibleBottom) {
            val scrollOffset = (visibleBottom - rowHeightGuess).let { if (it < topPadding) topPadding else it }
            layoutManager.scrollToPositionWithOffset(rowStart, scrollOffset)
            return
        }

        // A downward move (target at or after the previous position) aligns the row to the bottom;
        // otherwise to the top.
        if (adapterPos >= lastPosition) {
            val bottomOffset = (visibleBottom - rowHeightGuess).let { if (it < topPadding) topPadding else it }
            layoutManager.scrollToPositionWithOffset(rowStart, bottomOffset)
            return
        }

        layoutManager.scrollToPositionWithOffset(rowStart, topPadding)
    }

    /**
     * Clears the chip containers' backgrounds and lifts them above the grid. In portrait touch
     * mode the rows use elevation 10 and the dropdown button 30; otherwise the rows use 30 and the
     * button's elevation is cleared.
     */
    private fun ensureThirdMenuOverlay() {
        b.thirdMenuScroll.setBackgroundColor(Color.TRANSPARENT)
        b.regionChipContainer.setBackgroundColor(Color.TRANSPARENT)
        b.typeChipContainer.setBackgroundColor(Color.TRANSPARENT)
        b.yearChipContainer.setBackgroundColor(Color.TRANSPARENT)
        b.sortChipContainer.setBackgroundColor(Color.TRANSPARENT)
        // Elevation and translationZ exist from Lollipop on; older devices get only the
        // transparent backgrounds.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return
        }

        if (isPortraitTouchMode()) {
            ViewStyles.setScrollElevation10(b.thirdMenuScroll)
            ViewStyles.setScrollTranslationZ10(b.thirdMenuScroll)
            ViewStyles.setLayoutElevation10(b.regionChipContainer)
            ViewStyles.setLayoutTranslationZ10(b.regionChipContainer)
            ViewStyles.setLayoutElevation10(b.typeChipContainer)
            ViewStyles.setLayoutTranslationZ10(b.typeChipContainer)
            ViewStyles.setLayoutElevation10(b.yearChipContainer)
            ViewStyles.setLayoutTranslationZ10(b.yearChipContainer)
            ViewStyles.setLayoutElevation10(b.sortChipContainer)
            ViewStyles.setLayoutTranslationZ10(b.sortChipContainer)
            ViewStyles.setTextElevation30(b.secondaryDropdownButton)
            ViewStyles.setTextTranslationZ30(b.secondaryDropdownButton)
        } else {
            ViewStyles.setScrollElevation30(b.thirdMenuScroll)
            ViewStyles.setScrollTranslationZ30(b.thirdMenuScroll)
            ViewStyles.setLayoutElevation30(b.regionChipContainer)
            ViewStyles.setLayoutTranslationZ30(b.regionChipContainer)
            ViewStyles.setLayoutElevation30(b.typeChipContainer)
            ViewStyles.setLayoutTranslationZ30(b.typeChipContainer)
            ViewStyles.setLayoutElevation30(b.yearChipContainer)
            ViewStyles.setLayoutTranslationZ30(b.yearChipContainer)
            ViewStyles.setLayoutElevation30(b.sortChipContainer)
            ViewStyles.setLayoutTranslationZ30(b.sortChipContainer)
            ViewStyles.clearTextElevation(b.secondaryDropdownButton)
            ViewStyles.clearTextTranslationZ(b.secondaryDropdownButton)
        }
    }

    /**
     * Empties the loaded data and marks loading. deferLoadingFlag keeps the chips on screen, and
     * updatePostersImmediately decides whether the grid is emptied now or later by the pager.
     */
    private fun clearPosterForCategorySwitch(
        deferLoadingFlag: Boolean = false,
        updatePostersImmediately: Boolean = true
    ) {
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
        // In home-recommend mode the grid list shows sections, so those are cleared instead of
        // posters.
        if (isHomeRecommendMode) {
            sectionAdapter.submitSections(emptyList())
        } else if (updatePostersImmediately) {
            submitPosterSafely(emptyList())
        }
        b.posterStatusView.visibility = View.GONE
        b.posterList.scrollToPosition(0)
    }

    /**
     * Returns whether the item was handled as an action. Search opens SearchActivity; filter
     * enters filter mode and focuses a chip.
     */
    fun handleSecondaryAction(item: VodNavItem): Boolean {
        return when (item.type) {
            // A category is no action: returning false leaves its selection to the caller.
            ItemKind.CATEGORY -> false
            ItemKind.SEARCH -> {
                startActivity(Intent(requireContext(), SearchActivity::class.java))
                true
            }
            ItemKind.FILTER -> {
                enterFilterPageMode()
                focusActiveFilterChipFromSecondary()
                true
            }
        }
    }

    private fun focusFirstSecondary() {
        focusSecondaryAction(-1001L)
    }

    /**
     * enterFilterPageMode returns at once when already in filter mode, so calling it again after
     * handleSecondaryAction has no effect. Without region or type chips there is nothing to focus.
     */
    fun focusActiveFilterChipFromSecondary(): Boolean {
        enterFilterPageMode()
        if (filterChips(b.regionChipRow).isEmpty() && filterChips(b.typeChipRow).isEmpty()) {
            Toast.makeText(requireContext(), getString(R.string.filter_not_supported), Toast.LENGTH_SHORT).show()
            return false
        }
        setImmersivePosterMode(false)
        applyHeaderModeVisibility()
        // Chips in b.regionChipRow take precedence; in b.typeChipRow the chip tagged with the selected type is preferred
        // over the first one.
        if (filterChips(b.regionChipRow).isNotEmpty()) {
            return filterChips(b.regionChipRow).first().requestFocus()
        }
        val chips = filterChips(b.typeChipRow)
        val target = chips.firstOrNull { it.tag == selectedTypeKey } ?: chips.firstOrNull() ?: return false
        return target.requestFocus()
    }

    /**
     * If row 0's holder is not bound yet, one more attempt is made on the next frame.
     */
    fun focusFirstPrimary() {
        if (primaryAdapter.items.isEmpty()) return
        (b.primaryList.layoutManager as? LinearLayoutManager)?.scrollToPositionWithOffset(0, b.primaryList.paddingTop)
        b.primaryList.post {
            b.primaryList.requestFocus()
            b.primaryList.findViewHolderForAdapterPosition(0)?.itemView?.requestFocus() ?: b.primaryList.post {
                b.primaryList.findViewHolderForAdapterPosition(0)?.itemView?.requestFocus()
            }
        }
    }

    /**
     * Aligns the selected bundle's row to the top padding, then focuses it after the scroll is
     * laid out.
     */
    private fun focusSelectedPrimary() {
        val index = primaryAdapter.positionOf(selectedBundleId)
        if (index == RecyclerView.NO_POSITION) return
        (b.primaryList.layoutManager as? LinearLayoutManager)?.scrollToPositionWithOffset(index, b.primaryList.paddingTop)
        b.primaryList.post {
            b.primaryList.findViewHolderForAdapterPosition(index)?.itemView?.requestFocus()
        }
    }

    /**
     * Picks the focus target by mode: the grid in poster-only layout, posters in home-recommend
     * mode, the filter action in filter mode, and otherwise the selected category.
     */
    fun focusSelectedSecondary() {
        if (posterOnlyLayout) {
            b.posterList.post {
                val posters = _b?.posterList ?: return@post
                posters.findViewHolderForAdapterPosition(lastPosterFocusPosition.coerceAtLeast(0))?.itemView?.requestFocus()
                    ?: run { posters.requestFocus() }
            }
            return
        }
        if (isHomeRecommendMode) {
            focusPosterFromSecondary()
            return
        }
        if (isFilterPageMode) {
            // filter action
            focusSecondaryAction(-1002L)
            return
        }
        val index = secondaryAdapter.positionOf(selectedCategoryId)
        if (index == RecyclerView.NO_POSITION) return
        focusSecondaryCategoryAt(index)
    }

    fun focusSecondaryCategoryAt(index: Int) {
        // An index outside the adapter is ignored, so a stale index after the categories change
        // does nothing.
        if (index < 0 || index >= secondaryAdapter.items.size) return

        // Retries on the next frames while the row is not laid out yet.
        fun focusTarget(position: Int, retries: Int) {
            val list = _b?.secondaryList ?: return
            val holder = list.findViewHolderForAdapterPosition(position)
            if (holder != null) {
                holder.itemView.requestFocus()
            } else if (retries > 0) {
                list.post { focusTarget(position, retries - 1) }
            }
        }

        val lm = b.secondaryList.layoutManager as? LinearLayoutManager
        if (lm != null) {
            val firstVisible = lm.findFirstCompletelyVisibleItemPosition()
            val lastVisible = lm.findLastCompletelyVisibleItemPosition()
            // The list scrolls only when the row is not completely visible, so a row already on
            // screen does not jump.
            if (index > lastVisible || firstVisible > index) {
                b.secondaryList.scrollToPosition(index)
            }
        }
        b.secondaryList.post {
            focusTarget(index, 2)
        }
    }

    /**
     * Looks the id up in the actions adapter, for search or filter, and focuses it after the next
     * layout.
     */
    fun focusSecondaryAction(id: Long) {
        val index = secondaryActionsAdapter.positionOf(id)
        if (index == RecyclerView.NO_POSITION) return
        b.recyclerSecondActions.post {
            _b?.recyclerSecondActions?.findViewHolderForAdapterPosition(index)?.itemView?.requestFocus()
        }
    }

    /**
     * Moves focus into the grid. A failed page is retried first. If nothing can be focused, focus
     * stays in the secondary column.
     */
    fun focusPosterFromSecondary() {
        if (usesCategoryPaging() && categoryPageFailed) loadNextCategoryPage(true)
        if (!canMoveFocusToPoster()) {
            focusSelectedSecondary()
            return
        }
        val target = if (restorePosterFocusOnRight) {
            // The restored position is clamped to the current item count, since the list may have
            // shrunk since focus left.
            lastPosterFocusPosition.coerceIn(0, (posterAdapter.items.size - 1).coerceAtLeast(0))
        } else {
            0
        }
        val spanCount = (b.posterList.layoutManager as? GridLayoutManager)?.spanCount?.coerceAtLeast(1)
            ?: posterSpanCount
        val targetRow = if (spanCount > 0) target / spanCount else 0
        if (targetRow == 0) {
            if (immersivePosterMode) setImmersivePosterMode(false)
            b.posterList.scrollToPosition(target)
        } else {
            if (!immersivePosterMode) setImmersivePosterMode(true)
            // setImmersivePosterMode may leave immersive mode off, on touch devices or in portrait
            // touch mode. In that case the row is scrolled directly and the pending anchor is
            // cleared.
            if (immersivePosterMode) {
                pendingPosterTargetPosition = target
                pendingPosterRowHeightHint = 0
                applyPendingPosterAnchorIfAny()
            } else {
                pendingPosterTargetPosition = -1
                pendingPosterRowHeightHint = 0
                ensurePosterRowVisible(target, 0, 0)
            }
        }
        b.posterList.post {
            b.posterList.requestFocus()
            b.posterList.findViewHolderForAdapterPosition(target)?.itemView?.requestFocus()
        }
    }

    /**
     * A pull-to-refresh (forceRefresh) runs at user-initiated priority; the first load runs in the
     * background.
     */
    private fun loadAll(forceRefresh: Boolean) {
        // The bundles load through the current LoadVodBundles (the primary list, then the selected bundle's categories).
        pageRequests.submit("bundles", if (forceRefresh) RequestPriority.USER_INITIATED else RequestPriority.BACKGROUND) {
            LoadVodBundles(this@VodCategoryPlaylistFragment, forceRefresh)()
        }
    }

    private fun loadCategoryGenres(categoryId: Long, forceRefresh: Boolean) {
        // The genre chips load through the current GenreMenuLoader; the token drops a superseded reply.
        val seq = loadThirdAndPostersToken
        pageRequests.submit("genres", RequestPriority.BACKGROUND) {
            loadGenreMenu(forceRefresh, categoryId, seq)
        }
    }

    private fun loadCountryPosters(country: String) {
        // A type is passed only if it is one of the filter genres; any other key loads by country
        // alone.
        loadStructuredPosters(country, selectedTypeKey?.takeIf { it in filterGenres })
    }

    /**
     * Fetches one category at a time, after removing repeated ids (the first occurrence's order is
     * kept), and returns results in that order.
     */
    suspend fun <T> loadFilterCategories(categoryIds: List<Long>, fetch: suspend (Long) -> T): List<T> =
        categoryIds.distinct().map { categoryId -> fetch(categoryId) }

    /**
     * True if the name contains any listed word as a substring, so a longer name holding one of
     * them also counts as a region.
     */
    private fun isRegionName(name: String): Boolean =
        listOf(
            "大陆", "大陸", "内地", "內地", "国产", "國產", "中国", "中國",
            "华语", "華語", "美国", "美國", "欧美", "歐美", "日韩", "日韓",
            "港台", "日本", "韩国", "韓國", "香港", "台湾", "台灣", "臺灣",
            "法国", "法國", "英国", "英國", "泰国", "泰國", "西班牙", "德国",
            "德國", "意大利", "義大利", "印度", "俄罗斯", "俄羅斯", "加拿大",
            "澳大利亚", "澳大利亞", "新加坡", "马来西亚", "馬來西亞",
            "印尼", "印度尼西亚", "越南", "菲律宾", "菲律賓", "巴西", "墨西哥", "地区", "地區",
        ).any(name::contains)

    private fun isRecommendCategoryName(name: String): Boolean {
        val normalized = name.trim()
        // Trimmed exact matches are covered by the set; any name containing the recommend
        // substring counts as well.
        return normalized in RECOMMEND_CATEGORY_NAMES || normalized.contains("推荐")
    }

    private fun isPortraitTouchMode(): Boolean =
        isTouchDevice() && isPortraitLayout()

    fun isTouchDevice(): Boolean =
        ((_b?.root?.resources?.configuration ?: context?.resources?.configuration)?.touchscreen
            ?: Configuration.TOUCHSCREEN_NOTOUCH) != Configuration.TOUCHSCREEN_NOTOUCH

    private fun isPortraitLayout(): Boolean =
        ((_b?.root?.resources?.configuration ?: context?.resources?.configuration)?.orientation
            ?: Configuration.ORIENTATION_UNDEFINED) == Configuration.ORIENTATION_PORTRAIT

    /**
     * Matches Chinese home labels anywhere in the trimmed name, and English ones
     * case-insensitively, either exactly or as a phrase inside it.
     */
    fun isHomeBundleName(name: String): Boolean {
        val normalized = name.trim()
        val lower = normalized.lowercase(Locale.ROOT)
        return normalized in setOf("首页", "主页", "首頁", "主頁") ||
            normalized.contains("首页") ||
            normalized.contains("主页") ||
            normalized.contains("首頁") ||
            normalized.contains("主頁") ||
            lower == "home" ||
            lower == "homepage" ||
            lower == "main" ||
            "home page" in lower ||
            "homepage" in lower
    }

    private fun loadFilterOptions() {
        // Skips the request when the options are already loaded or one is in flight under the same
        // slot.
        if (filterOptionsLoaded || pageRequests.jobs.containsKey("filter-options")) return

        pageRequests.submit("filter-options", LoadPriority.BACKGROUND) {
            try {
                val genres = AppContainer.from(requireContext()).contentRepository.getVodGenres()
                val countries = AppContainer.from(requireContext()).contentRepository.getVodCountries()
                // requireActivity throws once the fragment is detached, so isAdded is checked
                // before it, and again on the UI thread.
                if (!isAdded) return@submit
                requireActivity().runOnUiThread {
                    if (!isAdded) return@runOnUiThread
                    filterOptionsLoaded = true
                    filterGenres = genres
                    regionCountries = countries
                    rebuildTypeChips()
                    rebuildRegionChips()
                    applyHeaderModeVisibility()
                }
            } catch (e: Exception) {
            }
        }
    }

    /**
     * Requests categoryPager.nextPage, from the cache or the network. force allows a retry after a
     * failure; reveal and skipCache are passed on to showCategoryPage and the repository.
     */
    private fun loadNextCategoryPage(force: Boolean = false, reveal: Boolean = false, skipCache: Boolean = false) {
        if (_b == null || !usesCategoryPaging()) return
        // An in-flight load blocks a new one, except a forced retry after a failure.
        if (pageRequests.jobs.containsKey("posters") && (!force || !categoryPageFailed)) return
        if (categoryPageFailed && !force) return
        // The pager only yields a next request while it has a key and more pages.
        val pagerKey = categoryPager.query ?: return
        if (!categoryPager.hasMore) return
        val request = CategoryPageRequest(categoryPager.generation, pagerKey, categoryPager.nextPage)
        categoryPageFailed = false
        val repository = AppContainer.from(requireContext()).contentRepository
        val page = request.page
        // A cached page is shown at once and no network request is made.
        val cached = if (skipCache) {
            null
        } else {
            val pageKey = request.query
            repository.categoryPageCache.get(
                repository.categoryPageKey(pageKey.categoryId, pageKey.genre, page)
            )
        }
        if (cached != null) {
            showCategoryPage(request, cached.items, cached.total, reveal, true)
            return
        }
        // Page 1 means a fresh start, so the grid is emptied and scrolled to the top before the
        // request.
        if (page == 1) {
            submitPosterSafely(emptyList())
            b.posterList.scrollToPosition(0)
        }

        pageRequests.submit("posters", LoadPriority.USER_INITIATED) {
            try {
                val pageKey = request.query
                val result = repository.getCategoryPage(pageKey.categoryId, pageKey.genre, page, skipCache)
                if (!isAdded) return@submit
                requireActivity().runOnUiThread {
                    if (!isAdded) return@runOnUiThread
                    showCategoryPage(request, result.items, result.total, reveal, false)
                }
            } catch (e: Exception) {
                if (!isAdded) return@submit
                requireActivity().runOnUiThread {
                    // A failure is recorded only if the pager still expects this request.
                    if (!isAdded || !categoryPager.matches(request)) return@runOnUiThread
                    categoryPageFailed = true
                }
            }
        }
    }

    /**
     * Loads the page before the first loaded one and prepends it through
     * applyPreviousCategoryPage. force both skips the cache and asks for focus to move into the
     * new rows.
     */
    private fun loadPreviousCategoryPage(force: Boolean = false, reveal: Boolean = false) {
        if (_b == null || !usesCategoryPaging() || pageJumpDialog != null) return
        // The reveal flag is set before the in-flight check, so a request already running still
        // reveals its page.
        if (reveal) {
            previousCategoryPageRevealRequested = true
        }
        if (pageRequests.jobs.containsKey("previous-posters") && !previousCategoryPageFailed) return
        val request = categoryPager.previousRequest() ?: return
        previousCategoryPageFailed = false
        pageRequests.submit("previous-posters", LoadPriority.USER_INITIATED) {
            try {
                val pageKey = request.query
                val result = AppContainer.from(requireContext()).contentRepository
                    .getCategoryPage(pageKey.categoryId, pageKey.genre, request.page, force)
                if (!isAdded) return@submit
                requireActivity().runOnUiThread {
                    if (!isAdded) return@runOnUiThread
                    // The older page is prepended; the reveal flag is consumed there.
                    applyPreviousCategoryPage(request, result.items, result.total, force)
                }
            } catch (e: Exception) {
                if (!isAdded) return@submit
                requireActivity().runOnUiThread {
                    if (!isAdded || !categoryPager.matches(request)) return@runOnUiThread
                    previousCategoryPageFailed = true
                }
            }
        }
    }

    /**
     * Fetches posters for a country and genre within the selected category, or all categories in
     * filter mode. Replies are matched by countryLoadToken, and a failure restores the applied
     * choices.
     */
    fun loadStructuredPosters(country: String?, type: String?) {
        val categoryId = selectedCategoryId ?: return
        // Structured results are combined with the loaded list, so they are refused until the
        // category has loaded.
        if (loadedCategoryId != categoryId) {
            Toast.makeText(requireContext(), getString(R.string.vod_category_not_loaded), Toast.LENGTH_SHORT).show()
            return
        }
        countryLoadJob?.cancel()
        pageRequests.cancel("structured")
        countryLoadToken++
        val loadToken = countryLoadToken
        val oldCountry = appliedCountry
        val oldGenre = appliedGenre
        val oldRegionCategoryId = appliedRegionCategoryId
        val categoryIds = if (filterAllCategories) {
            secondCategories.map { it.id }
        } else {
            listOf(categoryId)
        }

        selectedCountry = country
        selectedTypeKey = type ?: "__all__"
        selectedSectionKey = selectedTypeKey
        // The region category stays only when no country is chosen; a country choice takes over
        // the region row.
        selectedRegionCategoryId = if (country == null) appliedRegionCategoryId else null

        val currentSelectedCountry = if (country == null) selectedRegionCategoryId else country
        syncFilterChipSelection(b.regionChipRow, currentSelectedCountry)
        syncThirdSelection()

        // Choosing neither a country nor a type drops the structured results and returns to plain
        // local filtering, with no request.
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
                    // The reply is dropped if a newer structured load started or the category
                    // changed meanwhile.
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

    /**
     * Starts a category load. In paged mode it resets choices, restarts paging and loads genres.
     * Otherwise it fetches the whole list for one or all categories, and cachedOnly asks the
     * repository for cached data only.
     */
    private fun loadThirdAndPosters(force: Boolean, reveal: Boolean = true, cachedOnly: Boolean = false) {
        val categoryId = selectedCategoryId ?: return
        // cancelLoadThirdAndPosters already bumps the token; the value taken after this second
        // bump is the one the reply must match.
        cancelLoadThirdAndPosters()
        loadThirdAndPostersToken++
        val loadToken = loadThirdAndPostersToken
        if (usesCategoryPaging()) {
            resetFilterSelectionsByCurrentData()
            restartCategoryPages(reveal, force)
            rebuildTypeChips()
            applyHeaderModeVisibility()
            loadCategoryGenres(categoryId, force)
            return
        }
        if (!isHomeRecommendMode) {
            // Filter mode builds its chips from global filter options; a single category loads its
            // own genres.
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
                    // The whole list is what the filter rows are built from and filtered over.
                    allItemsInCategory = items
                    // false makes updateFilterRowsAfterLoad reset every choice and rebuild all
                    // four filter rows for the new list.
                    updateFilterRowsAfterLoad(false)
                    applyFilters(reveal)
                }
            } catch (e: Exception) {
                if (!isAdded) return@submit
                requireActivity().runOnUiThread {
                    if (!isAdded || loadToken != loadThirdAndPostersToken) return@runOnUiThread
                    isPosterLoading = false
                    // On failure the old list stays and is filtered again, so the grid and empty
                    // text match what is in memory.
                    b.swipeRefresh.isRefreshing = false
                    applyFilters(reveal)
                }
            }
        }
    }

    /**
     * Moves grid focus to a position. Row 0 turns immersive mode off and scrolls to the top; later
     * rows go through the immersive anchor, or ensurePosterRowVisible when immersive mode cannot
     * be on. anchorReverseIndex is the previous position.
     */
    private fun navigatePosterTo(
        targetPosition: Int,
        rowHeightHint: Int = 0,
        anchorReverseIndex: Int = targetPosition
    ) {
        val b = this._b ?: return
        val rv = b.posterList
        val layoutManager = rv.layoutManager as? GridLayoutManager ?: return
        val span = layoutManager.spanCount.coerceAtLeast(1)
        val targetRow = targetPosition / span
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
            if (!immersivePosterMode) {
                ensurePosterRowVisible(targetPosition, rowHeightHint, anchorReverseIndex)
            }
        }
        rv.post {
            val binding = _b ?: return@post
            val list = binding.posterList
            val viewHolder = list.findViewHolderForAdapterPosition(targetPosition)
            if (viewHolder != null) {
                viewHolder.itemView.requestFocus()
            } else {
                // The holder may not be laid out yet; retry once on the next frame.
                list.post { _b?.posterList?.findViewHolderForAdapterPosition(targetPosition)?.itemView?.requestFocus() }
            }
        }
    }

    /**
     * Only inflates. Everything else is set up in onViewCreated, once the view lifecycle exists.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _b = VodCategoryPlaylistBinding.inflate(inflater, container, false)
        return b.root
    }

    /**
     * The order matters: pageRequests must exist before anything submits, setupList creates the
     * adapters that later calls use, and the first load is posted so it runs after the first
     * layout.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // VodFragment opens the page with the bundle and the category the user picked.
        selectedBundleId = arguments?.getLong(ARG_BUNDLE_ID)?.takeIf { it > 0 }
        selectedCategoryId = arguments?.getLong(ARG_CATEGORY_ID)?.takeIf { it > 0 }
        pageRequests = PageRequestLoader(viewLifecycleOwner.lifecycleScope)
        applyHostChromeForPlaylist()
        setupList()
        setupPortraitTouchModeUiIfNeeded()
        b.swipeRefresh.setOnRefreshListener { onViewCreatedLoad() }
        // Only width changes recompute the columns; height changes are ignored.
        b.posterList.addOnLayoutChangeListener { _, left, _, right, _, oldLeft, _, oldRight, _ ->
            if (right - left != oldRight - oldLeft) onViewCreatedSpan()
        }
        view.post { onViewCreatedRefresh() }
    }

    /**
     * Loads are cancelled and the popup and dialog closed while the binding still exists; _b is
     * cleared last, just before super.
     */
    override fun onDestroyView() {
        cancelLoadThirdAndPosters()
        dismissSecondaryDropdownMenu()
        pageJumpDialog?.dismiss()
        pageJumpDialog = null
        (activity as? MainActivity)?.setCategoryPlaylistBottomPaddingZero(false)
        // The page's own menu entry takes the focus this view had before the top bar shows:
        // shown with nothing focused, the bar would hand focus to its first entry, whose page
        // would replace the one back returns to.
        (activity as? MainActivity)?.focusBottomMenu()
        (activity as? MainActivity)?.setTopChromeVisible(true)
        _b = null
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()
        view?.post {
            (activity as? MainActivity)?.hideCategoryTransitionMask(true)
        }
    }

    /**
     * In paged mode with an earlier page available, pull-to-refresh loads that page at the top.
     * Otherwise it reloads everything with a forced refresh.
     */
    private fun onViewCreatedLoad() {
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
     * Moves the row's first chip into the fixed host so it stays in place while the rest of the
     * row scrolls. It does nothing if a chip is already pinned, and it copies the chip's margins
     * into the new FrameLayout params.
     */
    private fun pinFirstFilterChip(chipRow: LinearLayout) {
        val fixedHost = fixedFilterHost(chipRow) ?: return
        if (fixedHost.childCount > 0) return
        val firstChip = chipRow.getChildAt(0) ?: return
        val oldParams = firstChip.layoutParams
        chipRow.removeView(firstChip)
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

    /**
     * Loads ahead once the last visible item is within three rows of the end. With 5 columns and
     * 100 items, that happens when item 85 or later is visible.
     */
    fun prefetchCategoryPage() {
        val b = this._b ?: return
        if (!usesCategoryPaging() || pageJumpDialog != null) return
        val list = b.posterList
        // Positions are not reliable while adapter updates are pending, so nothing is prefetched
        // then.
        if (list.hasPendingAdapterUpdates()) return
        val layoutManager = list.layoutManager as? GridLayoutManager ?: return
        val visibleEnd = layoutManager.findLastVisibleItemPosition()
        val span = layoutManager.spanCount.coerceAtLeast(1)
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

    /**
     * Rebuilds the region row from regionCountries. A chip's tag is its country, null for "all",
     * and it is used for selection and to bring back focus to the same chip.
     */
    fun rebuildRegionChips() {
        val selectedRegion: Any? = selectedCountry ?: selectedRegionCategoryId
        val focusedTag = filterChips(b.regionChipRow).firstOrNull { it.hasFocus() }?.tag
        val hadChipFocus = filterChips(b.regionChipRow).any { it.hasFocus() }
        clearFilterChips(b.regionChipRow)
        val options = buildRegionOptions()
        if (options.isEmpty()) return

        val inflater = LayoutInflater.from(requireContext())
        options.forEach { option ->
            inflater.inflate(R.layout.item_vod_chip, b.regionChipRow, false).apply {
                val chip = this as TextView
                chip.setTextSize(TypedValue.COMPLEX_UNIT_SP, 23f)
                clearChipVerticalMargins(chip)
                chip.text = if (option.country == null) getString(R.string.vod_category_all) else option.label
                chip.tag = option.country
                chip.isSelected = option.country == selectedRegion
                chip.setOnClickListener {
                    // A region chip keeps the current genre unless it is "__all__".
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

    // ── 年份 chip ─────────────────────────────────────────────────────────────

    fun rebuildYearChips() {
        val years = buildYearOptions()
        val yearLayout = b.yearChipRow

        val existingChips = filterChips(yearLayout)
        // When the tags already match the options in order, only the selection is updated, so
        // focus and scroll stay as they are.
        val same = existingChips.size == years.size &&
            years.indices.all { i -> existingChips[i].getTag() == years[i] }
        if (same) {
            syncFilterChipSelection(yearLayout, selectedYear)
            return
        }

        // 先保存旧焦点，清空 chip 后就无法再取到
        val focusedChip = existingChips.firstOrNull { it.hasFocus() }
        val focusedYear = focusedChip?.getTag()
        val hasOldFocus = existingChips.any { it.hasFocus() }
        val savedScrollX = b.yearChipScroll.scrollX

        clearFilterChips(yearLayout)

        if (years.isEmpty()) {
            return
        }
        val inflater = LayoutInflater.from(requireContext())
        for (y in years) {
            val chip = inflater.inflate(R.layout.view_chip, b.yearChipRow, false) as TextView
            chip.setTextSize(TypedValue.COMPLEX_UNIT_SP, 23f)
            clearChipVerticalMargins(chip)
            chip.text = yearChipText(y)
            chip.tag = y
            chip.isSelected = y == selectedYear
            chip.setOnClickListener { onYearChipClicked(y) }
            b.yearChipRow.addView(chip)
        }
        pinFirstFilterChip(yearLayout)
        syncFilterChipSelection(b.yearChipRow, selectedYear)

        // 恢复 focus
        if (hasOldFocus) {
            val newChip = filterChips(yearLayout).firstOrNull { it.getTag() == focusedYear }
            newChip?.requestFocus()
        }

        // 恢复 scroll（等待布局完成）
        b.yearChipScroll.post {
            _b?.yearChipScroll?.scrollTo(savedScrollX, 0)
        }
    }

    private fun onYearChipClicked(year: String) {
        selectedYear = year
        syncFilterChipSelection(b.yearChipRow, selectedYear)
        applyFilters(false)
    }

    // ── 排序 chip ─────────────────────────────────────────────────────────────

    private fun rebuildSortChips() {
        // The three sort chips are always rebuilt; their tags are SortOrder values.
        clearFilterChips(b.sortChipRow)

        val modeList = listOf(
            SortOrder.DEFAULT to getString(R.string.vod_sort_default),
            SortOrder.LATEST to getString(R.string.vod_sort_latest),
            SortOrder.RATING to getString(R.string.vod_sort_rating),
        )
        val inflater = LayoutInflater.from(requireContext())
        for ((mode, label) in modeList) {
            val chip = inflater.inflate(R.layout.view_chip, b.sortChipRow, false) as TextView
            chip.setTextSize(TypedValue.COMPLEX_UNIT_SP, 23f)
            clearChipVerticalMargins(chip)
            chip.text = label
            chip.tag = mode
            chip.isSelected = mode == selectedSortMode
            chip.setOnClickListener { onSortChipClicked(mode) }
            b.sortChipRow.addView(chip)
        }
        pinFirstFilterChip(b.sortChipRow)
        syncFilterChipSelection(b.sortChipRow, selectedSortMode)
    }

    private fun onSortChipClicked(mode: SortOrder) {
        selectedSortMode = mode
        syncFilterChipSelection(b.sortChipRow, selectedSortMode)
        applyFilters(false)
    }

    // ── 地区 chip ─────────────────────────────────────────────────────────────

    private fun onRegionChipClicked(option: RegionOption) {
        // Picking the current region again does nothing while its category is loaded. Any other
        // country loads by country. "All" clears the region state and may switch back to the
        // default category.
        val country = option.country
        val current: Any? = selectedCountry ?: selectedRegionCategoryId
        if (country == current &&
            (country != null || filterAllCategories) &&
            loadedCategoryId == selectedCategoryId
        ) {
            return
        }
        if (country != null) {
            loadCountryPosters(country)
            return
        }
        // 选择“全部”地区：取消进行中的地区加载并清空地区状态
        countryLoadJob?.cancel()
        countryLoadToken += 1L
        selectedCountry = null
        countryItems = null
        appliedCountry = null
        appliedRegionCategoryId = null
        selectedRegionCategoryId = null
        val switchedToAll = !filterAllCategories
        filterAllCategories = true
        syncFilterChipSelection(b.regionChipRow, selectedRegionCategoryId)
        val defaultId = defaultCategoryIdInBundle
        // The default category is reloaded from cache (cachedOnly) when switching into
        // all-categories mode, or when it is not already selected and loaded. Otherwise the
        // current list is filtered again.
        if (defaultId != null && (switchedToAll || defaultId != selectedCategoryId || loadedCategoryId != defaultId)) {
            selectedCategoryId = defaultId
            updateSecondarySelectionSafely(defaultId)
            restorePosterFocusOnRight = false
            lastPosterFocusPosition = 0
            clearPosterForCategorySwitch(true)
            loadThirdAndPosters(false, false, true)
        } else {
            isPosterLoading = false
            b.swipeRefresh.isRefreshing = false
            if (isFilterPageMode && selectedTypeKey in filterGenres) {
                loadStructuredPosters(null, selectedTypeKey)
            } else {
                applyFilters(false)
            }
        }
    }

    // ── 三级分类 chip ─────────────────────────────────────────────────────────

    fun rebuildTypeChips() {
        // thirdChipRow is built from categoryGenres and typeChipRow from filterGenres. If either
        // row differs from its options, both are rebuilt once, keeping focus and scroll, and the
        // method returns.
        val typeSections = VodPlaybackUtils.buildFilterOptions(categoryGenres)
        val regionSections = VodPlaybackUtils.buildFilterOptions(filterGenres)
        val lines = listOf(b.thirdChipRow, b.typeChipRow)
        if (lines.isNotEmpty()) {
            for (ll in lines) {
                val arr = if (ll == b.typeChipRow) regionSections else typeSections
                val existing = filterChips(ll)
                // 已有 chip 与目标完全一致时无需重建
                val same = existing.size == arr.size &&
                    arr.indices.all { i ->
                        val c = existing[i] as? TextView ?: return@all false
                        c.tag == arr[i].key && c.text.toString() == sectionChipTitle(arr[i])
                    }
                if (same) continue
                val focusedChip = filterChips(b.typeChipRow).firstOrNull { it.hasFocus() }
                val focusedTag = focusedChip?.getTag()
                val focusedSectionTag = filterChips(b.thirdChipRow).firstOrNull { it.hasFocus() }?.getTag()
                val savedScrollX = b.thirdMenuScroll.scrollX
                b.thirdChipRow.removeAllViews()
                clearFilterChips(b.typeChipRow)
                for (section in typeSections) b.thirdChipRow.addView(buildSectionChip(section, b.thirdChipRow))
                for (section in regionSections) b.typeChipRow.addView(buildSectionChip(section, b.typeChipRow))
                pinFirstFilterChip(b.typeChipRow)
                syncThirdSelection()
                if (focusedTag != null) {
                    filterChips(b.typeChipRow).firstOrNull { it.getTag() == focusedTag }?.requestFocus()
                }
                if (focusedSectionTag != null) {
                    filterChips(b.thirdChipRow).firstOrNull { it.getTag() == focusedSectionTag }?.requestFocus()
                }
                b.thirdMenuScroll.post { _b?.thirdMenuScroll?.scrollTo(savedScrollX, 0) }
                return
            }
        }
        syncThirdSelection()
    }

    /**
     * Fills the third row from the given sections. If the previous key is missing, the "__all__"
     * section is chosen, else the last one. An empty list clears the key and leaves immersive
     * mode.
     */
    private fun rebuildThirdChips(sections: List<SectionItem>) {
        b.thirdChipRow.removeAllViews()
        if (sections.isEmpty()) {
            selectedSectionKey = null
            setImmersivePosterMode(false)
            return
        }
        // 之前选中的 key 不在新列表中时，优先选“全部”
        if (selectedSectionKey == null || sections.none { it.key == selectedSectionKey }) {
            selectedSectionKey = sections.firstOrNull { it.key == "__all__" }?.key
                ?: sections.last().key
        }
        val inflater = LayoutInflater.from(requireContext())
        for (section in sections) {
            val chip = inflater.inflate(R.layout.view_chip, b.thirdChipRow, false) as TextView
            (chip.layoutParams as? ViewGroup.MarginLayoutParams)?.apply {
                bottomMargin = 0
                topMargin = 0
                chip.layoutParams = this
            }
            chip.setTextSize(TypedValue.COMPLEX_UNIT_SP, 23f)
            chip.text = sectionChipTitle(section)
            chip.tag = section.key
            chip.isSelected = section.key == selectedSectionKey
            chip.setOnClickListener { onThirdCategoryClicked(section) }
            b.thirdChipRow.addView(chip)
        }
    }

    private fun onThirdCategoryClicked(section: SectionItem) {
        selectedSectionKey = section.key
        syncThirdSelection()
        applySectionItems()
    }

    /**
     * Only portrait layout has the dropdown. The title is the selected category's name, or a fixed
     * placeholder, plus a suffix chosen by isSecondaryDropdownExpanded.
     */
    private fun refreshSecondaryDropdownTitle() {
        if (!isPortraitLayout()) return
        val selectedName = secondCategories.firstOrNull { it.id == selectedCategoryId }?.name
            ?: "\u5c0f\u5206\u7c7b"
        b.secondaryDropdownButton.text = selectedName + if (isSecondaryDropdownExpanded) " \u25b2" else " \u25bc"
    }

    /**
     * Turns non-empty sections into rows with ids from 1, marking an item as TV when its
     * contentType is "tv". In portrait touch mode the first row is split, and the empty text shows
     * when no section has items.
     */
    fun renderHomeRecommendSections(sections: List<SectionItem>) {
        val validSections = sections.filter { it.items.isNotEmpty() }
        val proxSections = validSections.mapIndexed { index, section ->
            PosterRow(
                index + 1L,
                section.title,
                section.items.map { poster ->
                    PosterItem(
                        poster.id,
                        poster.posterUrl,
                        poster.posterLandscapeUrl,
                        poster.contentType == "tv",
                        poster.title,
                        poster.releaseYear,
                        poster.ratingImdb,
                    )
                },
            )
        }
        val displaySections = if (isPortraitTouchMode()) {
            splitPortraitHomeRecommendRows(proxSections)
        } else {
            proxSections
        }
        sectionAdapter.setPortraitTouchMode(isPortraitTouchMode())
        sectionAdapter.submitSections(displaySections)
        b.textEmpty.visibility = if (proxSections.isEmpty()) View.VISIBLE else View.GONE
        if (displaySections.isNotEmpty()) {
            b.posterList.post { scrollHomeSectionsToTop() }
        }
    }

    /**
     * Back at the top, with focus on the first row, but only on D-pad devices, so touch screens do
     * not show a focus highlight.
     */
    private fun scrollHomeSectionsToTop() {
        val s_ = _b ?: return
        val gridView = s_.posterList
        gridView.scrollToPosition(0)
        updateCategoryStats()

        // 只在非触屏设备上把焦点给第一行
        if (!isTouchDevice()) {
            gridView.requestFocus()
            val holder = gridView.findViewHolderForAdapterPosition(0)
            holder?.itemView?.requestFocus()
        }
    }

    /**
     * Shows the list in the grid and resets immersive mode. Once laid out, the columns are
     * recomputed and position 0 focused when focusFirst is set on D-pad devices.
     */
    fun renderPosters(list: List<VodItem>, focusFirst: Boolean = true) {
        binding.textEmpty.setText(R.string.rank_text_2)
        if (isHomeRecommendMode) {
            sectionAdapter.submitSections(emptyList())
            binding.textEmpty.visibility = if (list.isEmpty()) View.VISIBLE else View.GONE
            return
        }
        setImmersivePosterMode(false)
        submitPosterSafely(list)
        val posters = binding.posterList
        // Stats depend on the first visible item, which is known only after layout, so they update
        // before the next draw.
        OneShotPreDrawListener.add(posters) { updateCategoryStats() }
        binding.textEmpty.visibility = if (list.isEmpty()) View.VISIBLE else View.GONE
        if (list.isNotEmpty()) {
            binding.posterList.post {
                val currentBinding = _binding ?: return@post
                updatePosterSpanByHomeReference()
                val recycler = currentBinding.posterList
                recycler.scrollToPosition(0)
                if (focusFirst && !isTouchDevice()) {
                    if (!recycler.hasFocus()) {
                        recycler.requestFocus()
                    }
                    recycler.findViewHolderForAdapterPosition(0)?.itemView?.requestFocus()
                }
            }
        }
    }

    /**
     * Resets the chip choices after a load: the type key goes to "__all__", else the first
     * section, else "__all__"; year and sort go to defaults. A region-named category becomes the
     * region choice unless all categories are loaded.
     */
    private fun resetFilterSelectionsByCurrentData() {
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
            if (isRegionName(category?.name ?: "")) {
                selectedCategoryId
            } else {
                null
            }
        }
    }

    /**
     * Runs only while the grid shows posterAdapter. Clearing the pool and setting the adapter
     * again makes every row be created again at the new width.
     */
    private fun resetPosterRowsForWidthChange() {
        val currentBinding = _binding ?: return
        if (currentBinding.posterList.adapter !== posterAdapter) return
        currentBinding.posterList.recycledViewPool.clear()
        currentBinding.posterList.adapter = posterAdapter
    }

    /**
     * The preferred id wins if it is one of the secondary categories; otherwise the category named
     * exactly as the recommend label, otherwise the first one.
     */
    private fun resolveHomeRecommendCategoryId(preferred: Long?): Long {
        if (preferred != null && secondCategories.any { it.id == preferred }) {
            return preferred
        }
        return secondCategories.firstOrNull { it.name.trim() == "首页推荐" }?.id
            ?: secondCategories.first().id
    }

    /**
     * Empties the grid and starts a new pager query for the category and genre, with "__all__"
     * becoming a null genre, then requests page 1. preferLastPage is passed as force and
     * preferPreviousPage as reveal.
     */
    private fun restartCategoryPages(
        preferPreviousPage: Boolean = false,
        preferLastPage: Boolean = false,
    ) {
        pageJumpDialog?.dismiss()
        val categoryId = selectedCategoryId ?: return
        posterAdapter.clearItems()
        pageRequests.cancel("posters")
        categoryPager.startQuery(CategoryPageKey(categoryId, selectedTypeKey.takeIf { it != "__all__" }))
        categoryPageFailed = false
        allItemsInCategory = emptyList()
        loadedCategoryId = null
        lastPosterFocusPosition = 0
        restorePosterFocusOnRight = false
        pendingPosterTargetPosition = -1
        setImmersivePosterMode(false)
        binding.textEmpty.visibility = View.GONE
        updatePageJumpButton()
        loadNextCategoryPage(
            force = preferLastPage,
            reveal = preferPreviousPage,
        )
    }

    /**
     * 89dp in pixels while the secondary actions container is visible, else 0. At density 2 that
     * is 178px, which posterItemOffsets and the column count add back.
     */
    fun secondaryPanelExtraWidthPx(): Int {
        val currentBinding = _binding ?: return 0
        if (currentBinding.containerSecondActions.visibility != View.VISIBLE) return 0
        return (currentBinding.root.resources.displayMetrics.density * 89f).roundToInt()
    }

    private fun sectionChipTitle(section: SectionItem): String = if (section.key == "__all__") {
        getString(R.string.detail_empty_forecast)
    } else {
        section.title
    }

    /**
     * Selects a category and reloads, unless it is already selected and either loaded or loading.
     * Leaving filter mode always reloads. For example, selecting the loaded category again only
     * updates the selection.
     */
    fun selectSecondaryCategory(categoryId: Long) {
        val previousCategoryId = selectedCategoryId
        val previousLoadedCategoryId = loadedCategoryId
        val previousFilterMode = isFilterPageMode
        val previousPoolCategoryReady = usesCategoryPaging() &&
                pageRequests.jobs.containsKey("posters") && !categoryPageFailed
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
        // Marks the start time so showCategoryPage can log how long the first page took.
        categorySwitchStartedAt = SystemClock.elapsedRealtime()
        restorePosterFocusOnRight = false
        lastPosterFocusPosition = 0
        clearPosterForCategorySwitch(
            updatePostersImmediately = !usesCategoryPaging(),
        )
        binding.containerHeaderTop.scrollTo(0, 0)
        loadThirdAndPosters(false, false)
    }

    /**
     * Portrait touch mode never goes immersive: the flag is cleared, the bars restored and the
     * bottom padding removed.
     */
    private fun setImmersivePosterMode(enabled: Boolean) {
        if (isPortraitTouchMode()) {
            immersivePosterMode = false
            applyHeaderModeVisibility()
            binding.posterList.setPadding(
                binding.posterList.paddingLeft,
                binding.posterList.paddingTop,
                binding.posterList.paddingRight,
                0,
            )
            return
        }
        val resolvedEnabled = if (isTouchDevice()) false else enabled
        val nextVisibility = if (resolvedEnabled) View.GONE else View.VISIBLE
        // Returns early when both the flag and the header visibility already match, so repeated
        // calls cause no layout.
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
            binding.posterList.post {
                val posters = _binding?.posterList ?: return@post
                // Bottom padding of 60% of the list height, never negative.
                val bottomPadding = (posters.height * 0.6f).toInt().coerceAtLeast(0)
                posters.setPadding(posters.paddingLeft, posters.paddingTop, posters.paddingRight, bottomPadding)
                applyPendingPosterAnchorIfAny()
            }
        } else {
            binding.posterList.setPadding(
                binding.posterList.paddingLeft,
                binding.posterList.paddingTop,
                binding.posterList.paddingRight,
                0,
            )
        }
    }

    /**
     * Creates all adapters and layout managers, and wires item decorations, scroll prefetching and
     * the grid's D-pad focus handling. It must run before anything reads the lateinit adapters.
     */
    private fun setupList() {
        primaryAdapter = CategoryAdapter(
            CategoryItemHandler(this, 0),
            VodCategoryKeyHandler(this, 0),
            CategoryItemHandler(this, 1),
            29f,
            false,
        )

        binding.primaryList.layoutManager = LinearLayoutManager(requireContext())
        binding.primaryList.adapter = primaryAdapter
        secondaryAdapter = createSecondaryAdapter()
        secondaryActionsAdapter = createSecondaryAdapter()
        binding.recyclerSecondActions.layoutManager = LinearLayoutManager(requireContext()).also {
            it.stackFromEnd = true
        }
        binding.recyclerSecondActions.adapter = secondaryActionsAdapter
        // The actions list keeps search and filter and has no selected item; stackFromEnd places
        // them at the list's bottom.
        secondaryActionsAdapter.items = buildSecondaryItems().filterNot {
            it.type == ItemKind.CATEGORY
        }
        secondaryActionsAdapter.selectedId = null
        secondaryActionsAdapter.notifyDataSetChanged()
        binding.secondaryList.layoutManager = LinearLayoutManager(requireContext())
        binding.secondaryList.adapter = secondaryAdapter

        val rightGap = (resources.displayMetrics.density * 9f).roundToInt()
        val secondaryGap = SpacingItemDecoration(rightGap, 1)
        // The IntRef is shared with onSecondaryListLayoutChange, which widens it; the decoration
        // reads it on every layout, so a new value shows after invalidateItemDecorations.
        val bottomGap = Ref.IntRef()
        bottomGap.element = rightGap
        // Bottom space from the IntRef, read on each layout.
        val primaryGap = object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                outRect.bottom = bottomGap.element
            }
        }

        binding.secondaryList.addItemDecoration(primaryGap)
        binding.containerSecondActions.onHorizontalSwipe = CategoryItemHandler(this, 2)
        binding.recyclerSecondActions.addItemDecoration(secondaryGap)
        binding.primaryList.addItemDecoration(secondaryGap)
        binding.secondaryList.addOnLayoutChangeListener { view, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom ->
            onSecondaryListLayoutChange(rightGap, bottomGap, view, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom)
        }
        posterAdapter = PosterAdapter(categoryPosterTextStyle, true, CategoryItemHandler(this, 3))

        sectionAdapter = SectionAdapter(
            CategoryItemHandler(this, 4),
            SectionStyle.DEFAULT,
            null,
            null,
            null,
            true,
        )

        // Overrides focus search so D-pad moves at the grid's edges are handled here. Returning
        // focused keeps focus where it is, null lets the default search run, and vertical moves
        // scroll through navigatePosterTo.
        posterGridLayoutManager = object : GridLayoutManager(requireContext(), posterSpanCount) {
            // Handles D-pad focus moves at the edges of the poster grid.
            override fun onInterceptFocusSearch(focused: View, direction: Int): View? {
                if (direction == View.FOCUS_LEFT) {
                    val position = getPosition(focused)
                    if (position == -1) {
                        return null
                    }
                    // Column 0: in poster-only layout focus stays. Otherwise the position is
                    // remembered and focus goes to the secondary column.
                    if (position % spanCount.coerceAtLeast(1) == 0) {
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
                    val position = getPosition(focused)
                    if (position == -1) {
                        return null
                    }
                    val spanCount = this.spanCount.coerceAtLeast(1)
                    val itemCount = this.itemCount
                    if (itemCount <= 0) {
                        return focused
                    }
                    // Only the last column or the last item counts as the right edge; there, paged
                    // mode opens the page-jump dialog.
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
                val position = getPosition(focused)
                if (position == -1) {
                    return null
                }
                val spanCount = this.spanCount.coerceAtLeast(1)
                val itemCount = this.itemCount
                if (itemCount <= 0) {
                    return focused
                }
                if (direction == View.FOCUS_DOWN) {
                    // Moving below the last item loads the next page and clamps to the last item.
                    // With 5 columns and 23 items, position 21 targets 26, which is clamped to 22.
                    val target = spanCount + position
                    if (target >= itemCount) {
                        loadNextCategoryPage(true)
                    }
                    val clampedTarget = target.coerceAtMost(itemCount - 1)
                    if (clampedTarget != position) {
                        navigatePosterTo(clampedTarget, focused.height, position)
                    }
                } else {
                    // In the first row, paged mode loads the previous page if there is one and
                    // keeps focus. Otherwise poster-only layout keeps focus and other layouts let
                    // focus leave upward.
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
                    navigatePosterTo((position - spanCount).coerceAtLeast(0), focused.height, position)
                }
                return focused
            }

            // Returning true tells RecyclerView the focus change is handled, so it does not scroll
            // to the focused child by itself; navigatePosterTo does the scrolling.
            override fun onRequestChildFocus(parent: RecyclerView, state: RecyclerView.State, child: View, focused: View?): Boolean {
                return true
            }

            // Returning false means no scroll happened, which keeps RecyclerView from moving rows
            // into view on its own.
            override fun requestChildRectangleOnScreen(
                parent: RecyclerView, child: View, rect: Rect, immediate: Boolean, focusedView: Boolean,
            ): Boolean {
                return false
            }
        }
        binding.posterList.layoutManager = posterGridLayoutManager
        binding.posterList.adapter = posterAdapter
        binding.posterList.addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                posterItemOffsets(outRect, view, parent)
            }
        })
        // Scrolling down prefetches the next page. Scrolling up within the first three rows loads
        // the previous page, unless the last attempt failed.
        binding.posterList.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(view: RecyclerView, dx: Int, dy: Int) {
                updateCategoryStats()
                if (dy >= 0) prefetchCategoryPage()
                val manager = view.layoutManager as? GridLayoutManager ?: return
                // Scrolling up within the first three rows loads the previous page.
                if (dy < 0 && !previousCategoryPageFailed && categoryPager.previousPageKey() != null) {
                    val firstVisible = manager.findFirstVisibleItemPosition()
                    if (firstVisible >= 0 && firstVisible <= manager.spanCount.coerceAtLeast(1) * 3) loadPreviousCategoryPage()
                }
            }
        })
        binding.buttonPageNext.setOnClickListener(VodCategoryClickListener(this, 1))
        binding.btnPageJump.setOnClickListener(VodCategoryClickListener(this, 2))
        binding.posterList.setOnKeyListener { view, keyCode, event -> onPosterKey(view, keyCode, event) }
    }

    /**
     * Poster grid offsets: the secondary panel's extra width is taken back evenly from the columns,
     * a column gap of 17.5dp (times posterColumnGapScale) is spread over them, and every row after
     * the first moves up 25dp.
     */
    private fun posterItemOffsets(rect: Rect, view: View, recyclerView: RecyclerView) {
        // Offsets only grid items of posterAdapter. At density 2 with 5 columns, the 178px extra
        // width gives 35.6px per column: column 0 gets right -36 and column 4 left -36. The gap
        // adds 14px per side, and later rows move up 50px.
        val grid = recyclerView.layoutManager as? GridLayoutManager ?: return
        if (recyclerView.adapter !== posterAdapter) return
        val columnCount = grid.spanCount
        val itemParams = view.layoutParams as? GridLayoutManager.LayoutParams ?: return
        val density = recyclerView.resources.displayMetrics.density
        val extraWidth = secondaryPanelExtraWidthPx()
        if (extraWidth > 0 && columnCount >= 2) {
            val extraPerColumn = extraWidth.toFloat() / columnCount
            val leftOffset = -itemParams.spanIndex * extraPerColumn / (columnCount - 1)
            rect.left = leftOffset.roundToInt()
            rect.right = (-extraPerColumn - leftOffset).roundToInt()
        }
        if (columnCount >= 2) {
            val gap = posterColumnGapScale * POSTER_COLUMN_GAP_EXTRA_DP * density * (columnCount - 1) / columnCount
            rect.left += (gap / 2f).roundToInt()
            rect.right += (gap / 2f).roundToInt()
        }
        val itemPosition = recyclerView.getChildLayoutPosition(view)
        if (itemPosition >= 0 && grid.spanSizeLookup.getSpanGroupIndex(itemPosition, columnCount) > 0) {
            rect.top = -(density * POSTER_ROW_GAP_REDUCTION_DP).roundToInt()
        }
    }

    /**
     * Both secondary adapters (categories and actions) are built alike, with click, key and
     * long-press handlers of kinds 5, 1 and 6.
     */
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
        // At density 2, with rows of 112px, a 1000px list and an initial gap of 18: available is
        // 944, rows 7 and the gap 23px. That falls within the 8 to 32px bounds, so it is stored
        // and the decorations refreshed.
        val density = resources.displayMetrics.density
        val itemHeight = 56f * density
        val available = bottom - top - itemHeight / 2f
        val rows = (available / (initialGapPx + itemHeight)).roundToInt()
        if (rows < 1) {
            return
        }
        val gap = (available / rows - itemHeight).roundToInt()
        val minGap = (4 * density).roundToInt()
        if (gap <= (16 * density).roundToInt() && minGap <= gap && gap != secondaryListGapPx.element) {
            secondaryListGapPx.element = gap
            view.post {
                (view as? RecyclerView)?.invalidateItemDecorations()
            }
        }
    }

    /** Opens the detail page of a poster the user picked in the grid. */
    fun openPoster(item: VodItem) {
        // Only the id is passed, under the extra key "vod_id".
        startActivity(Intent(requireContext(), VodDetailActivity::class.java).putExtra("vod_id", item.id))
    }

    /**
     * Handles keys that reach the list itself, in the same way as the layout manager's focus
     * search. The return value tells whether the key was used, and in home-recommend mode nothing
     * is handled here.
     */
    private fun onPosterKey(view: View, keyCode: Int, event: KeyEvent): Boolean {
        if (isHomeRecommendMode) {
            return false
        }
        if (event.action == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
            posterRightEdgeRepeatLocked = false
            return false
        }
        if (event.action != KeyEvent.ACTION_DOWN) {
            return false
        }
        val focused = b.posterList.findFocus()
        val itemView = if (focused != null) b.posterList.findContainingItemView(focused) else null
        val position = if (itemView != null) b.posterList.getChildAdapterPosition(itemView) else -1
        val rowHeightHint = itemView?.height ?: 0
        val manager = b.posterList.layoutManager as? GridLayoutManager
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
                // In the first row, up loads the previous page when there is one. Otherwise the
                // key is used only in poster-only layout.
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
                // Down past the end loads the next page and stays on the last item. Without a
                // focused item, a failed page is retried.
                if (position != -1 && itemCount != 0) {
                    var target = position + spanCount
                    if (target >= itemCount) {
                        loadNextCategoryPage(true)
                    }
                    target = target.coerceAtMost(itemCount - 1)
                    if (target == position) {
                        return true
                    }
                    navigatePosterTo(target, rowHeightHint, position)
                } else {
                    if (usesCategoryPaging() && categoryPageFailed) {
                        loadNextCategoryPage(true)
                        return true
                    }
                    return false
                }
            }
            KeyEvent.KEYCODE_DPAD_LEFT -> {
                posterRightEdgeRepeatLocked = false
                if (position == -1 || spanCount <= 0 || position % spanCount != 0) {
                    return false
                }
                if (posterOnlyLayout) {
                    return true
                }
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
                // The last column or the last item is the edge. A press there is always used, and
                // only the first press (repeatCount 0) opens the page-jump dialog, so holding the
                // key does not reopen it.
                val atRightEdge = position % spanCount == spanCount - 1 || position == itemCount - 1
                if (posterRightEdgeRepeatLocked && atRightEdge) {
                    return true
                }
                if (atRightEdge) {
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

    /**
     * In landscape, only the dropdown button is hidden. In portrait, the secondary panel and
     * divider give way to the dropdown, the header loses its top padding, and the content gets a
     * 23sp top margin.
     */
    private fun setupPortraitTouchModeUiIfNeeded() {
        isPortraitLayout()
        isPortraitTouchMode()
        _b?.secondaryDropdownButton?.visibility
        if (!isPortraitLayout()) {
            b.secondaryDropdownButton.visibility = View.GONE
            applyHeaderModeVisibility()
            b.secondaryDropdownButton.visibility
            return
        }
        b.secondaryPanel.visibility = View.GONE
        b.secondaryDivider.visibility = View.GONE
        applyHeaderModeVisibility()
        b.headerBar.setPadding(b.headerBar.paddingLeft, 0, b.headerBar.paddingRight, b.headerBar.paddingBottom)
        b.secondaryDropdownButton.visibility = View.VISIBLE
        val params = b.contentArea.layoutParams as? ViewGroup.MarginLayoutParams
        if (params != null) {
            params.topMargin = (resources.displayMetrics.scaledDensity * 23f).roundToInt()
            b.contentArea.layoutParams = params
        }
        b.secondaryDropdownButton.setOnClickListener(VodCategoryClickListener(this, 0))
        refreshSecondaryDropdownTitle()
        b.secondaryDropdownButton.visibility
        b.contentArea.visibility
        b.posterList.post { updatePosterSpanByHomeReference() }
    }

    /**
     * Home-recommend mode needs a bundle named exactly with the recommend label, a category of
     * that name among secondCategories, and a target id that is null or that category's id.
     */
    private fun shouldUseHomeRecommendMode(group: BundleCategoryGroup?, categoryId: Long?): Boolean {
        if (posterOnlyLayout) {
            return false
        }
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
        // Screens narrower than 9:16 get 3 columns. For example, 1080x2400 gives 0.45 and so 3
        // columns; 1080x1920 gives exactly 0.5625 and so 4.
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
        if (!pager.matches(request)) return false
        // Only the page the pager expects next is accepted, so a late duplicate reply cannot add
        // the same page twice.
        if (request.page != pager.nextPage) return false
        // Append only items not already on an earlier page.
        val existingIds = pager.items.mapTo(HashSet()) { it.id }
        val newItems = pageItems.filter { existingIds.add(it.id) }
        pager.items = pager.items + newItems
        pager.itemPages = pager.itemPages + List(newItems.size) { request.page }
        pager.nextPage++
        pager.totalPages = CategoryPager.pageCountFor(totalItems)
        pager.totalItems = totalItems.coerceAtLeast(0)
        // Pages are counted as 50 items. Page 3 with 130 items in total gives 150, which is not
        // below 130, so there are no more pages; an empty page also ends paging.
        pager.hasMore = pageItems.isNotEmpty() && request.page.toLong() * 50 < totalItems
        allItemsInCategory = categoryPager.items
        loadedCategoryId = request.query.categoryId
        binding.tvPageStatus.visibility = View.GONE
        isPosterLoading = false
        binding.swipeRefresh.isRefreshing = false
        updatePageJumpButton()
        val rvPoster = binding.posterList
        // Page 1 replaces the grid's contents; later pages append at the end.
        if (request.page == 1) {
            renderPosters(categoryPager.items, restoreFocus)
            if (trackSwitchTime) {
                val startedAt = categorySwitchStartedAt
                if (startedAt > 0L) {
                    OneShotPreDrawListener.add(rvPoster) {
                        Log.d(TAG, "category ${request.query.categoryId} shown in ${SystemClock.elapsedRealtime() - startedAt} ms")
                    }
                }
            }
        } else {
            appendCategoryPosters(request)
        }
        // After a page is shown, the prefetch check runs again in case the screen is still not
        // filled.
        rvPoster.post { prefetchCategoryPage() }
        return true
    }

    /**
     * The error text is shown only when nothing has loaded at all; with content on screen the
     * failure is only logged.
     */
    fun showLoadFailure(e: Throwable) {
        if (allItemsInCategory.isEmpty() && sections.isEmpty() && bundles.isEmpty()) {
            b.tvLoadStatus.text = "加载失败: " + (e.message ?: "未知错误")
            b.tvLoadStatus.visibility = View.VISIBLE
        } else {
            Log.w("VodCategoryPlaylist", "load failed while cached content remains visible", e)
        }
    }

    private fun showPageJumpDialog() {
        // Opens only in paged mode, with a known page count, and with no dialog already open.
        if (!usesCategoryPaging() || categoryPager.totalPages <= 0 || pageJumpDialog != null) return
        val dialogView = layoutInflater.inflate(R.layout.vod_page_jump_dialog, null)
        val input = dialogView.findViewById<EditText>(R.id.etPageJump)
        val jumpButton = dialogView.findViewById<Button>(R.id.btnPageJump)
        val title = dialogView.findViewById<TextView>(R.id.tv_page_jump_title)
        val hint = dialogView.findViewById<TextView>(R.id.tv_page_jump_hint)

        // The button text is doubled and the title matches it. For example, a 20px button becomes
        // 40px, and at scaledDensity 2 the hint is 40/2 - 2 = 18sp.
        jumpButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, jumpButton.textSize * 2f)
        title.setTextSize(TypedValue.COMPLEX_UNIT_PX, jumpButton.textSize)
        hint.setTextSize(
            TypedValue.COMPLEX_UNIT_SP,
            jumpButton.textSize / resources.displayMetrics.scaledDensity - 2f
        )
        hint.text = getString(R.string.vod_page_jump_hint, categoryPager.totalPages)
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
            if (loading.element) {
                return@setOnClickListener
            }
            val page = input.text.toString().trim().toIntOrNull()
            val request = if (page != null) {
                val key = categoryPager.query
                // Only whole numbers from 1 to totalPages are accepted; anything else shows the
                // error on the field.
                if (key != null && page in 1..categoryPager.totalPages) {
                    // A new generation gives the jump's request its own number, different from
                    // every request made before.
                    CategoryPageRequest(++categoryPager.generation, key, page)
                } else {
                    null
                }
            } else {
                null
            }
            if (request == null) {
                input.error = getString(R.string.vod_page_jump_error, categoryPager.totalPages)
                input.requestFocus()
                return@setOnClickListener
            }
            pageRequests.cancel("posters")
            categoryPageFailed = false
            isPosterLoading = false
            b.swipeRefresh.isRefreshing = false
            b.tvPageStatus.visibility = View.GONE
            input.error = null
            // The button and field stay disabled until jumpToPage finishes, and loading blocks
            // double taps meanwhile.
            loading.element = true
            jumpButton.isEnabled = false
            input.isEnabled = false
            pageRequests.submit(
                "page-jump",
                TaskPriority.USER_INITIATED,
            ) { jumpToPage(dialog, request, input, loading, jumpButton) }
        }
        input.setOnEditorActionListener(EditorActionDispatcher(jumpButton, 1))
        // Dismissing cancels a jump still running and clears the field, but only if it still holds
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
            // A theme colour that points to a resource is read through ContextCompat; otherwise
            // the raw value in data is used.
            val value = resolveTypedValue(context, "VodCategoryPlaylist", R.attr.adaptiveSurfaceColor)
            val resourceId = value.resourceId
            drawable.setColor(if (resourceId != 0) ContextColors.getColor(context, resourceId) else value.data)
            drawable.cornerRadius = 5 * resources.displayMetrics.density
            window.setBackgroundDrawable(drawable)
        }
        input.requestFocus()
    }

    /** The theme's value of [attr]; an unset attribute is logged under [tag] and reads as 0 (transparent). */
    private fun resolveTypedValue(context: android.content.Context, tag: String, attr: Int): TypedValue {
        val value = TypedValue()
        if (!context.theme.resolveAttribute(attr, value, true)) Log.w(tag, "theme attribute $attr is not set")
        return value
    }

    /**
     * Builds a popup with one 56dp row per secondary category, aligned with the button's text.
     * Tapping a row selects that category and closes the popup, and the button's state and
     * animation follow.
     */
    private fun showSecondaryDropdownMenu() {
        if (secondCategories.isEmpty()) return
        dismissSecondaryDropdownMenu()

        val context = requireContext()
        val itemHeight = (56f * resources.displayMetrics.density).roundToInt()
        val horizontalPadding = (12f * resources.displayMetrics.density).roundToInt()
        val textStartPadding = calcSecondaryDropdownTextStartPadding()
        val listView = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            setBackgroundResource(R.drawable.bg_top_epg_channel_picker)
        }
        secondCategories.forEach { item ->
            val itemView = TextView(context).apply {
                layoutParams = LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    itemHeight
                )
                text = item.name
                textSize = 23f
                setTextColor(ThemeColors.textPrimary(resources))
                gravity = Gravity.CENTER_VERTICAL or Gravity.START
                setPadding(textStartPadding, 0, horizontalPadding, 0)
                setSingleLine(true)
                ellipsize = TextUtils.TruncateAt.END
                setOnClickListener {
                    selectSecondaryCategory(item.id)
                    dismissSecondaryDropdownMenu()
                }
            }
            listView.addView(itemView)
        }

        // Matches the button's width, or 160dp if the button has not been measured yet.
        val popupWidth = if (b.secondaryDropdownButton.width > 0) b.secondaryDropdownButton.width else (160f * resources.displayMetrics.density).roundToInt()
        // A focusable popup that outside touches also close; its DismissListener resets the
        // expanded state.
        val popup = PopupWindow(listView, popupWidth, ViewGroup.LayoutParams.WRAP_CONTENT, true).apply {
            isOutsideTouchable = true
            setBackgroundDrawable(ViewStyles.loadDrawable(resources))
            ViewStyles.setPopupElevation(this)
            animationStyle = android.R.style.Animation_Dialog
            setOnDismissListener(DismissListener(1, this@VodCategoryPlaylistFragment))
        }
        secondaryDropdownPopup = popup
        isSecondaryDropdownExpanded = true
        refreshSecondaryDropdownTitle()
        animateSecondaryDropdownButton(true)
        popup.showAsDropDown(b.secondaryDropdownButton, 0, 0)
    }

    /**
     * Ordinal 0 keeps the source order. 1 sorts by release year, newest first, with a missing year
     * as 0. 2 sorts by IMDb rating, highest first, with a missing rating as -1.0 so it comes last.
     */
    private fun sortItems(source: List<VodItem>): List<VodItem> {
        return when (selectedSortMode.ordinal) {
            0 -> source
            1 -> source.sortedByDescending { it.releaseYear ?: 0 }
            2 -> source.sortedByDescending { it.ratingImdb ?: -1.0 }
            else -> throw NoWhenBranchMatchedException()
        }
    }

    // Splits the first recommend row into up to two rows of five items for portrait screens.
    private fun splitPortraitHomeRecommendRows(channels: List<ChannelItem>): List<ChannelItem> {
        // For example, 7 items give rows of 5 and 2 with ids -1000 and -1001; only the first row
        // keeps the title, and the other rows follow unchanged.
        val firstChannel = channels.firstOrNull() ?: return channels
        val chunks = firstChannel.episodes.take(10)
        if (chunks.isEmpty()) return channels
        val splitRows = chunks.chunked(5)
            .take(2)
            .mapIndexed { index, rowEpisodes ->
                ChannelItem.create(
                    -1000L - index,
                    if (index == 0) firstChannel.title else "",
                    rowEpisodes
                )
            }
        return splitRows + channels.drop(1)
    }

    /**
     * Filter mode depends on the global options; a category depends on its own genres having
     * loaded for the selected id.
     */
    private fun structuredGenreOptionsLoaded(): Boolean {
        return if (isFilterPageMode) {
            filterOptionsLoaded
        } else {
            categoryGenresLoadedId == selectedCategoryId
        }
    }

    // A submission whose token is no longer the latest one is dropped.
    private fun submitPosterSafely(
        items: List<VodItem>,
        submissionToken: Long = ++posterSubmissionToken
    ) {
        if (submissionToken != posterSubmissionToken) return
        if (b.posterList.isComputingLayout()) {
            b.posterList.post {
                if (_b != null) {
                    submitPosterSafely(items, submissionToken)
                }
            }
            return
        }
        // The adapter releases its current posters before the list is replaced and fully redrawn.
        posterAdapter.releasePosters()
        posterAdapter.items = items
        posterAdapter.notifyDataSetChanged()
    }

    /**
     * Selection is equality of tags; a null selection selects the chip whose tag is null, such as
     * the "all" region chip.
     */
    fun syncFilterChipSelection(container: LinearLayout, selectedTag: Any?) {
        filterChips(container).forEach { chip ->
            chip.isSelected = chip.tag == selectedTag
        }
    }

    /**
     * Both the third row and the type row are selected by selectedTypeKey, since either can show
     * genres.
     */
    fun syncThirdSelection() {
        for (i in 0 until b.thirdChipRow.childCount) {
            val tv = b.thirdChipRow.getChildAt(i)
            tv.isSelected = tv.tag == selectedTypeKey
        }
        syncFilterChipSelection(b.typeChipRow, selectedTypeKey)
    }

    /**
     * The page shown is the page of the first visible item, taken from itemPages; for example,
     * item 60 loaded from page 2 gives 2. A subclass header, when used, replaces both stats lines.
     */
    fun updateCategoryStats() {
        val currentBinding = _b ?: return
        val total = categoryPager.totalItems
        val layoutManager = currentBinding.posterList.layoutManager as? GridLayoutManager
        val firstVisible = layoutManager?.findFirstVisibleItemPosition()?.coerceAtLeast(0) ?: 0
        val page = categoryPager.itemPages.getOrElse(firstVisible) { 0 }
        val categoryLabel = secondCategories.firstOrNull { it.id == selectedCategoryId }?.name.orEmpty()
        val showIdlePageJumpEntry = usesCategoryPaging() && total != null && AppSettings.getInstance().showCategoryStats
        val renderedIndependentHeader = renderIndependentCategoryHeader(
            categoryLabel,
            total,
            page,
            categoryPager.totalPages,
            showIdlePageJumpEntry
        )
        if (renderedIndependentHeader) {
            currentBinding.tvCategoryStats.visibility = View.GONE
            currentBinding.tvImmersiveStats.visibility = View.GONE
            return
        }
        // The edge-fade background is created once and kept on later calls.
        if (currentBinding.tvImmersiveStats.background !is EdgeFadeDrawable) {
            currentBinding.tvImmersiveStats.background = EdgeFadeDrawable(
                10f * resources.displayMetrics.density,
                32f * resources.displayMetrics.density,
                12f * resources.displayMetrics.density
            )
        }
        val shouldShow = usesCategoryPaging() && total != null && AppSettings.getInstance().showCategoryStats
        val statsView = if (immersivePosterMode) currentBinding.tvImmersiveStats else currentBinding.tvCategoryStats
        val otherStatsView = if (immersivePosterMode) currentBinding.tvCategoryStats else currentBinding.tvImmersiveStats
        otherStatsView.visibility = View.GONE
        // Stats show in paged mode when a total is known and the setting is on, and only where
        // there is room: immersive mode, poster-only layout or a visible chip menu.
        statsView.visibility = if (
            shouldShow &&
            (immersivePosterMode || posterOnlyLayout || currentBinding.thirdMenuScroll.visibility == View.VISIBLE)
        ) {
            View.VISIBLE
        } else {
            View.GONE
        }
        if (statsView.visibility == View.VISIBLE && total != null) {
            statsView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 23f)
            val pageNumberLabel = page
            val pageSizeLabel = categoryPager.totalPages
            val categoryTitle = categoryLabel.trim().ifEmpty { getString(R.string.detail_type_unknown) }
            // The total uses the configuration's first locale for digit grouping, or the default
            // locale if there is none.
            val locale = ConfigurationCompat.getLocales(resources.configuration)[0]
            statsView.text = getString(
                R.string.playlist_stats_format,
                categoryTitle,
                NumberFormat.getIntegerInstance(locale ?: Locale.getDefault()).format(total),
                pageNumberLabel,
                pageSizeLabel
            )
        }
    }

    /**
     * false does a full reset and rebuild. true keeps the type key if it still exists, then
     * rebuilds only the type and year rows.
     */
    fun updateFilterRowsAfterLoad(yearFilterSupported: Boolean) {
        if (!yearFilterSupported) {
            resetFilterSelectionsByCurrentData()
            rebuildFilterRows()
            return
        }
        if (selectedTypeKey !in filterGenres && sections.none { it.key == selectedTypeKey }) {
            selectedTypeKey = sections.firstOrNull { it.key == "__all__" }?.key
                ?: sections.firstOrNull()?.key
                ?: "__all__"
        }
        selectedSectionKey = selectedTypeKey
        rebuildTypeChips()
        rebuildYearChips()
        syncFilterChipSelection(b.regionChipRow, selectedRegionCategoryId)
        applyHeaderModeVisibility()
    }

    fun updatePageJumpButton() {
        val currentBinding = _b ?: return
        // The button shows in paged mode once a category is selected, and is enabled only with a
        // known page count and no load running.
        val shouldVisible = usesCategoryPaging() && selectedCategoryId != null
        currentBinding.btnPageJump.visibility = if (shouldVisible) View.VISIBLE else View.GONE
        currentBinding.btnPageJump.isEnabled = categoryPager.totalPages > 0 && !isPosterLoading
        updateCategoryStats()
    }

    /**
     * Paging is used only outside filter mode and home-recommend mode.
     */
    private fun usesCategoryPaging(): Boolean {
        return !isFilterPageMode && !isHomeRecommendMode
    }

    /**
     * Picks a column count so posters are about as wide as on the home screen. For example, 1920px
     * at density 2 is 960dp, so 5 columns of 384px; 1500px plus 178px gives 4.37, rounded to 4 and
     * kept between 2 and 5.
     */
    private fun updatePosterSpanByHomeReference() {
        val currentBinding = _b ?: return
        if (isHomeRecommendMode) return
        val recyclerView = currentBinding.posterList
        if (posterOnlyLayout) {
            posterSpanCount = 5
            val layoutManager = recyclerView.layoutManager as? GridLayoutManager
            layoutManager?.setSpanCount(posterSpanCount)
            recyclerView.invalidateItemDecorations()
            return
        }
        if (isPortraitTouchMode()) {
            val posterColumns = if (shouldUseThreeColumnsInPortrait()) 3 else 4
            if (posterSpanCount != posterColumns) {
                posterSpanCount = posterColumns
                (recyclerView.layoutManager as? GridLayoutManager)?.setSpanCount(posterSpanCount)
            }
            return
        }
        val width = recyclerView.width
        if (width <= 0) return

        // Match the poster width of the home screen's column layout.
        val metrics = currentBinding.root.resources.displayMetrics
        val screenWidthPx = metrics.widthPixels
        val availableWidthPx = width + secondaryPanelExtraWidthPx()
        val screenWidthDp = screenWidthPx / metrics.density
        val referenceSpan = calcHomeSpanByScreenWidth(screenWidthDp)
        val targetItemWidthPx = screenWidthPx.toFloat() / referenceSpan.toFloat()
        val nextSpan = (availableWidthPx / targetItemWidthPx).roundToInt().coerceIn(2, 5)
        recyclerView.invalidateItemDecorations()
        if (nextSpan == posterSpanCount) return

        posterSpanCount = nextSpan
        (recyclerView.layoutManager as? GridLayoutManager)?.setSpanCount(posterSpanCount)
    }

    /** A header that shows the category stats in place of the stats line; this screen has none. */
    open fun renderIndependentCategoryHeader(label: String, total: Int?, page: Int, totalPages: Int, showPageJumpEntry: Boolean): Boolean = false

    /** The home screen's poster columns for a screen this wide (as VodFragment counts them). */
    private fun calcHomeSpanByScreenWidth(widthDp: Float): Int = when {
        // For example, 960dp falls in the 800dp band, giving 5 columns.
        widthDp >= 1100f -> 6
        widthDp >= 800f -> 5
        widthDp >= 600f -> 4
        else -> 3
    }

    private fun updatePrimarySelectionSafely(categoryId: Long?) {
        // The selection changes adapter state, which RecyclerView does not allow during layout, so
        // the call waits for the next frame.
        if (b.primaryList.isComputingLayout()) {
            b.primaryList.post {
                if (_b != null) {
                    updatePrimarySelectionSafely(categoryId)
                }
            }
            return
        }
        primaryAdapter.setSelectedId(categoryId)
    }

    /**
     * Four fixed keys get labels from string resources; any other key, single years included, is
     * shown as it is.
     */
    private fun yearChipText(year: String): String {
        return when (year) {
            "\u4e0d\u9650\u5e74\u4efd" -> getString(R.string.filter_any)
            "70\u5e74\u4ee3\u53ca\u66f4\u65e9" -> getString(R.string.filter_year_less_than_80s)
            "80\u5e74\u4ee3" -> getString(R.string.filter_year_80s)
            "90\u5e74\u4ee3" -> getString(R.string.filter_year_90s)
            else -> year
        }
    }

    private fun updateSecondarySelectionSafely(categoryId: Long?) {
        // Same deferral as for the primary list: a selection change during layout is posted and
        // runs again once the layout is done.
        if (b.secondaryList.isComputingLayout()) {
            b.secondaryList.post {
                if (_b != null) {
                    updateSecondarySelectionSafely(categoryId)
                }
            }
            return
        }
        secondaryAdapter.setSelectedId(categoryId)
    }
}
