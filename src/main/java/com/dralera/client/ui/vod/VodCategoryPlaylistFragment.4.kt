package com.dralera.client.ui.vod

import app.databinding.VodCategoryPlaylistBinding
import app.compliance.PageRequestLoader
import net.RequestPriority
import app.vod.CategoryAdapter
import app.vod.PosterAdapter
import app.vod.VodNavItem
import android.content.Intent
import android.content.res.Configuration
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dralera.client.R
import com.dralera.client.ui.search.SearchActivity
import java.util.Locale

open class VodCategoryPlaylistFragment : Fragment() {

    private var _b: VodCategoryPlaylistBinding? = null
    val b: VodCategoryPlaylistBinding get() = _b!!

    private lateinit var pageRequests: PageRequestLoader
    private lateinit var primaryAdapter: CategoryAdapter
    private lateinit var secondaryAdapter: CategoryAdapter
    private lateinit var secondaryActionsAdapter: CategoryAdapter
    private lateinit var posterAdapter: PosterAdapter
    private var filterGenres: List<String> = emptyList()

    private var isHomeRecommendMode = false
    private var isFilterPageMode = false
    private var categoryPageFailed = false
    private var loadThirdAndPostersToken = 0L
    private var selectedBundleId: Long? = null
    private var selectedCategoryId: Long? = null
    private var selectedTypeKey: String? = null
    private var posterSpanCount = 0
    private var lastPosterFocusPosition = 0
    private var restorePosterFocusOnRight = false
    private var pendingPosterTargetPosition = -1
    private var pendingPosterRowHeightHint = 0
    private var immersivePosterMode = false

    fun handleSecondaryAction(item: VodNavItem): Boolean {
        return when (item.type) {
            // Returning false leaves page jumps to the caller.
            NavType.PAGE_JUMP -> false
            NavType.SEARCH -> {
                startActivity(Intent(requireContext(), SearchActivity::class.java))
                true
            }
            NavType.FILTER -> {
                enterFilterPageMode()
                focusActiveFilterChipFromSecondary()
                true
            }
        }
    }

    private fun focusFirstSecondary() {
        focusSecondaryAction(-1001L)
    }

    fun focusActiveFilterChipFromSecondary(): Boolean {
        enterFilterPageMode()
        // With no chips in either row, the user sees a toast and false is returned.
        if (filterChips(b.h).isEmpty() && filterChips(b.B).isEmpty()) {
            Toast.makeText(requireContext(), getString(R.string.filter_not_supported), Toast.LENGTH_SHORT).show()
            return false
        }
        setImmersivePosterMode(false)
        applyHeaderModeVisibility()
        // Chips in b.h take precedence; in b.B the chip tagged with the selected type is preferred
        // over the first one.
        if (filterChips(b.h).isNotEmpty()) {
            return filterChips(b.h).first().requestFocus()
        }
        val chips = filterChips(b.B)
        val target = chips.firstOrNull { it.tag == selectedTypeKey } ?: chips.firstOrNull() ?: return false
        return target.requestFocus()
    }

    fun focusFirstPrimary() {
        if (primaryAdapter.items.isEmpty()) return
        (b.l.layoutManager as? LinearLayoutManager)?.scrollToPositionWithOffset(0, b.l.paddingTop)
        b.l.post {
            b.l.requestFocus()
            // If row 0 is not attached yet, focus is tried once more on the next frame.
            b.l.findViewHolderForAdapterPosition(0)?.itemView?.requestFocus() ?: b.l.post {
                b.l.findViewHolderForAdapterPosition(0)?.itemView?.requestFocus()
            }
        }
    }

    private fun focusSelectedPrimary() {
        val index = primaryAdapter.indexOfId(selectedBundleId)
        if (index == RecyclerView.NO_POSITION) return
        (b.l.layoutManager as? LinearLayoutManager)?.scrollToPositionWithOffset(index, b.l.paddingTop)
        b.l.post {
            b.l.findViewHolderForAdapterPosition(index)?.itemView?.requestFocus()
        }
    }

    fun focusSelectedSecondary() {
        if (posterOnlyLayout) {
            b.k.post {
                val posters = _b?.k ?: return@post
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
        val index = secondaryAdapter.indexOfId(selectedCategoryId)
        if (index == RecyclerView.NO_POSITION) return
        focusSecondaryCategoryAt(index)
    }

    fun focusSecondaryCategoryAt(index: Int) {
        if (index < 0 || index >= secondaryAdapter.items.size) return

        // Retries on the next frames while the row is not laid out yet.
        fun focusTarget(position: Int, retries: Int) {
            // The binding may be cleared by the time a posted callback runs; the retry then stops
            // quietly.
            val list = _b?.m ?: return
            val holder = list.findViewHolderForAdapterPosition(position)
            if (holder != null) {
                holder.itemView.requestFocus()
            } else if (retries > 0) {
                list.post { focusTarget(position, retries - 1) }
            }
        }

        val lm = b.m.layoutManager as? LinearLayoutManager
        if (lm != null) {
            val firstVisible = lm.findFirstCompletelyVisibleItemPosition()
            val lastVisible = lm.findLastCompletelyVisibleItemPosition()
            // Scrolls only when the row is not fully visible, so a visible list does not jump.
            if (index > lastVisible || firstVisible > index) {
                b.m.scrollToPosition(index)
            }
        }
        b.m.post {
            // Two retries allow up to three attempts over successive frames.
            focusTarget(index, 2)
        }
    }

    fun focusSecondaryAction(id: Long) {
        val index = secondaryActionsAdapter.indexOfId(id)
        if (index == RecyclerView.NO_POSITION) return
        b.n.post {
            _b?.n?.findViewHolderForAdapterPosition(index)?.itemView?.requestFocus()
        }
    }

    fun focusPosterFromSecondary() {
        // A failed category page is retried before focus moves to the posters.
        if (usesCategoryPaging() && categoryPageFailed) loadNextCategoryPage(true)
        if (!canMoveFocusToPoster()) {
            focusSelectedSecondary()
            return
        }
        val target = if (restorePosterFocusOnRight) {
            // The upper bound is kept at 0 or more so coerceIn still has a valid range when there
            // are no posters.
            lastPosterFocusPosition.coerceIn(0, (posterAdapter.items.size - 1).coerceAtLeast(0))
        } else {
            0
        }
        // Falls back to posterSpanCount when the layout manager is not a grid; a span count of 0
        // treats the target as row 0.
        val spanCount = (b.k.layoutManager as? GridLayoutManager)?.spanCount?.coerceAtLeast(1)
            ?: posterSpanCount
        // For example, target 7 with 4 spans is row 1, which enters immersive mode; row 0 leaves
        // it and scrolls directly.
        val targetRow = if (spanCount > 0) target / spanCount else 0
        if (targetRow == 0) {
            if (immersivePosterMode) setImmersivePosterMode(false)
            b.k.scrollToPosition(target)
        } else {
            if (!immersivePosterMode) setImmersivePosterMode(true)
            // Checked again because setImmersivePosterMode(true) may leave the mode off. In that
            // case the row is scrolled into view without a pending anchor.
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
        b.k.post {
            b.k.requestFocus()
            b.k.findViewHolderForAdapterPosition(target)?.itemView?.requestFocus()
        }
    }

    private fun loadAll(forceRefresh: Boolean) {
        pageRequests.load(
            key = "bundles",
            priority = if (forceRefresh) RequestPriority.USER_INITIATED else RequestPriority.BACKGROUND,
        ) { seq ->
            val portraitTouch = isPortraitTouchMode()
            val bundles = kotlinx.coroutines.withContext(kotlinx.coroutines.Dispatchers.IO) {
                val bundles = degradeOnMobileError("bundles", emptyList()) {
                    resolveRequest(repo.listBundles(forceRefresh), "bundles", forceRefresh)
                }
                // Portrait touch mode skips loadResolvedBundles and uses the bundles as fetched.
                // Prefetching happens only when the load was not forced.
                if (portraitTouch && bundles.isNotEmpty()) {
                    if (!forceRefresh) repo.prefetchBundles(bundles.sortedBy { it.sort })
                    return@withContext bundles
                }
                val resolved = loadResolvedBundles(bundles, forceRefresh)
                if (!forceRefresh) repo.prefetchBundles(resolved.sortedBy { it.sort })
                resolved
            }
            if (!seq.isAlive) return@load
            primaryAdapter.submit(filterVisiblePrimaryItems(bundles))
            if (currentTopTab == VodTopTab.CATEGORY) {
                // The fetched list is searched first, then the adapter's filtered items.
                val selected = bundles.firstOrNull { it.id == selectedBundleId } ?: primaryAdapter.items.firstOrNull { it.id == selectedBundleId }
                showPrimaryOwnCategory(selected)
            }
        }
    }

    private fun loadCategoryGenres(bundleId: Long, preserveSecondary: Boolean) {
        // The token is read before the request starts, so a later comparison can tell whether this
        // request has been superseded.
        val seq = loadThirdAndPostersToken
        pageRequests.load(key = "genres", priority = RequestPriority.BACKGROUND) { pageSeq ->
            val genres = kotlinx.coroutines.withContext(kotlinx.coroutines.Dispatchers.IO) {
                val fetched = resolveOptionalRequest(repo.getBundleGenres(bundleId), "genres", bundleId, emptyList())
                // After a network failure from the optional request, a direct call is tried once
                // more; any failure there gives an empty list.
                if (repo.isNetworkException(fetched)) {
                    repo.getBundleGenres(bundleId).getOrElse { emptyList() }
                } else {
                    fetched
                }
            }
            // Drops the result if the page sequence has ended, a newer load replaced the token, or
            // another bundle was selected while the genres were being fetched.
            if (!pageSeq.isAlive || seq != loadThirdAndPostersToken || selectedBundleId != bundleId) return@load
            val view = b.root
            val lang = app.AppLanguage.remembered
            val normalized = genres.map { if (lang == app.AppLanguage.CANTONESE) app.vod.CHINESE_CONVERTER.simpleToHant(it) else it }
            // Touch devices show at most the first 10 genres.
            val trimmedGenres = if (isTouchDevice()) normalized.take(10) else normalized
            if (trimmedGenres.isEmpty()) {
                allMovies = emptyList()
                resetPosterPages()
                filterGenres = emptyList()
                secondaryAdapter.submit(emptyList())
                selectedTypeKey = null
                lastPosterAppliedCategoryId = null
                showError(view.context.getString(com.dralera.client.R.string.no_movies))
                updateHeaderSummary()
                return@load
            }
            // Same category again: keep the current genre selection and only refresh the chips.
            val isSameCategory = (lastPosterAppliedCategoryId == selectedCategoryId)
            // The shortcut needs movies already loaded; with an empty list the full reload below
            // runs even for the same category.
            if (isSameCategory && allMovies.isNotEmpty()) {
                filterGenres = trimmedGenres
                secondaryAdapter.submit(buildFilterCategoryItems(trimmedGenres, selectedTypeKey))
                updateHeaderSummary()
                return@load
            }
            filterGenres = trimmedGenres
            // The previous genre is kept only if it still appears in the new list; otherwise the
            // selection falls back to ALL_TYPE.
            val current = selectedTypeKey?.takeIf { filterGenres.contains(it) } ?: ALL_TYPE
            val categoryIds = filterGenres.indices.map { index ->
                if (isTouchDevice()) {
                    1_000_000L + index
                } else {
                    // Ids are derived from the bundle, e.g. bundleId 7 and index 0 give 701, and
                    // are capped at Int.MAX_VALUE. Touch devices use 1_000_000 + index instead,
                    // e.g. index 3 gives 1_000_003, the same for every bundle.
                    minOf(bundleId * 100 + index + 1, Int.MAX_VALUE.toLong())
                }
            }
            secondaryAdapter.submit(categoryIds.mapIndexed { index, id ->
                val label = filterGenres[index]
                NavItem(id, if (label == "精选") "Featured" else label, type = NavType.FILTER)
            })
            selectedTypeKey = current
            val context = view.context
            // With category paging, movies arrive page by page later, so the list starts empty
            // after the pages are reset.
            allMovies = if (usesCategoryPaging()) {
                resetPosterPages()
                emptyList()
            } else {
                loadFilterCategories(categoryIds) { categoryId ->
                    if (!pageSeq.isAlive) return@loadFilterCategories emptyList()
                    kotlinx.coroutines.withContext(kotlinx.coroutines.Dispatchers.IO) {
                        if (categoryId == allCategoryId) repo.fetchAllMovies(bundleId, includeStreamUrl = false, force = false, refresh = false, source = true).getOrElse { emptyList() }
                        else repo.fetchMovies(bundleId, categoryId, includeStreamUrl = false, force = false, refresh = false, source = true).getOrElse { emptyList() }
                    }
                }.flatten().distinctBy { it.streamUrl }
            }
            if (!pageSeq.isAlive) return@load
            showPosterView(false)
            renderMoviesForCurrentType(if (lang == app.AppLanguage.CANTONESE) app.vod.CHINESE_CONVERTER.simpleToHant(context.getString(com.dralera.client.R.string.nav_show_all)) else context.getString(com.dralera.client.R.string.nav_show_all))
            updateHeaderSummary()
            // Posted so the scroll reset happens after the new items are laid out.
            b.root.post { if (pageSeq.isAlive) b.k.scrollToPosition(0) }
        }
    }

    private fun loadCountryPosters(country: String) {
        loadStructuredPosters(country, selectedTypeKey?.takeIf { it in filterGenres })
    }

    /**
     * Duplicate ids are fetched only once, one after another, in order of first occurrence.
     */
    suspend fun <T> loadFilterCategories(categoryIds: List<Long>, fetch: suspend (Long) -> T): List<T> =
        categoryIds.distinct().map { categoryId -> fetch(categoryId) }

    /**
     * Uses substring matching, so any name containing a listed region counts.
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
        // Matches a trimmed name in the set, or any name containing "推荐".
        return normalized in RECOMMEND_CATEGORY_NAMES || normalized.contains("推荐")
    }

    private fun isPortraitTouchMode(): Boolean =
        isTouchDevice() && isPortraitLayout()

    /**
     * Returns false without a configuration. Any touchscreen value other than NOTOUCH, including
     * undefined, counts as touch.
     */
    fun isTouchDevice(): Boolean =
        ((_b?.root?.resources?.configuration ?: context?.resources?.configuration)?.touchscreen
            ?: return false) != Configuration.TOUCHSCREEN_NOTOUCH

    private fun isPortraitLayout(): Boolean =
        ((_b?.root?.resources?.configuration ?: context?.resources?.configuration)?.orientation
            ?: return false) == Configuration.ORIENTATION_PORTRAIT

    fun isHomeBundleName(name: String): Boolean {
        val normalized = name.trim()
        // Locale.ROOT keeps the lowercase comparison independent of the device locale.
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

    companion object {
        private val RECOMMEND_CATEGORY_NAMES = setOf("\u9996\u9875\u63a8\u8350", "\u4e16\u754c\u676f\u63a8\u8350")
    }
}
