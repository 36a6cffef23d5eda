/*
 * Builds an on-screen keyboard whose keys rewrite the search field, and runs onQueryChanged on
 * every text change. onQueryChanged cancels the running search and hydration jobs and starts
 * SearchRunner for the trimmed keyword; the runner and its helpers call back into setLoading,
 * renderSearchResults, hydratePersonSnapshotsForQuery and resolvePersonBuckets. Results are a
 * titles section plus one section per matching person. Both are widened by the full VOD list
 * loaded in onCreate, whose title initials are cached for letter-only keywords. A redraw asked for
 * while the grid has focus waits in pendingRender until flushDeferredRender, and a RIGHT press on
 * the last key column waits until results exist.
 */
package com.dralera.client.ui.search

import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import app.coroutines.PersonBuckets
import app.coroutines.PersonSnapshot
import app.coroutines.PersonSnapshotHydrator
import app.coroutines.ResultSpanLookup
import app.coroutines.SearchCallbacks
import app.coroutines.SearchHistory
import app.coroutines.SearchHistoryAction
import app.coroutines.SearchHistoryEntry
import app.coroutines.SearchHistoryItem
import app.coroutines.SearchLauncher
import app.coroutines.SearchRunner
import app.coroutines.SearchSectionAdapter
import app.coroutines.SearchViewRunnable
import app.coroutines.TitleInitialsMapper
import app.coroutines.WarmupPersonIndex
import app.databinding.SearchBinding
import app.di.AppContainer
import app.di.vodRepository
import app.model.VodItem
import com.dralera.client.R
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Search: a keyword typed with the on-screen keys (or the extra_initial_query of a voice search)
 * is searched on the backend page by page (SearchRunner); the results grid lists the titles found
 * and, once details arrive, the cast and directors whose names hold the keyword. The keyword
 * history (SearchHistory) shows under the keys: OK puts a keyword back, long-press deletes it.
 * OK on a result records it and opens its detail.
 */
class SearchActivity : AppCompatActivity() {
    lateinit var binding: SearchBinding
    lateinit var resultAdapter: SearchSectionAdapter

    /**
     * The selected release year, null for all years, set by the year chips. While it is non-null,
     * renderSearchResults keeps the chip years of the last unfiltered results instead of
     * recomputing them.
     */
    @JvmField var filterYear: Int? = null
    @JvmField var filterYearFrom: Int? = null
    @JvmField var filterYearTo: Int? = null
    @JvmField var filterCountry: String? = null
    @JvmField var filterGenre: Int? = null

    /** Cast and directors by VOD id, filled by PersonSnapshotHydrator. */
    @JvmField val vodPersonSnapshotCache = ConcurrentHashMap<Long, PersonSnapshot>()
    /**
     * Title to initials, keyed by title so VODs sharing a title share one entry; a title not
     * cached yet never counts as an initials match.
     */
    private val titleInitialsCache = ConcurrentHashMap<String, String>()
    /**
     * At most one search and one hydration run at a time: each new one cancels the one stored
     * here.
     */
    private var searchJob: Job? = null
    /**
     * Replaced by hydratePersonSnapshotsForQuery and cancelled by onQueryChanged, so hydration for
     * an old keyword stops when the text changes.
     */
    private var hydrateJob: Job? = null
    /**
     * Only the latest deferred draw is kept; onQueryChanged drops it so a stale keyword's results
     * are never drawn later.
     */
    private var pendingRender: (() -> Unit)? = null
    /**
     * Set by RIGHT on a key in the last column and cleared once the results take focus.
     */
    private var pendingRightFocus = false
    /** Every VOD, for initials and person matches beyond the backend's title search. */
    private var personIndexVods: List<VodItem> = emptyList()
    /** Release years of the last unfiltered results; they make the year filter chips. */
    private var filterYears: List<Int> = emptyList()

    companion object {
        // Read once in onCreate; a blank value is ignored.
        const val EXTRA_INITIAL_QUERY = "extra_initial_query"
        // 36 characters in rows of 6 give six rows: ABCDEF, GHIJKL, MNOPQR, STUVWX, YZ1234 and
        // 567890.
        private const val KEYS = "ABCDEFGHIJKLMNOPQRSTUVWXYZ1234567890"
        private const val KEYS_PER_ROW = 6

        @JvmField var cacheKeyword: String? = null
        @JvmField var cacheResults: List<VodItem> = emptyList()
        @JvmField var cachePersonBuckets: PersonBuckets = PersonBuckets(emptyMap())

        /** The homes open search through these. */
        @JvmStatic
        fun start(context: Context) = SearchLauncher.start(context)

        @JvmStatic
        fun launch(context: Context) = SearchLauncher.start(context)

        /** Runs after results are drawn: a new result list starts at its top. */
        @JvmStatic
        fun onSearchResultPosted(view: View, activity: SearchActivity) {
            // The posted runnable can run after the screen has closed, when the views must not be
            // touched.
            if (activity.isFinishing || activity.isDestroyed) return
            // While the user is inside the grid, the scroll position is left alone.
            if (!view.hasFocus()) activity.binding.rvResult.scrollToPosition(0)
            applyPendingRightFocusRequestTo(view, activity)
        }

        /** RIGHT pressed on the last key column before results came moves focus to them now. */
        @JvmStatic
        fun applyPendingRightFocusRequestTo(view: View, activity: SearchActivity) {
            // Nothing happens until a RIGHT press is pending and at least one result item exists;
            // the flag is cleared first, so focus moves only once.
            if (!activity.pendingRightFocus || activity.resultAdapter.itemCount == 0) return
            activity.pendingRightFocus = false
            view.requestFocus()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = SearchBinding.inflate(layoutInflater)
        setContentView(binding.root)
        buildKeys()
        resultAdapter = SearchSectionAdapter(SearchCallbacks(this, 0))
        // Infix and binds tighter than ==, so the mode type is masked first and then compared with
        // television.
        resultAdapter.tvLayout = resources.configuration.uiMode and Configuration.UI_MODE_TYPE_MASK ==
            Configuration.UI_MODE_TYPE_TELEVISION
        // Five spans per row; ResultSpanLookup decides how many of them each item takes.
        val layoutManager = GridLayoutManager(this, 5)
        layoutManager.spanSizeLookup = ResultSpanLookup(this, layoutManager)
        binding.rvResult.layoutManager = layoutManager
        binding.rvResult.adapter = resultAdapter
        // Deeper rows hide the input panel; past the top row focus goes to the filter chips (without
        // them to the keys under the input, which takes no focus), past the first column to the keys.
        binding.rvResult.setOnImmersiveModeChanged(SearchCallbacks(this, 1))
        // Up from the top row goes to the first year chip, or to the left target when there are no
        // chips.
        binding.rvResult.setEscapeUpTargetProvider { binding.filterRow.getChildAt(0) ?: binding.rvResult.escapeLeftTarget }
        // The last key of the first row, F with six keys per row, is the key just left of the
        // grid.
        binding.rvResult.setEscapeLeftTarget((binding.keyGrid.getChildAt(0) as LinearLayout).getChildAt(KEYS_PER_ROW - 1))
        binding.clearHistoryButton.setOnClickListener { confirmClearSearchHistory() }
        binding.searchInput.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit
            override fun afterTextChanged(s: Editable?) = onQueryChanged()
        })
        // The history shows before any search so it can be picked at once.
        renderSearchHistory()
        lifecycleScope.launch {
            // A failed load leaves the index empty, so initials and person matches then come only
            // from the backend results.
            personIndexVods = runCatching { AppContainer.get(this@SearchActivity).vodRepository.loadAllVod() }.getOrDefault(emptyList())
            prepareTitleInitials(personIndexVods)
            WarmupPersonIndex(this@SearchActivity).run()
        }
        // Setting the text fires the TextWatcher, so a voice query starts its search just like
        // typed text.
        intent.getStringExtra(EXTRA_INITIAL_QUERY)?.takeIf { it.isNotBlank() }?.let { applySearchHistoryText(it.trim()) }
        // Focus starts on the first key, A.
        binding.keyGrid.getChildAt(0)?.let { (it as? LinearLayout)?.getChildAt(0)?.requestFocus() }
    }

    private fun buildKeys() {
        // A seventh row is added with clear at index 0 and delete at index 1.
        val rows = KEYS.chunked(KEYS_PER_ROW).map { row -> row.map { it.toString() } } +
            listOf(listOf(getString(R.string.search_key_clear), getString(R.string.search_key_delete)))
        rows.forEachIndexed { rowIndex, row ->
            val line = LinearLayout(this)
            line.orientation = LinearLayout.HORIZONTAL
            row.forEachIndexed { index, label ->
                val key = keyView(label)
                key.setOnClickListener {
                    val text = binding.searchInput.text?.toString().orEmpty()
                    val next = when {
                        // Rows 0 to 5 append their label: with "AB" in the field, C gives "ABC".
                        rowIndex < rows.lastIndex -> text + label
                        // The clear key empties the field.
                        index == 0 -> ""
                        else -> text.dropLast(1)
                    }
                    binding.searchInput.setText(next)
                }
                // Only the last key of each character row gets this; the clear and delete row does
                // not.
                if (index == row.lastIndex && rowIndex < rows.lastIndex) {
                    key.setOnKeyListener { _, keyCode, event ->
                        if (keyCode == android.view.KeyEvent.KEYCODE_DPAD_RIGHT &&
                            event.action == android.view.KeyEvent.ACTION_DOWN
                        ) {
                            // Returning true consumes the press, so the system does not move focus
                            // itself. The posted runnable then moves focus if results exist, or
                            // leaves the request pending for the next drawn result list.
                            pendingRightFocus = true
                            binding.rvResult.post(SearchViewRunnable(this, binding.rvResult))
                            true
                        } else {
                            false
                        }
                    }
                }
                // Width 0 with weight 1 gives every key in a row the same width.
                line.addView(key, LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f))
            }
            binding.keyGrid.addView(line)
        }
    }

    private fun keyView(label: String): TextView {
        val key = TextView(this)
        key.text = label
        key.gravity = Gravity.CENTER
        key.textSize = 20f
        key.setTextColor(0xFFFFFFFF.toInt())
        key.setPadding(0, 10, 0, 10)
        key.isFocusable = true
        key.setBackgroundResource(R.drawable.search_key_background)
        return key
    }

    /**
     * Trimmed, so a keyword of only spaces counts as empty.
     */
    private fun currentQuery(): String = binding.searchInput.text?.toString()?.trim().orEmpty()

    /** Each change cancels the running search; SearchRunner waits 220 ms before asking. */
    private fun onQueryChanged() {
        searchJob?.cancel()
        hydrateJob?.cancel()
        // A deferred draw from the cancelled search must not appear over the new one.
        pendingRender = null
        val query = currentQuery()
        // An empty keyword clears the results at once, without deferral, even when the grid has
        // focus.
        if (query.isEmpty()) {
            setLoading(false)
            renderSearchResults(emptyList(), query, PersonBuckets(emptyMap()), deferredRender = false)
            return
        }
        setLoading(true)
        // SearchRunner runs in this coroutine's scope, so cancelling searchJob stops it.
        searchJob = lifecycleScope.launch { SearchRunner(this@SearchActivity, query).run(this) }
    }

    fun setLoading(loading: Boolean) {
        binding.loadingView.visibility = if (loading) View.VISIBLE else View.GONE
    }

    /**
     * Titles first (those whose initials start with the keyword lead), then one section per person
     * bucket. With deferredRender a redraw waits while the grid has focus, so the focused card
     * does not move under the user; flushDeferredRender draws it.
     */
    fun renderSearchResults(list: List<VodItem>, query: String, buckets: PersonBuckets, deferredRender: Boolean) {
        // The stored closure draws with deferredRender false, so flushDeferredRender draws it
        // directly.
        if (deferredRender && binding.rvResult.hasFocus()) {
            pendingRender = { renderSearchResults(list, query, buckets, deferredRender = false) }
            return
        }
        // Clears the sections, the empty message and the chips.
        if (query.isEmpty()) {
            resultAdapter.setSections(emptyList<SearchHistoryItem>())
            binding.emptyView.visibility = View.GONE
            renderFilters(emptyList())
            return
        }
        val initials = query.uppercase()
        // For example, keyword "tqh" becomes "TQH" and adds an indexed "The Quiet Harbor" whose
        // cached initials start with TQH. Titles the backend already returned, matched by id, are
        // not added twice.
        val byInitials = if (isInitialOnlyKeyword(query)) {
            personIndexVods.filter { vod -> titleInitialsCache[vod.title]?.startsWith(initials) == true && list.none { it.id == vod.id } }
        } else {
            emptyList()
        }
        // sortedByDescending puts true before false and is stable, so initials matches lead and
        // each group keeps its order.
        val titles = (list + byInitials).sortedByDescending { titleInitialsCache[it.title]?.startsWith(initials) == true }
        val sections = ArrayList<SearchHistoryItem>()
        // The titles header carries the number of titles.
        if (titles.isNotEmpty()) sections.add(SearchHistoryItem(getString(R.string.search_section_titles, titles.size), titles))
        // One section per person in the buckets' own order; a VOD can appear under several people
        // and under titles too.
        buckets.buckets.forEach { (name, vods) -> sections.add(SearchHistoryItem(name, vods)) }
        resultAdapter.setSections(sections)
        // The empty message appears only when neither titles nor person sections exist.
        val empty = sections.isEmpty()
        binding.emptyView.text = if (empty) getString(R.string.search_empty_with_query, query) else ""
        binding.emptyView.visibility = if (empty) View.VISIBLE else View.GONE
        // Years come only from the backend list, are deduplicated and sorted newest first, and
        // VODs without a release year add none.
        if (filterYear == null) filterYears = list.mapNotNull { it.releaseYear }.distinct().sortedDescending()
        renderFilters(filterYears)
        binding.rvResult.post(SearchViewRunnable(binding.rvResult, this))
    }

    fun flushDeferredRender() {
        val render = pendingRender ?: return
        // Cleared before the call so the parked draw runs only once.
        pendingRender = null
        render()
    }

    /** One chip per release year of the results, plus "all years"; a chip searches again with it. */
    private fun renderFilters(years: List<Int>) {
        binding.filterRow.removeAllViews()
        // No years and no selected filter leave the row empty; a selected filter always keeps at
        // least the all-years chip, so it can be undone.
        if (years.isEmpty() && filterYear == null) return
        (listOf<Int?>(null) + years).forEach { year ->
            val chip = keyView(year?.toString() ?: getString(R.string.search_filter_all_years))
            chip.setPadding(24, 8, 24, 8)
            // The chip for null is selected when no year filter is set.
            chip.isSelected = year == filterYear
            chip.setOnClickListener {
                // Clicking the already selected chip does nothing; any other chip stores its year
                // and restarts the search for the current keyword.
                if (filterYear != year) {
                    filterYear = year
                    onQueryChanged()
                }
            }
            binding.filterRow.addView(chip)
        }
    }

    /** Initials of each title, computed once per title off the main thread. */
    suspend fun prepareTitleInitials(list: List<VodItem>) {
        // Only titles not cached yet, each once, are sent to the mapper; a list whose titles are
        // all cached returns without switching threads.
        val titles = ArrayList(list.map { it.title }.filter { !titleInitialsCache.containsKey(it) }.distinct())
        if (titles.isEmpty()) return
        @Suppress("UNCHECKED_CAST")
        val mapper = TitleInitialsMapper(titles, this, null) as suspend CoroutineScope.() -> Map<String, String>
        // The mapper runs on the Default dispatcher, and its map is merged into the cache after
        // withContext returns.
        titleInitialsCache.putAll(withContext(Dispatchers.Default, mapper))
    }

    /** "The Quiet Harbor" gives "TQH"; a Han character gives the first letter of its pinyin. */
    fun calculateTitleInitials(title: String): String {
        // The transliterator is looked up by reflection; if the class or a call fails, the title
        // is used as it is.
        val latin = runCatching {
            val cls = Class.forName("android.icu.text.Transliterator")
            val t = cls.getMethod("getInstance", String::class.java).invoke(null, "Han-Latin; Latin-ASCII")
            cls.getMethod("transliterate", String::class.java).invoke(t, title) as String
        }.getOrDefault(title)
        // Runs of letters and digits each give their first character upper-cased: "Spider-Man 2"
        // gives SM2.
        return latin.split(Regex("[^A-Za-z0-9]+")).filter { it.isNotEmpty() }.joinToString("") { it.first().uppercase() }
    }

    /** Letters only: such a keyword may be a title's initials. */
    fun isInitialOnlyKeyword(query: String): Boolean = query.isNotEmpty() && query.all { it in 'A'..'Z' || it in 'a'..'z' }

    fun hydratePersonSnapshotsForQuery(query: String, list: List<VodItem>) {
        // The previous hydration is cancelled so only the newest list fills the snapshot cache.
        hydrateJob?.cancel()
        hydrateJob = lifecycleScope.launch { PersonSnapshotHydrator(this@SearchActivity, query, list).run(this) }
    }

    /** Cast and directors (of the results and the person index) whose name holds the keyword, each with their titles. */
    fun resolvePersonBuckets(query: String, list: List<VodItem>): PersonBuckets {
        // Insertion order keeps people in the order they are first found, results before index.
        val buckets = LinkedHashMap<String, MutableList<VodItem>>()
        // A VOD in both lists is visited once, by id.
        for (vod in (list + personIndexVods).distinctBy { it.id }) {
            // VODs without a hydrated snapshot are skipped, so buckets grow as
            // PersonSnapshotHydrator fills the cache.
            val snapshot = vodPersonSnapshotCache[vod.id] ?: continue
            @Suppress("UNCHECKED_CAST")
            val names = (snapshot.directors as List<String>) + (snapshot.castNames as List<String>)
            // Case-insensitive substring match: keyword "lee" puts a VOD under both "Ann Lee" and
            // "Leena". distinct adds a VOD once for a person who both directs and acts in it.
            names.filter { it.contains(query, ignoreCase = true) }.distinct().forEach { buckets.getOrPut(it) { ArrayList() }.add(vod) }
        }
        return PersonBuckets(buckets)
    }

    fun isPortraitMode(): Boolean = resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT

    fun setInputPanelExpanded(expanded: Boolean) {
        binding.inputPanel.visibility = if (expanded) View.VISIBLE else View.GONE
    }

    /** Immersive results hide the input panel. */
    fun applyResultImmersiveMode(immersive: Boolean) = setInputPanelExpanded(!immersive)

    fun recordSearchHistory(keyword: String, secondaryLabel: String?) {
        SearchHistory.record(this, keyword, secondaryLabel)
        renderSearchHistory()
    }

    /**
     * A null normalized label becomes the empty string.
     */
    fun normalizeSearchHistorySecondaryLabel(text: String): String = SearchHistory.normalizeSecondaryLabel(text).orEmpty()

    fun openVodDetail(vodId: Long) {
        // VodDetailActivity reads this vod_id extra in its onCreate.
        startActivity(Intent().setClassName(this, "com.dralera.client.ui.vod.VodDetailActivity").putExtra("vod_id", vodId))
    }

    fun applySearchHistoryText(keyword: String) {
        // The TextWatcher fires here, so putting a keyword back also runs its search.
        binding.searchInput.setText(keyword)
        // Puts the cursor after the last character.
        binding.searchInput.setSelection(keyword.length)
    }

    /** Newest first; OK searches the keyword again, long-press offers to delete it. */
    private fun renderSearchHistory() {
        // The list is rebuilt from storage on each call, so it always matches what SearchHistory
        // holds.
        binding.keywordView.removeAllViews()
        @Suppress("UNCHECKED_CAST")
        val entries = SearchHistory.load(this) as List<SearchHistoryEntry>
        for (entry in entries) {
            // An entry with a secondary label shows as "keyword (label)".
            val button = keyView(entry.secondaryLabel?.let { "${entry.keyword} ($it)" } ?: entry.keyword)
            button.gravity = Gravity.START or Gravity.CENTER_VERTICAL
            button.setPadding(16, 8, 16, 8)
            button.setOnClickListener { SearchHistoryAction(this, entry, 1).invoke() }
            button.setOnLongClickListener {
                SearchHistoryAction(this, entry, 0).invoke()
                // Returning true consumes the long press, so the click action does not also run.
                true
            }
            binding.keywordView.addView(button)
        }
        // The clear button shows only while history exists.
        binding.clearHistoryButton.visibility = if (entries.isEmpty()) View.GONE else View.VISIBLE
    }

    fun confirmDeleteSearchHistory(keyword: String, secondaryLabel: String?) {
        AlertDialog.Builder(this)
            .setMessage(getString(R.string.search_history_delete_confirm, keyword))
            .setPositiveButton(R.string.dialog_confirm) { _, _ ->
                @Suppress("UNCHECKED_CAST")
                val kept = (SearchHistory.load(this) as List<SearchHistoryEntry>)
                    .filter { it.keyword != keyword || (secondaryLabel != null && it.secondaryLabel != secondaryLabel) }
                // The whole remaining list is written back, then the view list is rebuilt from it.
                SearchHistory.save(this, ArrayList(kept))
                renderSearchHistory()
            }
            .setNegativeButton(R.string.dialog_cancel, null)
            .show()
    }

    private fun confirmClearSearchHistory() {
        AlertDialog.Builder(this)
            .setMessage(R.string.search_history_clear_confirm)
            .setPositiveButton(R.string.dialog_confirm) { _, _ ->
                SearchHistory.save(this, ArrayList<SearchHistoryEntry>())
                renderSearchHistory()
            }
            .setNegativeButton(R.string.dialog_cancel, null)
            .show()
    }
}
