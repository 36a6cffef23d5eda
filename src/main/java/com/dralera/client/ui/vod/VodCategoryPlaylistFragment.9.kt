package com.dralera.client.ui.vod

import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView
import androidx.core.os.ConfigurationCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import com.dralera.client.R
import app.databinding.VodCategoryPlaylistBinding
import java.text.NumberFormat
import java.util.Locale
import kotlin.math.roundToInt
import model.BundleCategory
import model.ChannelItem
import model.SectionItem
import model.VodItem
import settings.AppSettings
import theme.ThemeColors
import app.vod.CategoryPager
import app.vod.EdgeFadeDrawable
import vod.ItemAdapter
import app.vod.ItemComparator
import app.vod.PosterAdapter
import app.vod.SortOrder
import app.vod.TextStyle
import app.vod.ViewStyles

open class VodCategoryPlaylistFragment : Fragment() {
    private var _b: VodCategoryPlaylistBinding? = null
    private var categoryGenresLoadedId: Long? = null
    private var filterOptionsLoaded: Boolean = false
    private var immersivePosterMode: Boolean = false
    private var isFilterPageMode: Boolean = false
    private var isHomeRecommendMode: Boolean = false
    private var isPosterLoading: Boolean = false
    private var isSecondaryDropdownExpanded: Boolean = false
    private lateinit var posterAdapter: PosterAdapter
    open var posterOnlyLayout: Boolean = false
        protected set
    private var posterSubmissionToken: Long = 0L
    private lateinit var primaryAdapter: ItemAdapter
    private lateinit var secondaryAdapter: ItemAdapter
    private var secondaryDropdownPopup: PopupWindow? = null
    private var selectedCategoryId: Long? = null
    private var selectedRegionCategoryId: Long? = null
    private var selectedSectionKey: String? = null
    open val posterColumnGapScale: Float = 1f
    open val categoryPosterTextStyle: TextStyle
    private var secondCategories: List<BundleCategory> = emptyList()
    private var sections: List<SectionItem> = emptyList()
    private var posterSpanCount = 5
    private var selectedTypeKey: String? = null
    private var selectedSortMode: SortOrder
    private var filterGenres: List<String> = emptyList()
    private val categoryPager: CategoryPager

    private fun showSecondaryDropdownMenu() {
        if (secondCategories.isEmpty()) return
        // Any open popup is closed first, so only one dropdown exists at a time.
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

        // Until the button has been measured its width is 0, so a 160 dp width is used instead.
        val popupWidth = if (b.secondaryDropdownButton.width > 0) b.secondaryDropdownButton.width else (160f * resources.displayMetrics.density).roundToInt()
        val popup = PopupWindow(listView, popupWidth, ViewGroup.LayoutParams.WRAP_CONTENT, true).apply {
            isOutsideTouchable = true
            setBackgroundDrawable(ViewStyles.popupBackground(resources))
            ViewStyles.setPopupElevation(this)
            animationStyle = android.R.style.Animation_Dialog
            // Outside touches and back presses close the popup without going through the item
            // click, so the dismiss listener resets the expanded state as well.
            setOnDismissListener {
                dismissSecondaryDropdownMenu()
            }
        }
        secondaryDropdownPopup = popup
        isSecondaryDropdownExpanded = true
        refreshSecondaryDropdownTitle()
        animateSecondaryDropdownButton(true)
        popup.showAsDropDown(b.secondaryDropdownButton, 0, 0)
    }

    private fun sortItems(source: List<VodItem>): List<VodItem> {
        // Ordinal 0 keeps the source order. The other two orders sort a copy with different
        // comparator keys.
        return when (selectedSortMode.ordinal) {
            0 -> source
            1 -> source.sortedWith(ItemComparator(6))
            2 -> source.sortedWith(ItemComparator(7))
            else -> throw NoWhenBranchMatchedException()
        }
    }

    // Splits the first recommend row into up to two rows of five items for portrait screens.
    private fun splitPortraitHomeRecommendRows(channels: List<ChannelItem>): List<ChannelItem> {
        // An empty list, or a first row with no episodes, is returned as is.
        val firstChannel = channels.firstOrNull() ?: return channels
        val chunks = firstChannel.episodes.take(10)
        if (chunks.isEmpty()) return channels
        // With 7 episodes this gives rows of 5 and 2. With 12, only the first 10 are used. The
        // synthetic ids -1000 and -1001 cannot collide with each other, and only the first row
        // keeps the title.
        val splitRows = chunks.chunked(5)
            .take(2)
            .mapIndexed { index, rowEpisodes ->
                ChannelItem.create(
                    -1000L - index,
                    if (index == 0) firstChannel.title else "",
                    rowEpisodes
                )
            }
        // Every row after the first is passed through unchanged.
        return splitRows + channels.drop(1)
    }

    private fun structuredGenreOptionsLoaded(): Boolean {
        return if (isFilterPageMode) {
            filterOptionsLoaded
        } else {
            // Genres count as loaded only for the category they were fetched for. When both ids
            // are null, this is also true.
            categoryGenresLoadedId == selectedCategoryId
        }
    }

    // A submission whose token is no longer the latest one is dropped.
    private fun submitPosterSafely(
        items: List<VodItem>,
        submissionToken: Long = ++posterSubmissionToken
    ) {
        // Only a call that leaves the token at its default bumps it. The deferred retry passes the
        // captured token back in, so any submission made while it waits makes it stale.
        if (submissionToken != posterSubmissionToken) return
        if (b.posterList.S()) {
            // The retry runs on a later frame and may land after the view is destroyed, so it
            // first checks that the binding still exists.
            b.posterList.post {
                if (_b != null) {
                    submitPosterSafely(items, submissionToken)
                }
            }
            return
        }
        // Item state is reset before the list is replaced so nothing carried from the old items
        // applies to the new ones.
        posterAdapter.resetItemState()
        posterAdapter.items = items
        posterAdapter.notifyDataSetChanged()
    }

    fun syncFilterChipSelection(container: LinearLayout, selectedTag: Any?) {
        filterChips(container).forEach { chip ->
            chip.isSelected = chip.tag == selectedTag
        }
    }

    fun syncThirdSelection() {
        for (i in 0 until b.thirdChipRow.childCount) {
            val tv = b.thirdChipRow.getChildAt(i)
            tv.isSelected = tv.tag == selectedTypeKey
        }
        syncFilterChipSelection(b.typeChipRow, selectedTypeKey)
    }

    fun updateCategoryStats() {
        val currentBinding = _b ?: return
        val total = categoryPager.totalCount
        val layoutManager = currentBinding.posterList.layoutManager as? GridLayoutManager
        val firstVisible = layoutManager?.Z0()?.coerceAtLeast(0) ?: 0
        // The page shown is the one recorded for the first visible item. It falls back to 0 when
        // that position has no entry.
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
        // When the independent header has taken over, both stats views are hidden so the same
        // stats are not shown twice.
        if (renderedIndependentHeader) {
            currentBinding.tvCategoryStats.visibility = View.GONE
            currentBinding.tvImmersiveStats.visibility = View.GONE
            return
        }
        // The fade background is created once and then reused on later refreshes.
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
        statsView.visibility = if (
            shouldShow &&
            (immersivePosterMode || posterOnlyLayout || currentBinding.thirdChipScroll.visibility == View.VISIBLE)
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
            // If the configuration reports no locale, the default locale is used for the thousands
            // grouping of the total.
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

    fun updateFilterRowsAfterLoad(yearFilterSupported: Boolean) {
        if (!yearFilterSupported) {
            resetFilterSelectionsByCurrentData()
            rebuildFilterRows()
            return
        }
        // A type key is kept only if it still appears in the loaded genres or sections.
        if (selectedTypeKey !in filterGenres && sections.none { it.key == selectedTypeKey }) {
            selectedTypeKey = null
        }
        if (selectedTypeKey == null) {
            // The fallback order is the "__all__" section, then the first section, then the
            // literal "__all__" key.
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
        val shouldVisible = usesCategoryPaging() && selectedCategoryId != null
        currentBinding.btnPageJump.visibility = if (shouldVisible) View.VISIBLE else View.GONE
        // The jump button stays disabled while posters are loading or before any page count is
        // known.
        currentBinding.btnPageJump.isEnabled = categoryPager.totalPages > 0 && !isPosterLoading
        updateCategoryStats()
    }

    private fun usesCategoryPaging(): Boolean {
        return !isFilterPageMode && !isHomeRecommendMode
    }

    private fun updatePosterSpanByHomeReference() {
        val currentBinding = _b ?: return
        if (isHomeRecommendMode) return
        val recyclerView = currentBinding.posterList
        if (posterOnlyLayout) {
            posterSpanCount = 5
            val layoutManager = recyclerView.layoutManager as? GridLayoutManager
            layoutManager?.setSpanCount(posterSpanCount)
            recyclerView.R()
            return
        }
        if (isPortraitTouchMode()) {
            // Portrait touch mode uses a fixed 3 or 4 columns instead of the width-based
            // calculation.
            val posterColumns = if (shouldUseThreeColumnsInPortrait()) 3 else 4
            if (posterSpanCount != posterColumns) {
                posterSpanCount = posterColumns
                (recyclerView.layoutManager as? GridLayoutManager)?.setSpanCount(posterSpanCount)
            }
            return
        }
        val width = recyclerView.width
        // A width of zero or less means the list has not been laid out yet, so the span is left
        // alone until a later pass.
        if (width <= 0) return

        // Match the poster width of the home screen's column layout.
        val metrics = currentBinding.root.resources.displayMetrics
        val screenWidthPx = metrics.widthPixels
        // The secondary panel's extra width is counted, so the column count reflects the space the
        // grid can grow into.
        val availableWidthPx = width + secondaryPanelExtraWidthPx()
        val screenWidthDp = screenWidthPx / metrics.density
        val referenceSpan = calcHomeSpanByScreenWidth(screenWidthDp)
        val targetItemWidthPx = screenWidthPx.toFloat() / referenceSpan.toFloat()
        // For example, a 1920 px screen at density 2 is 960 dp. If that reference span is 6, the
        // target is 320 px. An available width of 1500 px then gives 1500 / 320 ≈ 4.7, which
        // rounds to 5. The result is always clamped to 2..5.
        val nextSpan = (availableWidthPx / targetItemWidthPx).roundToInt().coerceIn(2, 5)
        recyclerView.R()
        if (nextSpan == posterSpanCount) return

        posterSpanCount = nextSpan
        (recyclerView.layoutManager as? GridLayoutManager)?.setSpanCount(posterSpanCount)
    }

    private fun updatePrimarySelectionSafely(categoryId: Long?) {
        // The selection change is deferred until the list is ready to accept it, and it is skipped
        // if the view is gone by then.
        if (b.primaryList.S()) {
            b.primaryList.post {
                if (_b != null) {
                    updatePrimarySelectionSafely(categoryId)
                }
            }
            return
        }
        primaryAdapter.setSelectedId(categoryId)
    }

    private fun yearChipText(year: String): String {
        // Only these known labels are mapped to localized strings. Any other year text is shown as
        // it is.
        return when (year) {
            "\u4e0d\u9650\u5e74\u4efd" -> getString(R.string.filter_any)
            "70\u5e74\u4ee3\u53ca\u66f4\u65e9" -> getString(R.string.filter_year_less_than_80s)
            "80\u5e74\u4ee3" -> getString(R.string.filter_year_80s)
            "90\u5e74\u4ee3" -> getString(R.string.filter_year_90s)
            else -> year
        }
    }

    private fun updateSecondarySelectionSafely(categoryId: Long?) {
        if (b.secondaryList.S()) {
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
