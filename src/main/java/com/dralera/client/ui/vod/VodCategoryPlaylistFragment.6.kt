package com.dralera.client.ui.vod

import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.dralera.client.R
import app.databinding.VodCategoryPlaylistBinding
import kotlinx.coroutines.Job
import model.BundleCategory
import model.PosterItem
import model.PosterRow
import model.SectionItem
import model.VodItem
import app.vod.RegionOption
import app.vod.SectionAdapter
import app.vod.SortOrder
import app.vod.VodPlaybackUtils

class VodCategoryPlaylistFragment : Fragment() {

    var _b: VodCategoryPlaylistBinding? = null

    private var secondCategories: List<BundleCategory> = emptyList()
    private lateinit var sectionAdapter: SectionAdapter

    var filterGenres: List<String> = emptyList()
    var categoryGenres: List<String> = emptyList()

    private var defaultCategoryIdInBundle: Long? = null
    var selectedCountry: String? = null
    var selectedCategoryId: Long? = null
    var selectedSectionKey: String? = null
    private var selectedSortMode: SortOrder? = null
    var selectedTypeKey: String? = null
    var isFilterPageMode = false
    private var filterAllCategories = false
    private var isSecondaryDropdownExpanded = false
    private var selectedYear: String? = null

    var isPosterLoading = false

    var restorePosterFocusOnRight = false
    var lastPosterFocusPosition = 0

    private var countryLoadJob: Job? = null
    var countryItems: List<VodItem>? = null

    var countryLoadToken = 0L
    var loadedCategoryId: Long? = null
    var appliedCountry: String? = null

    var appliedRegionCategoryId: Long? = null
    var selectedRegionCategoryId: Long? = null

    // ── 年份 chip ─────────────────────────────────────────────────────────────

    fun rebuildYearChips() {
        val years = buildYearOptions()
        val yearLayout = b.F

        val existingChips = filterChips(yearLayout)
        // Chips are compared by tag in order, so an unchanged year list only updates selection and
        // keeps focus and scroll as they are.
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
        // Focus and scroll are read before the chips are cleared, because removing the children
        // loses both.
        val savedScrollX = b.H.scrollX

        clearFilterChips(yearLayout)

        // With no years the row is left empty and no focus or scroll is restored.
        if (years.isEmpty()) {
            return
        }
        val inflater = LayoutInflater.from(requireContext())
        for (y in years) {
            val chip = inflater.inflate(R.layout.view_chip, b.F, false) as TextView
            chip.setTextSize(TypedValue.COMPLEX_UNIT_SP, 23f)
            clearChipVerticalMargins(chip)
            chip.text = yearChipText(y)
            chip.tag = y
            chip.isSelected = y == selectedYear
            chip.setOnClickListener { onYearChipClicked(y) }
            b.F.addView(chip)
        }
        pinFirstFilterChip(yearLayout)
        syncFilterChipSelection(b.F, selectedYear)

        // 恢复 focus
        if (hasOldFocus) {
            // Focus returns only to a chip whose year tag matches the old one. If that year is
            // gone, no chip takes focus.
            val newChip = filterChips(yearLayout).firstOrNull { it.getTag() == focusedYear }
            newChip?.requestFocus()
        }

        // 恢复 scroll（等待布局完成）
        b.H.post {
            _b?.H?.scrollTo(savedScrollX, 0)
        }
    }

    private fun onYearChipClicked(year: String) {
        selectedYear = year
        syncFilterChipSelection(b.F, selectedYear)
        applyFilters(false)
    }

    // ── 排序 chip ─────────────────────────────────────────────────────────────

    private fun rebuildSortChips() {
        clearFilterChips(b.p)

        val modeList = listOf(
            SortOrder.DEFAULT to getString(R.string.vod_sort_default),
            SortOrder.LATEST to getString(R.string.vod_sort_latest),
            SortOrder.RATING to getString(R.string.vod_sort_rating),
        )
        val inflater = LayoutInflater.from(requireContext())
        for ((mode, label) in modeList) {
            val chip = inflater.inflate(R.layout.view_chip, b.p, false) as TextView
            chip.setTextSize(TypedValue.COMPLEX_UNIT_SP, 23f)
            clearChipVerticalMargins(chip)
            chip.text = label
            chip.tag = mode
            chip.isSelected = mode == selectedSortMode
            chip.setOnClickListener { onSortChipClicked(mode) }
            b.p.addView(chip)
        }
        pinFirstFilterChip(b.p)
        syncFilterChipSelection(b.p, selectedSortMode)
    }

    private fun onSortChipClicked(mode: SortOrder) {
        selectedSortMode = mode
        syncFilterChipSelection(b.p, selectedSortMode)
        applyFilters(false)
    }

    // ── 地区 chip ─────────────────────────────────────────────────────────────

    private fun onRegionChipClicked(option: RegionOption) {
        val country = option.country
        // The current region is the country string if set, otherwise the region category id.
        val current: Any? = selectedCountry ?: selectedRegionCategoryId
        // Same option, either a concrete country or already in all-categories mode, and the loaded
        // category matches the selected one, so there is nothing to reload.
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
        // Read before the flag is set, so the first switch to "all" forces a reload even when the
        // category id is unchanged.
        val switchedToAll = !filterAllCategories
        filterAllCategories = true
        syncFilterChipSelection(b.h, selectedRegionCategoryId)
        val defaultId = defaultCategoryIdInBundle
        // Reload only when a default category exists and the mode, the selection or the loaded
        // category differs. Otherwise the current data is filtered again.
        if (defaultId != null && (switchedToAll || defaultId != selectedCategoryId || loadedCategoryId != defaultId)) {
            selectedCategoryId = defaultId
            updateSecondarySelectionSafely(defaultId)
            restorePosterFocusOnRight = false
            lastPosterFocusPosition = 0
            clearPosterForCategorySwitch(true)
            loadThirdAndPosters(false, false, true)
        } else {
            isPosterLoading = false
            b.s.isRefreshing = false
            // In filter-page mode, a type key from filterGenres uses the structured loader instead
            // of local filtering.
            if (isFilterPageMode && selectedTypeKey in filterGenres) {
                loadStructuredPosters(null, selectedTypeKey)
            } else {
                applyFilters(false)
            }
        }
    }

    // ── 三级分类 chip ─────────────────────────────────────────────────────────

    fun rebuildTypeChips() {
        val typeSections = VodPlaybackUtils.buildFilterOptions(categoryGenres)
        val regionSections = VodPlaybackUtils.buildFilterOptions(filterGenres)
        val lines = listOf(b.t, b.B)
        if (lines.isNotEmpty()) {
            for (ll in lines) {
                val arr = if (ll == b.B) regionSections else typeSections
                val existing = filterChips(ll)
                // 已有 chip 与目标完全一致时无需重建
                val same = existing.size == arr.size &&
                    arr.indices.all { i ->
                        val c = existing[i] as? TextView ?: return@all false
                        // Both key and title must match, so a renamed section also triggers a
                        // rebuild.
                        c.tag == arr[i].key && c.text.toString() == sectionChipTitle(arr[i])
                    }
                if (same) continue
                // One mismatched row rebuilds both rows. Focus in either row is captured before
                // they are cleared.
                val focusedChip = filterChips(b.B).firstOrNull { it.hasFocus() }
                val focusedTag = focusedChip?.getTag()
                val focusedSectionTag = filterChips(b.t).firstOrNull { it.hasFocus() }?.getTag()
                val savedScrollX = b.D.scrollX
                b.t.removeAllViews()
                clearFilterChips(b.B)
                for (section in typeSections) b.t.addView(buildSectionChip(section, b.t))
                for (section in regionSections) b.B.addView(buildSectionChip(section, b.B))
                pinFirstFilterChip(b.B)
                syncThirdSelection()
                if (focusedTag != null) {
                    filterChips(b.B).firstOrNull { it.getTag() == focusedTag }?.requestFocus()
                }
                if (focusedSectionTag != null) {
                    filterChips(b.t).firstOrNull { it.getTag() == focusedSectionTag }?.requestFocus()
                }
                b.D.post { _b?.D?.scrollTo(savedScrollX, 0) }
                // Both rows are already rebuilt and synced, so the loop stops here.
                return
            }
        }
        syncThirdSelection()
    }

    private fun rebuildThirdChips(sections: List<SectionItem>) {
        b.t.removeAllViews()
        // Empty sections clear the selection and leave immersive poster mode.
        if (sections.isEmpty()) {
            selectedSectionKey = null
            setImmersivePosterMode(false)
            return
        }
        // 之前选中的 key 不在新列表中时，优先选“全部”
        if (selectedSectionKey == null || sections.none { it.key == selectedSectionKey }) {
            // Prefer the "__all__" section, otherwise the last one. With sections A, B, C, no
            // "__all__" and an old key Z, C is selected.
            selectedSectionKey = sections.firstOrNull { it.key == "__all__" }?.key
                ?: sections.last().key
        }
        val inflater = LayoutInflater.from(requireContext())
        for (section in sections) {
            val chip = inflater.inflate(R.layout.view_chip, b.t, false) as TextView
            (chip.layoutParams as? ViewGroup.MarginLayoutParams)?.apply {
                bottomMargin = 0
                topMargin = 0
                // Setting the params again applies the zeroed margins.
                chip.layoutParams = this
            }
            chip.setTextSize(TypedValue.COMPLEX_UNIT_SP, 23f)
            chip.text = sectionChipTitle(section)
            chip.tag = section.key
            chip.isSelected = section.key == selectedSectionKey
            chip.setOnClickListener { onThirdCategoryClicked(section) }
            b.t.addView(chip)
        }
    }

    private fun onThirdCategoryClicked(section: SectionItem) {
        selectedSectionKey = section.key
        syncThirdSelection()
        applySectionItems()
    }

    private fun refreshSecondaryDropdownTitle() {
        // The dropdown title is only updated in portrait layout.
        if (!isPortraitLayout()) return
        val selectedName = secondCategories.firstOrNull { it.id == selectedCategoryId }?.name
            ?: "\u5c0f\u5206\u7c7b"
        b.c.text = selectedName + if (isSecondaryDropdownExpanded) " \u25b2" else " \u25bc"
    }

    fun renderHomeRecommendSections(sections: List<SectionItem>) {
        // Sections without items are dropped before numbering. With [empty, A, B], rows get ids
        // A=1 and B=2.
        val validSections = sections.filter { it.items.isNotEmpty() }
        val proxSections = validSections.mapIndexed { index, section ->
            PosterRow(
                index + 1L,
                section.title,
                section.items.map { poster ->
                    PosterItem(
                        poster.id,
                        poster.posterUrl,
                        poster.backdropUrl,
                        poster.isSeries,
                        poster.genre,
                        poster.title,
                        poster.displayTitle ?: poster.title,
                        poster.year,
                        poster.rating,
                        poster.plot,
                        poster.duration,
                        poster.isFavorite,
                        poster.sortIndex,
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
        // The empty view follows the unsplit list, so splitting rows never affects it.
        b.x.visibility = if (proxSections.isEmpty()) View.VISIBLE else View.GONE
        if (displaySections.isNotEmpty()) {
            // Posted so the scroll happens after the adapter has taken the new rows.
            b.k.post { scrollHomeSectionsToTop() }
        }
    }

    private fun scrollHomeSectionsToTop() {
        // The posted runnable may run after the view is destroyed.
        val s_ = _b ?: return
        val gridView = s_.k
        gridView.scrollToPosition(0)
        updateCategoryStats()

        // 只在非触屏设备上把焦点给第一行
        if (!isTouchDevice()) {
            gridView.requestFocus()
            // Row 0 may not have a view holder yet. In that case focus stays on the grid itself.
            val holder = gridView.findViewHolderForAdapterPosition(0)
            holder?.itemView?.requestFocus()
        }
    }

}
