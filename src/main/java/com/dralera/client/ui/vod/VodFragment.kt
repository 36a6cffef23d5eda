/*
 * Shows a video-on-demand page in one of two modes: with no bundle id in its arguments it lists
 * the view model's sections as they come; with one it loads that bundle's categories and builds a
 * home recommend page. In that mode, categories that match a section become recommend rows and the
 * rest become secondary category entries. Each state or bundles emission runs
 * applyBundleCategoryRecognition and then renderTopMenuSections, which builds the display list and
 * passes it to SectionsAdapter only when its string key has changed. Back, refresh and focus
 * requests from MainActivity go through this fragment. onViewCreated must run before any load,
 * since it creates pageRequests and both adapters, and onDestroyView clears the jobs, keys and
 * reveal counters so a recreated view starts fresh.
 */
package com.dralera.client.ui.vod

import android.content.Intent
import android.content.res.Configuration
import android.graphics.Rect
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.HorizontalScrollView
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.Fragment
import androidx.fragment.app.commit
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.viewbinding.ViewBindings
import app.vod.BundleMatchState as RecommendRecognitionState
import app.vod.SecondaryCategoryItem
import catalog.SectionsAdapter
import app.vod.VodGridAdapter
import app.vod.VodViewModel
import app.vod.VodFragmentAction3
import app.playback.RecyclerFocusTask
import app.vod.asSectionItem
import app.vod.loadBundleCategories
import app.vod.loadRecommendSection
import androidx.lifecycle.ViewModelProvider
import com.google.android.flexbox.FlexboxLayout
import com.dralera.client.R
import com.dralera.client.ui.MainActivity
import databinding.FragmentVodBinding
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import app.model.BundleCategory
import app.model.VodSectionItem as SectionItem
import app.model.VodBundle
import app.model.VodItem
import app.model.VodSection
import app.nav.PrimaryFocusProvider
import requests.PageRequests
import scheduling.RequestPriority
import java.util.Locale

/**
 * Implements PrimaryFocusProvider so the host can ask it to focus its content
 * (requestPrimaryContentFocus) and to refresh when the top menu is double-clicked.
 */
class VodFragment : Fragment(), PrimaryFocusProvider {
    /**
     * Set only between onCreateView and onDestroyView. Posted runnables and collectors that may
     * outlive the view read this field, because the getter below throws a NullPointerException
     * when it is null.
     */
    private var _b: FragmentVodBinding? = null
    val b: FragmentVodBinding get() = _b!!
    /**
     * The factory is whatever VodFragmentAction3(this, 1).invoke() returns, cast on the first
     * access to vm; any other result fails that cast.
     */
    val vm: VodViewModel by viewModels { VodFragmentAction3(this, 1).invoke() as ViewModelProvider.Factory }
    private lateinit var adapter: VodGridAdapter
    private lateinit var pageRequests: PageRequests
    private lateinit var sectionsAdapter: SectionsAdapter
    /**
     * Categories from the latest snapshot for this bundle, after dropping ids of 0 or less and
     * blank names and keeping the first of each id.
     */
    private var rawBundleCategories: List<BundleCategory> = emptyList()
    /**
     * The raw categories that match no section, shown as secondary items.
     * applyBundleCategoryRecognition rewrites this together with recommendCategories.
     */
    private var bundleCategories: List<BundleCategory> = emptyList()
    private var recommendCategories: List<BundleCategory> = emptyList()
    /**
     * Kept as an id present in bundleCategories (or in the raw list while sections are still
     * missing); it falls back to the first id, or null when the list is empty.
     */
    private var selectedBundleCategoryId: Long? = null
    /**
     * Non-null switches the page into home recommend mode and routes loads through the bundle
     * categories path.
     */
    private var currentBundleId: Long? = null
    private var currentBundleTitle: String? = null
    private var currentCategoryId: Long? = null
    private var currentFilter: String? = null
    /**
     * Read from the arguments. When true, every non-empty lower row is shown without waiting for a
     * reveal.
     */
    private var showAllRecommendRows: Boolean = false
    var homeRecommendDisplaySections: List<VodSection> = emptyList()
    private var homeRecommendLoadJob: Job? = null
    /**
     * Increased on each loadHomeRecommendRows run; a result whose captured token differs from this
     * value comes from an older run and is dropped.
     */
    private var homeRecommendLoadToken: Long = 0L
    private var bundleCategoriesObserveJob: Job? = null
    private var all: List<VodItem> = emptyList()
    private var homeOnlineProbeEnabled: Boolean = false
    @JvmField
    var lastImmersiveFocusTarget: View? = null
    /**
     * When true, a bundle section load also starts one recommend request per matched category.
     */
    private var recommendSplitMode: Boolean = false
    /**
     * Set just before a navigation that replaces this page, so onDestroyView leaves the top chrome
     * as it is. Cleared again in onDestroyView and in onViewCreated.
     */
    var suppressTopChromeRestoreOnDestroy: Boolean = false

    var latestApiSections: List<VodSection> = emptyList()
    @JvmField
    var isHeroImmersiveMode: Boolean = false
    /**
     * Set by loadBundleCategories and used once by applyBundleCategoriesSnapshot, so sections are
     * requested only after the categories they are matched against have arrived.
     */
    private var pendingBundleContentReload: Boolean = false
    /**
     * OR-combined across calls until it is used. A forced call followed by a background one still
     * refreshes with force.
     */
    private var pendingBundleContentForceRefresh: Boolean = false

    /** 下方推荐行延迟揭示 */
    private var lowerRowsRevealStarted: Boolean = false
    /**
     * The number of non-empty lower rows shown on non-touch devices. It grows by 2 per
     * revealMoreLowerRows call, is set to Int.MAX_VALUE by triggerLowerRowsReveal, and is capped
     * at the row count when rendering.
     */
    private var lowerRowsRevealCount: Int = 0
    private var lowerRowsRevealJob: Job? = null
    /**
     * IDLE outside bundle mode; MATCHING while categories or sections are pending; MATCHED or
     * NO_MATCH after matching. When no rows are recognized, this chooses the placeholder row's
     * message.
     */
    private var recommendRecognitionState: RecommendRecognitionState = RecommendRecognitionState.IDLE
    private var recognizedRecommendSections: List<VodSection> = emptyList()
    private var latestGroupedDisplaySections: List<VodSection> = emptyList()
    private var remoteFocusModeEnabled: Boolean = false
    /**
     * A fingerprint of the list last passed to the adapter. An equal key skips submitSections, so
     * repeated state emissions do not rebuild the rows and drop focus.
     */
    private var lastSectionsRenderKey: String? = null
    private var lastSecondaryRenderKey: String? = null

    private val homeRecommendSectionNames = linkedSetOf(
        "首页推荐",
        "世界杯推荐",
        "最新电影",
        "最新电视剧",
        "综艺推荐"
    )

    /**
     * Returns no view; the host's focus requests go through requestPrimaryContentFocus, which
     * waits for layout.
     */
    override fun primaryContentFocusView(): View? = null

    companion object {
        private const val ARG_CATEGORY_ID = "category_id"
        private const val ARG_CATEGORY_TITLE = "category_title"
        private const val ARG_INITIAL_FILTER = "initial_filter"
        private const val ARG_BUNDLE_ID = "bundle_id"
        private const val ARG_BUNDLE_TITLE = "bundle_title"
        private const val ARG_SHOW_ALL_RECOMMEND_ROWS = "show_all_recommend_rows"
        /**
         * The fully qualified class name that openBundleCategoryPlaylist passes to the fragment
         * factory.
         */
        private const val CATEGORY_PLAYLIST_FRAGMENT = "com.dralera.client.ui.vod.VodCategoryPlaylistFragment"

        /** Focuses the first card of a row once it is laid out. */
        @JvmStatic
        fun focusRecyclerView(recyclerView: RecyclerView) {
            // Does nothing when position 0 has no view holder yet, for example before layout or
            // when the row is empty.
            recyclerView.findViewHolderForAdapterPosition(0)?.itemView?.requestFocus()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        // Inflated without attaching; the container attaches the returned root.
        val view = inflater.inflate(2131558489, container, false)
        // Holds the id of the view being looked up, so that when a lookup fails the exception
        // names the first missing view.
        var missingId = 2131362028
        val categoryChips = ViewBindings.findChildViewById<FlexboxLayout>(view, missingId)
        if (categoryChips != null) {
            missingId = 2131362045
            val contentFrame = ViewBindings.findChildViewById<FrameLayout>(view, missingId)
            if (contentFrame != null) {
                missingId = 2131362723
                val sectionsRecycler = ViewBindings.findChildViewById<RecyclerView>(view, missingId)
                if (sectionsRecycler != null) {
                    missingId = 2131362725
                    val gridRecycler = ViewBindings.findChildViewById<RecyclerView>(view, missingId)
                    if (gridRecycler != null) {
                        missingId = 2131362838
                        val refreshLayout = ViewBindings.findChildViewById<SwipeRefreshLayout>(view, missingId)
                        if (refreshLayout != null) {
                            missingId = 2131362840
                            val sectionsRefreshLayout = ViewBindings.findChildViewById<SwipeRefreshLayout>(view, missingId)
                            if (sectionsRefreshLayout != null) {
                                missingId = 2131362968
                                val statusText = ViewBindings.findChildViewById<TextView>(view, missingId)
                                if (statusText != null) {
                                    // The root is cast to LinearLayout; a layout with another root
                                    // type throws ClassCastException here.
                                    _b = FragmentVodBinding(
                                        view as LinearLayout,
                                        categoryChips,
                                        contentFrame,
                                        sectionsRecycler,
                                        gridRecycler,
                                        refreshLayout,
                                        sectionsRefreshLayout,
                                        statusText,
                                    )
                                    return b.root
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when one of the lookups above returned null; the id is turned into its
        // resource name for the message.
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    override fun onDestroyView() {
        if (!suppressTopChromeRestoreOnDestroy) {
            (activity as? MainActivity)?.setTopChromeVisible(true)
        }
        isHeroImmersiveMode = false
        lastImmersiveFocusTarget = null
        // Nulling each job matters as well as cancelling it: ensureBundleCategoriesObserver
        // launches only when its job is null, so a stale reference would keep a recreated view
        // from ever collecting bundles.
        homeRecommendLoadJob?.cancel()
        homeRecommendLoadJob = null
        bundleCategoriesObserveJob?.cancel()
        bundleCategoriesObserveJob = null
        lowerRowsRevealJob?.cancel()
        lowerRowsRevealJob = null
        lowerRowsRevealStarted = false
        lowerRowsRevealCount = 0
        recognizedRecommendSections = emptyList()
        homeRecommendDisplaySections = emptyList()
        recommendRecognitionState = RecommendRecognitionState.IDLE
        // The adapter is recreated in onViewCreated. A stale key equal to the first new list would
        // skip the submit into the fresh adapter and leave it empty.
        lastSectionsRenderKey = null
        lastSecondaryRenderKey = null
        pendingBundleContentReload = false
        pendingBundleContentForceRefresh = false
        suppressTopChromeRestoreOnDestroy = false
        super.onDestroyView()
        // Cleared after super.onDestroyView(). Later posted work sees null and returns early.
        _b = null
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        // Requests run in the view's lifecycle scope and end with it. Because pageRequests is
        // created here, no load may start before this line.
        pageRequests = PageRequests(viewLifecycleOwner.lifecycleScope)
        suppressTopChromeRestoreOnDestroy = false
        currentFilter = arguments?.getString(ARG_INITIAL_FILTER)
        // containsKey is checked because getLong returns 0 for a missing key, which would wrongly
        // switch the page into bundle mode with id 0.
        currentBundleId =
            arguments?.takeIf { it.containsKey(ARG_BUNDLE_ID) }?.getLong(ARG_BUNDLE_ID)
        currentBundleTitle = arguments?.getString(ARG_BUNDLE_TITLE)
        // The comparison with true maps absent arguments (a null result) to false.
        showAllRecommendRows = arguments?.getBoolean(ARG_SHOW_ALL_RECOMMEND_ROWS, false) == true
        currentCategoryId =
            arguments?.takeIf { it.containsKey(ARG_CATEGORY_ID) }?.getLong(ARG_CATEGORY_ID)

        adapter = VodGridAdapter(onItemClick = { item -> openDetail(item) })
        sectionsAdapter =
            SectionsAdapter(
                { item -> all.firstOrNull { it.id == item.id }?.let { openDetail(it) } },
                { targetView -> centerTargetInSections(targetView) },
                { reason -> triggerLowerRowsReveal(reason) },
                { categoryId, categoryName ->
                    openBundleCategoryPlaylist(
                        categoryId,
                        categoryName,
                    )
                },
                { revealMoreLowerRows() },
                true,
            )
        // Any host other than MainActivity gives false, so touch focus stays off.
        remoteFocusModeEnabled = (activity as? MainActivity)?.isRemoteFocusModeForTouchEnabled() == true
        if (adapter.focusEnabled != remoteFocusModeEnabled) {
            adapter.focusEnabled = remoteFocusModeEnabled
            // A full rebind is needed so cards that are already bound take up the new focus
            // setting.
            adapter.notifyDataSetChanged()
        }
        sectionsAdapter.setRemoteFocusMode(remoteFocusModeEnabled)
        // Registered with the view's lifecycle owner, so the callback is removed when the view is
        // destroyed.
        requireActivity()
            .onBackPressedDispatcher
            .addCallback(
                viewLifecycleOwner,
                object : OnBackPressedCallback(true) {
                    override fun handleOnBackPressed() {
                        if (!returnToCurrentPageButton()) {
                            // The callback is disabled while re-dispatching, otherwise
                            // onBackPressed would call it again and recurse. This path is reached
                            // when the host is not MainActivity or the page has nothing to return from.
                            isEnabled = false
                            requireActivity().onBackPressedDispatcher.onBackPressed()
                            isEnabled = true
                        }
                    }
                },
            )
        b.gridRecycler.apply {
            // The column count is fixed once from the screen width at view creation; see calcSpan.
            layoutManager = GridLayoutManager(requireContext(), calcSpan())
            adapter = this@VodFragment.adapter
            setHasFixedSize(false)
            itemAnimator = null
            setItemViewCacheSize(8)
            isFocusableInTouchMode = remoteFocusModeEnabled
        }
        b.sectionsRecycler.apply {
            layoutManager =
                LinearLayoutManager(requireContext()).apply {
                    initialPrefetchItemCount = 4
                }
            adapter = sectionsAdapter
            isNestedScrollingEnabled = false
            setHasFixedSize(false)
            itemAnimator = null
            setItemViewCacheSize(8)
            isFocusableInTouchMode = remoteFocusModeEnabled
            addOnScrollListener(
                object : RecyclerView.OnScrollListener() {
                    override fun onScrollStateChanged(
                        recyclerView: RecyclerView,
                        newState: Int,
                    ) {
                        // Dragging hides the top chrome. On reaching idle, the chrome is shown
                        // again only when the list cannot scroll further up (direction -1), which
                        // means it is at the top.
                        if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                            // 内容滚动中收起顶部框
                            (activity as? MainActivity)?.setTopChromeVisible(false)
                        } else if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                            // 滚到顶部时展开顶部框
                            if (!recyclerView.canScrollVertically(-1)) {
                                lastImmersiveFocusTarget = null
                                (activity as? MainActivity)?.setTopChromeVisible(true)
                            }
                        }
                    }
                },
            )
        }
        b.categoryChips.visibility = View.GONE

        // Both pull-to-refresh layouts run the same refresh as a double click on the top menu.
        b.refreshLayout.setOnRefreshListener {
            refreshCurrentPage()
        }
        b.sectionsRefreshLayout.setOnRefreshListener {
            refreshCurrentPage()
        }

        // Every state emission replaces the items and sections. Recognition runs again before
        // rendering, because new sections may match categories that matched nothing before.
        viewLifecycleOwner.lifecycleScope.launch {
            vm.state.collect { state ->
                all = state.items
                latestApiSections = state.sections
                applyBundleCategoryRecognition()
                renderTopMenuSections()
                // A finished load (also one that failed) stops the pull-to-refresh spinners.
                if (!state.loading) showRefreshFailure()
            }
        }

        // In bundle mode only categories are requested here; the section load is deferred through
        // pendingBundleContentReload until they arrive.
        if (currentBundleId != null) {
            loadBundleCategories(homeOnlineProbeEnabled)
        } else {
            vm.loadContent(homeOnlineProbeEnabled, currentFilter, currentCategoryId, !homeOnlineProbeEnabled, false)
        }
    }

    /**
     * Returns true when a visible list will take focus later, and false when the view is gone or
     * neither list is visible. The nested posts let the scroll to position 0 lay out before its
     * view holder is looked up.
     */
    override fun requestPrimaryContentFocus(): Boolean {
        val root = _b ?: return false
        val sectionsView = root.sectionsRecycler
        if (sectionsView.visibility == View.VISIBLE) {
            sectionsView.post {
                // The binding is read again because the view may have been destroyed before the
                // runnable runs.
                val sections = _b?.sectionsRecycler ?: return@post
                sections.scrollToPosition(0)
                sections.post {
                    // 依次尝试：首行主卡片、二级分类、首个可聚焦子视图、整行
                    val row = _b?.sectionsRecycler?.findViewHolderForAdapterPosition(0)?.itemView ?: return@post
                    if (requestTopSectionPrimaryCardFocus(row)) return@post
                    val secondary = findSecondaryCategoryFocusTarget(row, selectedBundleCategoryId)
                    if (secondary != null && secondary.requestFocus()) return@post
                    val preferred = findPreferredFocusableTarget(row)
                    if (preferred != null && preferred.requestFocus()) return@post
                    row.requestFocus()
                }
            }
            return true
        }
        val gridView = root.gridRecycler
        if (gridView.visibility == View.VISIBLE) {
            gridView.post {
                val grid = _b?.gridRecycler ?: return@post
                grid.scrollToPosition(0)
                grid.post {
                    val first = _b?.gridRecycler?.findViewHolderForAdapterPosition(0)?.itemView ?: return@post
                    (findPreferredFocusableTarget(first) ?: first).requestFocus()
                }
            }
            return true
        }
        return false
    }

    override fun refreshFromTopMenuDoubleClick() {
        // Ignored when the fragment has no view or is detached, since the refresh would touch the
        // binding.
        if (_b == null || !isAdded) return
        refreshCurrentPage()
    }

    fun setRemoteFocusModeEnabled(enabled: Boolean) {
        remoteFocusModeEnabled = enabled
        // Before onViewCreated only the field changes, and onViewCreated then reads the mode from
        // the host again.
        if (!::adapter.isInitialized || !::sectionsAdapter.isInitialized) return
        if (adapter.focusEnabled != enabled) {
            adapter.focusEnabled = enabled
            adapter.notifyDataSetChanged()
        }
        sectionsAdapter.setRemoteFocusMode(enabled)
        _b?.gridRecycler?.isFocusableInTouchMode = enabled
        _b?.sectionsRecycler?.isFocusableInTouchMode = enabled
    }

    /**
     * Converts dp to pixels, truncating: 8 at density 2.0 gives 16, and at density 1.5 gives 12.
     */
    private fun Int.getDp(): Int = (this * resources.displayMetrics.density).toInt()

    /**
     * A user refresh always forces: the bundle path fetches categories again at user priority, and
     * the plain path reloads content with force.
     */
    private fun refreshCurrentPage() {
        if (currentBundleId != null) {
            loadBundleCategories(true)
        } else {
            vm.loadContent(true, currentFilter, currentCategoryId, false, false)
        }
    }

    /**
     * Only stops both spinners. The state collector calls this after every finished load,
     * successful or not.
     */
    fun showRefreshFailure() {
        _b?.refreshLayout?.isRefreshing = false
        _b?.sectionsRefreshLayout?.isRefreshing = false
    }

    fun openBundleCategoryPlaylist(
        categoryId: Long,
        categoryName: String,
    ) {
        // Only works in bundle mode, because the playlist page receives the bundle id together
        // with the category id.
        val id = currentBundleId ?: return
        selectedBundleCategoryId = categoryId
        syncBundleCategoryChipSelection()
        // Set before the replace destroys this view. It is set even if the page cannot be
        // instantiated below.
        suppressTopChromeRestoreOnDestroy = true
        // The playlist page is made by class name, as the host makes its pages: while it is not in
        // the build the click is ignored.
        val playlist = runCatching {
            parentFragmentManager.fragmentFactory.instantiate(requireContext().classLoader, CATEGORY_PLAYLIST_FRAGMENT)
        }.getOrNull() ?: return
        // The playlist page replaces the host container and is added to the back stack, so back
        // returns to this page.
        parentFragmentManager.commit {
            setReorderingAllowed(true)
            replace(
                R.id.fragmentContainer,
                playlist.apply {
                    arguments =
                        Bundle().apply {
                            putLong(ARG_BUNDLE_ID, id)
                            putLong(ARG_CATEGORY_ID, categoryId)
                        }
                },
            )
            addToBackStack("vod_category_playlist")
        }
    }

    /**
     * Marks the state as MATCHING so the page shows the loading placeholder row, then fetches the
     * bundle's categories. The result arrives through the bundles flow, not as a return value.
     */
    private fun loadBundleCategories(
        force: Boolean,
        reloadContent: Boolean = true,
    ) {
        val bundleId = currentBundleId ?: return
        // A forced call, or the probe flag, raises the request to user priority and forces the
        // view model load.
        val userInitiated = force || homeOnlineProbeEnabled
        if (reloadContent) {
            pendingBundleContentReload = true
            pendingBundleContentForceRefresh = pendingBundleContentForceRefresh || userInitiated
        }
        // The collector is set up before the request so the snapshot it produces is seen.
        ensureBundleCategoriesObserver()
        recommendRecognitionState = RecommendRecognitionState.MATCHING
        pageRequests.launch(
            "bundles",
            if (userInitiated) RequestPriority.USER_INITIATED else RequestPriority.BACKGROUND,
        ) {
            vm.loadBundleCategories(bundleId, userInitiated)
        }
    }

    /**
     * refreshSections receives the force flag and its inverse. In split mode the per-category
     * recommend rows are requested as well.
     */
    private fun requestBundleTopSectionsLoad(forceRefresh: Boolean) {
        if (recommendSplitMode) {
            vm.refreshSections(forceRefresh, !forceRefresh)
            loadHomeRecommendRows(forceRefresh)
            return
        }
        vm.refreshSections(forceRefresh, !forceRefresh)
    }

    /**
     * Empty until API sections arrive. Outside bundle mode it is every section; in bundle mode it
     * is only the matched ones, in category order.
     */
    fun resolveRecognizedRecommendSections(): List<VodSection> {
        if (latestApiSections.isEmpty()) return emptyList()
        if (currentBundleId == null) return latestApiSections
        return recognizedRecommendSections
    }

    private fun ensureBundleCategoriesObserver() {
        // Only one collector runs per view. onDestroyView clears the job so the next view can
        // start its own.
        if (bundleCategoriesObserveJob != null) return
        bundleCategoriesObserveJob =
            viewLifecycleOwner.lifecycleScope.launch {
                vm.bundles.collect { bundles ->
                    val bundleId = currentBundleId ?: return@collect
                    // Emissions that arrive after the bundle id was cleared are ignored.
                    applyBundleCategoriesSnapshot(bundleId, bundles as List<VodBundle>)
                }
            }
    }

    /**
     * Applies a bundles emission. It is ignored when the view is gone or the snapshot belongs to
     * another bundle id, and an unknown bundle id gives no categories.
     */
    fun applyBundleCategoriesSnapshot(
        bundleId: Long,
        bundles: List<VodBundle>,
    ) {
        if (!isAdded || _b == null) return
        if (currentBundleId != bundleId) return
        val categories = bundles.firstOrNull { it.id == bundleId }?.categories.orEmpty()
        // Example: categories (0,"A"), (5," "), (7,"B") and (7,"C") keep only (7,"B"); id 0 and
        // the blank name are dropped, and the second id 7 is dropped as a duplicate.
        rawBundleCategories =
            categories
                .filter { it.id > 0L && !it.name.isBlank() }
                .distinctBy { it.id }
        // Recognition must run first, because it fills the bundleCategories list that the branch
        // below reads.
        applyBundleCategoryRecognition()
        if (bundleCategories.isEmpty()) {
            b.categoryChips.visibility = View.GONE
            sectionsAdapter.setSecondaryItems(emptyList(), null)
            selectedBundleCategoryId = null
            // With no secondary categories, the selection and the cached items are cleared before
            // rendering.
            all = emptyList()
            renderTopMenuSections()
        } else {
            val preferredBundleId = selectedBundleCategoryId
            // Keeps the previous selection when it is still listed; otherwise the first category
            // is selected.
            val resolvedBundleId =
                if (preferredBundleId != null && bundleCategories.any { it.id == preferredBundleId }) {
                    preferredBundleId
                } else {
                    bundleCategories.first().id
                }
            selectedBundleCategoryId = resolvedBundleId
            bundleCategories.joinToString { "${it.id}:${it.name}" }
            rebuildBundleCategoryChips()
            // Sections that arrived before these categories were recognized against none: show
            // what they match now.
            renderTopMenuSections()
        }
        // The deferred section load runs here once per batch of loadBundleCategories calls, after
        // the categories are in place.
        if (pendingBundleContentReload) {
            requestBundleTopSectionsLoad(pendingBundleContentForceRefresh)
            pendingBundleContentReload = false
            pendingBundleContentForceRefresh = false
        }
    }

    private fun applyFilter() {
        renderTopMenuSections()
    }

    private fun applyHomeRecommendFallbackGrid() {
        renderTopMenuSections()
    }

    /**
     * The detail screen receives only the item id, under the "vod_id" extra.
     */
    fun openDetail(item: VodItem) {
        startActivity(
            Intent(requireContext(), VodDetailActivity::class.java)
                .putExtra("vod_id", item.id),
        )
    }

    fun toSectionItem(item: VodItem): SectionItem {
        return item.asSectionItem()
    }

    private fun isTouchDevice(): Boolean {
        // Uses the binding's configuration when the view exists, otherwise the context's; with
        // neither, the device counts as non-touch.
        val config =
            _b?.root?.resources?.configuration
                ?: context?.resources?.configuration
                ?: return false
        return config.touchscreen != Configuration.TOUCHSCREEN_NOTOUCH
    }

    private fun isPortraitTouchMode(): Boolean {
        val config =
            _b?.root?.resources?.configuration
                ?: context?.resources?.configuration
                ?: return false
        return isTouchDevice() && config.orientation == Configuration.ORIENTATION_PORTRAIT
    }

    private fun isRecommendRowCategory(name: String): Boolean {
        val trimmed = name.trim()
        return trimmed in homeRecommendSectionNames || trimmed.contains("推荐")
    }

    /**
     * 将首页推荐行的前 10 项拆分为最多 2 个 5 项块，第一个块保留原行名，
     * 两块齐全时再追加一个空占位行。
     */
    private fun splitPortraitHomeRecommendSections(grouped: List<VodSection>): List<VodSection> {
        // Example: a first row with 7 items is chunked into 5 and 2, giving two blocks plus the
        // spacer, then the other rows. A first row with 3 items gives one block and no spacer.
        // Items after the tenth are dropped. Fixed negative ids keep the render key stable between
        // passes.
        val first = grouped.firstOrNull() ?: return grouped
        val items = first.items.take(10)
        if (items.isEmpty()) return grouped
        val blocks =
            items
                .chunked(5)
                .take(2)
                .mapIndexed { index, chunk ->
                    VodSection(-2000L - index, if (index == 0) first.title else "", chunk)
                }
        // 空占位行
        val spacer = VodSection(-2002L, "", emptyList<SectionItem>())
        return if (blocks.size >= 2) {
            listOf(blocks[0], blocks[1], spacer) + grouped.drop(1)
        } else {
            blocks + grouped.drop(1)
        }
    }

    /**
     * Equivalent to bundle mode: true exactly when a bundle id is set.
     */
    fun isHomeRecommendMode(): Boolean = currentBundleId != null

    private fun placeholderHeroItems(count: Int): List<SectionItem> {
        // Placeholders have ids -1 to -count and blank titles; a count of 3 gives -1, -2 and -3.
        // Zero or a negative count gives none.
        if (count <= 0) return emptyList()
        return (0 until count).map { index ->
            SectionItem(-(index + 1).toLong(), "")
        }
    }

    private fun ensureHeroSectionLayout(
        grouped: List<VodSection>,
        explicitParent: VodSection? = null,
    ): List<VodSection> {
        val parent = explicitParent ?: grouped.firstOrNull()
        if (parent == null && grouped.isEmpty()) return emptyList()

        val rawHeroItems = parent?.items.orEmpty().take(10)
        val paddedHeroItems =
            (rawHeroItems + placeholderHeroItems((10 - rawHeroItems.size).coerceAtLeast(0))).take(10)
        val parentId = parent?.sectionId ?: 1L
        val parentName = parent?.title?.takeIf { it.isNotBlank() } ?: grouped.firstOrNull()?.title?.takeIf { it.isNotBlank() } ?: "推荐"
        val mergedParent =
            VodSection(parentId, parentName, paddedHeroItems)
        return if (grouped.size > 1) {
            listOf(mergedParent) + grouped.drop(1).filter { it.items.isNotEmpty() }
        } else {
            listOf(mergedParent)
        }
    }

    private fun buildRecommendStatusPlaceholderSection(message: String): VodSection {
        // Sized like the hero row: the message as the title and first item, followed by 9
        // placeholders, for 10 items in all.
        return VodSection(
            -1000L,
            message,
                listOf(
                    SectionItem(-1_000_001L, message),
                ) + placeholderHeroItems(9),
        )
    }

    private fun buildSectionRenderKey(grouped: List<VodSection>): String {
        // Example: section 3 titled "A" with items 10 and 11 gives "3@A|10,11", and sections are
        // joined with "#". Titles and item ids both count, so a renamed row also triggers a
        // resubmit.
        if (grouped.isEmpty()) return "empty"
        return grouped.joinToString("#") { section ->
            buildString {
                append(section.sectionId)
                append('@')
                append(section.title)
                append('|')
                append(section.items.joinToString(",") { (it as SectionItem).id.toString() })
            }
        }
    }

    private fun buildSecondaryRenderKey(
        items: List<SecondaryCategoryItem>,
        selectedId: Long?,
    ): String {
        // Example: selection 7 with one item (7, "B", no image) gives "7@7:B:null". A change in
        // the selection alone also changes the key.
        val categoryKey = items.joinToString("|") { "${it.id}:${it.name}:${it.imageUrl}" }
        return "$selectedId@$categoryKey"
    }

    /**
     * Outside bundle mode the API sections are shown as they are. Otherwise the list is the
     * recognized rows, or a single status row while none are recognized (none at all when the
     * state is IDLE or MATCHED).
     */
    private fun buildSectionsForRender(): List<VodSection> {
        if (currentBundleId == null) return latestApiSections
        val displayGrouped = resolveRecognizedRecommendSections()
        if (displayGrouped.isEmpty()) {
            return when (recommendRecognitionState) {
                RecommendRecognitionState.MATCHING ->
                    listOf(buildRecommendStatusPlaceholderSection("正在获取推荐内容"))
                RecommendRecognitionState.NO_MATCH ->
                    listOf(buildRecommendStatusPlaceholderSection("未获取到推荐内容"))
                else ->
                    emptyList()
            }
        }
        if (isHomeRecommendMode()) {
            // The hero row is padded or cut to exactly 10 items: 4 items plus 6 placeholders, or
            // the first 10 of 12.
            val first = displayGrouped.first()
            val heroItems =
                (first.items.take(10) + placeholderHeroItems((10 - first.items.size).coerceAtLeast(0))).take(10)
            val hero = VodSection(first.sectionId, first.title, heroItems)
            val secondaryRows = displayGrouped.drop(1).filter { it.items.isNotEmpty() }
            // 触屏竖屏模式：将首页推荐拆分为 2 个 5 项块
            if (isTouchDevice()) {
                return if (isPortraitTouchMode()) {
                    splitPortraitHomeRecommendSections(listOf(hero).plus(secondaryRows))
                } else {
                    listOf(hero).plus(secondaryRows)
                }
            }
            // Otherwise lower rows stay hidden until a reveal starts with a count above 0, or
            // showAllRecommendRows is set. With 5 rows, a count of 2 shows the first 2, and
            // Int.MAX_VALUE shows all 5.
            val visibleSecondaryRows =
                if (showAllRecommendRows || (lowerRowsRevealStarted && lowerRowsRevealCount > 0)) {
                    if (showAllRecommendRows) {
                        secondaryRows
                    } else {
                        secondaryRows.take(lowerRowsRevealCount.coerceAtMost(secondaryRows.size))
                    }
                } else {
                    emptyList()
                }
            return listOf(hero).plus(visibleSecondaryRows)
        }
        return displayGrouped
    }

    fun renderTopMenuSections() {
        // Does nothing without a view. Both lists are compared with their last render keys, so
        // calling this often costs no adapter work when nothing changed.
        val root = _b ?: return
        val displaySections = buildSectionsForRender()
        displaySections.take(6).joinToString(" | ") { "${it.sectionId}:${it.title}:${it.items.size}" }
        displaySections.size
        displaySections.firstOrNull()?.items?.firstOrNull()
        val nextSectionsRenderKey = buildSectionRenderKey(displaySections)
        if (nextSectionsRenderKey != lastSectionsRenderKey) {
            // Set on both branches, so a change in orientation or touch mode applies even when the
            // rows are unchanged.
            sectionsAdapter.setHomeRecommendMode(isPortraitTouchMode() && isHomeRecommendMode())
            // The redraw drops the focused card: focus waits on the page's menu entry, or it would
            // fall to the first entry, whose page would replace this one.
            if (root.sectionsRecycler.hasFocus()) (activity as? MainActivity)?.focusBottomMenu()
            sectionsAdapter.submitSections(displaySections)
            // Recorded only after the submit, so a failed submit is retried on the next render.
            lastSectionsRenderKey = nextSectionsRenderKey
        } else {
            sectionsAdapter.setHomeRecommendMode(isPortraitTouchMode() && isHomeRecommendMode())
        }

        // 二级分类
        val nextSecondaryItems =
            bundleCategories.map { category ->
                SecondaryCategoryItem(category.id, category.name, null)
            }
        // Secondary items carry no image URL, so their key depends only on ids, names and the
        // selection.
        val nextSecondaryRenderKey = buildSecondaryRenderKey(nextSecondaryItems, selectedBundleCategoryId)
        if (nextSecondaryRenderKey != lastSecondaryRenderKey) {
            sectionsAdapter.setSecondaryItems(nextSecondaryItems, selectedBundleCategoryId)
            lastSecondaryRenderKey = nextSecondaryRenderKey
        }
        // Only the sections list (and its refresh layout) can be visible after a render; the grid,
        // chips, content frame and status text are always hidden here.
        root.sectionsRefreshLayout.visibility = if (displaySections.isEmpty()) View.GONE else View.VISIBLE
        root.sectionsRecycler.visibility = if (displaySections.isEmpty()) View.GONE else View.VISIBLE
        root.categoryChips.visibility = View.GONE
        root.contentFrame.visibility = View.GONE
        root.gridRecycler.visibility = View.GONE
        root.statusText.visibility = View.GONE
    }

    /**
     * Splits the raw categories by matching them with sections, first by id and then by trimmed,
     * lowercased name. Example: sections (5,"Movies") and (9," Drama "), with categories (5,"X"),
     * (8,"drama") and (12,"Kids"), give the rows [5, 9], recommend categories [5, 8], secondary
     * [12], MATCHED, and selection 12.
     */
    fun applyBundleCategoryRecognition() {
        if (currentBundleId == null) {
            recommendRecognitionState = RecommendRecognitionState.IDLE
            recognizedRecommendSections = emptyList()
            return
        }

        val rawCategories = rawBundleCategories
        // Without categories nothing can match, so the status becomes NO_MATCH and its placeholder
        // row is shown.
        if (rawCategories.isEmpty()) {
            bundleCategories = emptyList()
            recommendCategories = emptyList()
            recognizedRecommendSections = emptyList()
            recommendRecognitionState = RecommendRecognitionState.NO_MATCH
            return
        }

        val apiSections = latestApiSections
        // While sections are missing, every category is listed as secondary and the status stays
        // MATCHING.
        if (apiSections.isEmpty()) {
            bundleCategories = rawCategories
            recommendCategories = emptyList()
            recognizedRecommendSections = emptyList()
            recommendRecognitionState = RecommendRecognitionState.MATCHING
            val currentSelected = selectedBundleCategoryId
            selectedBundleCategoryId =
                if (currentSelected != null && rawCategories.any { it.id == currentSelected }) {
                    currentSelected
                } else {
                    rawCategories.firstOrNull()?.id
                }
            return
        }

        // associateBy keeps the last section for a repeated id or key, so duplicate titles resolve
        // to the later section.
        val sectionById = apiSections.associateBy { it.sectionId }
        val sectionByKey = apiSections.associateBy { normalizeRecognitionKey(it.title) }
        val matchedCategories =
            rawCategories.filter { category ->
                sectionById[category.id] != null || sectionByKey[normalizeRecognitionKey(category.name)] != null
            }
        recognizedRecommendSections =
            matchedCategories.mapNotNull { category ->
                sectionById[category.id] ?: sectionByKey[normalizeRecognitionKey(category.name)]
            }
        recommendCategories = matchedCategories
        bundleCategories =
            rawCategories.filter { category ->
                sectionById[category.id] == null && sectionByKey[normalizeRecognitionKey(category.name)] == null
            }
        recommendRecognitionState =
            if (recognizedRecommendSections.isNotEmpty()) RecommendRecognitionState.MATCHED else RecommendRecognitionState.NO_MATCH

        val currentSelected = selectedBundleCategoryId
        selectedBundleCategoryId =
            if (currentSelected != null && bundleCategories.any { it.id == currentSelected }) {
                currentSelected
            } else {
                bundleCategories.firstOrNull()?.id
            }
    }

    /**
     * Null becomes an empty string; case folding uses the root locale, so the match does not
     * depend on the device language.
     */
    private fun normalizeRecognitionKey(value: String?): String {
        return value
            ?.trim()
            ?.lowercase(Locale.ROOT)
            .orEmpty()
    }

    private fun loadHomeRecommendRows(forceRefresh: Boolean) {
        // Cancels old requests keyed "recommend-" whose category is no longer active, and keeps
        // the rows of categories that are still active.
        homeRecommendLoadJob?.cancel()
        val token = homeRecommendLoadToken + 1
        homeRecommendLoadToken = token
        val categories = recommendCategories
        val activeKeys = categories.map { "recommend-${it.id}" }.toSet()
        pageRequests.jobs.keys
            .filter { key -> key.startsWith("recommend-") && key !in activeKeys }
            .forEach { key -> pageRequests.cancel(key) }
        if (categories.isEmpty()) {
            homeRecommendDisplaySections = emptyList()
            renderTopMenuSections()
            return
        }
        val activeCategoryIds = categories.map { it.id }.toSet()
        homeRecommendDisplaySections =
            homeRecommendDisplaySections.filter { section -> section.sectionId in activeCategoryIds }
        // One request per category, each under its own key. Each result replaces the section with
        // the same id and the list is sorted back into category order, so rows keep their order
        // whatever order they finish in.
        categories.forEachIndexed { _, category ->
            pageRequests.launch(
                "recommend-${category.id}",
                if (forceRefresh) RequestPriority.USER_INITIATED else RequestPriority.BACKGROUND,
            ) {
                val categorySection = vm.loadRecommendSection(category, forceRefresh) ?: return@launch
                // A result from an older run finishes after a newer run has started and is
                // dropped.
                if (token != homeRecommendLoadToken) return@launch
                homeRecommendDisplaySections =
                    (homeRecommendDisplaySections.filterNot { it.sectionId == categorySection.sectionId } + categorySection)
                        .sortedBy { section -> categories.indexOfFirst { it.id == section.sectionId } }
                renderTopMenuSections()
            }
        }
    }

    /**
     * Records the secondary key together with the push, so the next render does not send the same
     * items again. The chips view stays hidden because categories are shown inside the sections
     * list.
     */
    private fun rebuildBundleCategoryChips() {
        val items = bundleCategories.map { category ->
            SecondaryCategoryItem(category.id, category.name, null)
        }
        sectionsAdapter.setSecondaryItems(items, selectedBundleCategoryId)
        lastSecondaryRenderKey = buildSecondaryRenderKey(items, selectedBundleCategoryId)
        b.categoryChips.visibility = View.GONE
    }

    private fun syncBundleCategoryChipSelection() {
        val items = bundleCategories.map { category ->
            SecondaryCategoryItem(category.id, category.name, null)
        }
        sectionsAdapter.setSecondaryItems(items, selectedBundleCategoryId)
        lastSecondaryRenderKey = buildSecondaryRenderKey(items, selectedBundleCategoryId)
    }

    /**
     * Depth-first search over views tagged with a Long category id, skipping hidden subtrees. A
     * view tagged with the preferred id wins; otherwise the first focusable tagged view found is
     * returned.
     */
    private fun findSecondaryCategoryFocusTarget(
        root: View,
        preferredCategoryId: Long?,
    ): View? {
        if (!root.isShown) return null
        val id = preferredCategoryId
        if (id != null && (root.tag as? Long) == id && root.isFocusable) return root
        if (root is ViewGroup) {
            var firstFocusable: View? = null
            for (index in 0 until root.childCount) {
                val child = root.getChildAt(index)
                val found = findSecondaryCategoryFocusTarget(child, preferredCategoryId)
                if (found != null) {
                    if (id != null && (found.tag as? Long) == id) return found
                    if (firstFocusable == null) {
                        firstFocusable = found
                    }
                }
            }
            if (firstFocusable != null) return firstFocusable
        }
        if (root.isFocusable && root.tag is Long) return root
        return null
    }

    /**
     * 深度优先查找第一个可聚焦的子视图；RecyclerView 本身及
     * FrameLayout / ScrollView / HorizontalScrollView 容器不作为目标。
     */
    private fun findPreferredFocusableTarget(view: View): View? {
        // A RecyclerView is never returned itself, only a descendant. Other groups try their
        // children first, then themselves.
        if (!view.isShown) return null
        return when (view) {
            is RecyclerView -> {
                for (index in 0 until view.childCount) {
                    val child = view.getChildAt(index)
                    val found = findPreferredFocusableTarget(child)
                    if (found != null) return found
                }
                null
            }
            is ViewGroup -> {
                for (index in 0 until view.childCount) {
                    val child = view.getChildAt(index)
                    val found = findPreferredFocusableTarget(child)
                    if (found != null) return found
                }
                val isStyleType = view is FrameLayout || view is ScrollView || view is HorizontalScrollView
                if (view.isFocusable && !isStyleType) view else null
            }
            else -> {
                if (view.isFocusable) view else null
            }
        }
    }

    private fun requestDeterministicCentering(targetView: View) {
        if (_b == null) return
        if (!isHeroImmersiveMode) return
        if (!targetView.isAttachedToWindow) return
        centerTargetInSections(targetView)
    }

    /**
     * Scrolls the sections list so the target's center sits at the list's middle. Example: height
     * 1000 and a target center at 700 give a downward scroll of 200. Offsets of 8 dp or less are
     * ignored, and nothing happens before layout, when the height is 0.
     */
    fun centerTargetInSections(targetView: View) {
        val root = _b ?: return
        if (root.sectionsRecycler.height <= 0) return
        val targetRect = Rect(0, 0, targetView.width, targetView.height)
        // The target must be a descendant of the sections list, or Android throws
        // IllegalArgumentException here.
        root.sectionsRecycler.offsetDescendantRectToMyCoords(targetView, targetRect)
        val viewportCenter = root.sectionsRecycler.height / 2
        val targetCenter = targetRect.centerY()
        val delta = targetCenter - viewportCenter
        if (kotlin.math.abs(delta) <= 8.getDp()) return
        root.sectionsRecycler.stopScroll()
        root.sectionsRecycler.scrollBy(0, delta)
    }

    /**
     * Tries the row's big poster first, then the first card of its inner row.
     */
    private fun requestTopSectionPrimaryCardFocus(focusedTarget: View): Boolean {
        val bigCardPoster = focusedTarget.findViewById<View>(R.id.iv_vod_cover)
        if (bigCardPoster != null && bigCardPoster.isShown && bigCardPoster.requestFocus()) return true
        val rowContainer = focusedTarget.findViewById<RecyclerView>(R.id.rv_items) ?: return false
        rowContainer.scrollToPosition(0)
        val firstCard = rowContainer.findViewHolderForAdapterPosition(0)?.itemView
        if (firstCard != null && firstCard.isShown && firstCard.requestFocus()) return true
        // When the first card is not laid out yet, focus is retried after layout and the method
        // still returns true, so the caller stops trying its other targets.
        rowContainer.post(RecyclerFocusTask(2, rowContainer))
        return true
    }

    /**
     * Shows two more non-empty lower rows, capped at the count: with 5 rows, 0 becomes 2, then 4,
     * then 5, after which calls do nothing.
     */
    fun revealMoreLowerRows() {
        val secondaryRows =
            resolveRecognizedRecommendSections()
                .drop(1)
                .count { it.items.isNotEmpty() }
        if (lowerRowsRevealCount >= secondaryRows) return
        lowerRowsRevealCount = (lowerRowsRevealCount + 2).coerceAtMost(secondaryRows)
        renderTopMenuSections()
    }

    /**
     * 触发下方推荐行的揭示，仅在首页推荐模式下首次调用时生效。
     */
    fun triggerLowerRowsReveal(reason: String) {
        // Only the first call in a view's life in bundle mode has an effect; onDestroyView resets
        // the flag.
        if (!isHomeRecommendMode()) return
        if (lowerRowsRevealStarted) return
        lowerRowsRevealStarted = true
        // Int.MAX_VALUE makes every lower row visible; the render caps it at the row count.
        lowerRowsRevealCount = Int.MAX_VALUE
        lowerRowsRevealJob?.cancel()
        lowerRowsRevealJob =
            viewLifecycleOwner.lifecycleScope.launch {
                renderTopMenuSections()
            }
    }

    /**
     * 返回 true 表示已消费事件。
     */
    fun returnToCurrentPageButton(): Boolean {
        // A MainActivity host consumes back: the page returns to the top and focus moves to the
        // bottom menu. Once the menu is shown and focused, back goes on to the host's exit handling.
        val activity = this.activity as? MainActivity ?: return false
        // When the top chrome is visible and the top menu already has focus, back is not consumed,
        // so it goes on to the host.
        if (activity.binding.topChrome.visibility == View.VISIBLE && activity.binding.topMenuContainer.hasFocus()) return false
        activity.setTopChromeVisible(true)
        resetHomeRecommendContentToTop()
        // Focus is queued on the root view so it moves after the chrome change and scroll reset
        // made just above.
        b.root.post {
            activity.focusBottomMenu()
        }
        return true
    }

    /**
     * Only in home recommend mode. Both lists are scrolled to the top at once and again after the
     * next frame, which covers a layout that lands after the first request.
     */
    private fun resetHomeRecommendContentToTop() {
        if (!isHomeRecommendMode()) return
        b.sectionsRecycler.stopScroll()
        b.gridRecycler.stopScroll()
        (b.sectionsRecycler.layoutManager as? LinearLayoutManager)?.scrollToPositionWithOffset(0, 0)
        (b.gridRecycler.layoutManager as? GridLayoutManager)?.scrollToPositionWithOffset(0, 0)
        b.sectionsRecycler.post {
            (b.sectionsRecycler.layoutManager as? LinearLayoutManager)?.scrollToPositionWithOffset(0, 0)
            (b.gridRecycler.layoutManager as? GridLayoutManager)?.scrollToPositionWithOffset(0, 0)
        }
    }

    /**
     * Example: 1920 px at density 2.0 is 960 dp, giving 5 columns; 1080 px at density 2.625 is
     * about 411 dp, giving 3.
     */
    private fun calcSpan(): Int {
        val displayMetrics = resources.displayMetrics
        val widthDp = displayMetrics.widthPixels / displayMetrics.density
        return when {
            widthDp >= 1100f -> 6
            widthDp >= 800f -> 5
            widthDp >= 600f -> 4
            else -> 3
        }
    }
}
