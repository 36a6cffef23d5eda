/*
 * Serves live-TV lineups, EPG and VOD catalogue data by checking an in-memory map first, then the
 * optional persistent CacheStore, and only then the network client. Most memory maps are keyed by
 * languageKey(), and the snapshot key also carries the instance key and H5 navigation mode, so
 * switching content language reads a separate slot rather than clearing anything. Each refresh
 * method fetches from the API, writes the result to memory and to the store, and returns it.
 * Freshness windows differ per kind of data (10, 30 or 60 minutes), and a missing store disables
 * persistence entirely.
 */
package app.repo

import android.util.Log
import app.box.api.BoxApiClient as ApiService
import app.box.api.NavigationMode
import app.repo.TimestampHolder as CachePolicy
import app.model.CacheStore
import app.model.VodItem as CategoryItem
import app.model.Channel
import app.model.ChannelGroup
import app.model.EpgProgram
import app.model.LineupEntry
import app.model.VodCategory
import app.model.VodDetail
import app.model.VodEpisode as VodEpisodeGroup
import app.model.VodGroupedCategory
import app.model.VodItem as VodStream
import app.model.FilterOptions
import app.vod.VodPageRequest
import app.model.TimeshiftWindow
import java.util.Locale
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject

/**
 * cache and cachePolicy may be null; without a store every persistent read yields null, every save
 * is skipped, and the is...Expired checks report true.
 */
class ContentRepository(
    val api: ApiService,
    private val cache: CacheStore?,
    private val cachePolicy: CachePolicy?,
    private val contentLanguageProvider: () -> String,
    instanceKeyProvider: () -> Any?,
    private val vodNavigation: NavigationMode,
) {
    companion object {
        /**
         * Passed to the store's isExpired in getTopVodList, so the latest list is reused for up to
         * 30 minutes.
         */
        private const val LATEST_VOD_CACHE_MINUTES = 30

        // Flattens lineups into their channels.
        @JvmStatic
        fun flattenChannels(lineups: List<LineupEntry>): ArrayList<Channel> {
            // Order is kept: channels of the first lineup's first group come first, then the rest
            // in lineup and group order.
            return lineups.flatMap { it.groups }.flatMapTo(ArrayList()) { it.channels }
        }

        // Sorts programs by start time and drops duplicates by id or by start, end and title.
        @JvmStatic
        fun dedupeEpg(programs: List<EpgProgram>): List<EpgProgram> {
            // Programs with blank titles are dropped before sorting, so a list of only blank
            // titles also returns empty.
            if (programs.isEmpty()) return emptyList()
            val seenIds = HashSet<Long>(programs.size)
            val seenKeys = HashSet<String>(programs.size)
            val result = ArrayList<EpgProgram>(programs.size)
            val sorted = programs.asSequence().filter { it.title.isNotBlank() }.toMutableList()
            // The sort is stable, so among programs with equal starts the earlier input item is
            // the one kept.
            sorted.sortWith(compareBy<EpgProgram> { it.start })
            for (program in sorted) {
                // Only positive ids are tracked; ids of 0 or below fall through to the
                // start/end/title check.
                if (program.id > 0L && !seenIds.add(program.id)) continue
                // Titles are compared trimmed and lowercased, so start 100, end 200 with " News"
                // and "news" give one key and the second is dropped.
                val title = program.title.trim().lowercase(Locale.ROOT)
                if (seenKeys.add("${program.start}|${program.end}|$title")) {
                    result.add(program)
                }
            }
            return result
        }
    }

    /**
     * Holds the last fetched VOD list whatever the current language; only getVodList reads and
     * writes it.
     */
    var vodListMemory: List<VodStream>? = null
    /**
     * Invoked on each cacheScope() call, so a changed instance key takes effect without rebuilding
     * the repository.
     */
    private val instanceKey: () -> Any? = instanceKeyProvider
    private val categoriesMemory = mutableMapOf<String, List<CategoryItem>>()
    private val latestMemory = mutableMapOf<String, List<VodStream>>()
    private val snapshotMemory = mutableMapOf<String, List<VodStream>>()
    /**
     * Keyed by (language, vodId); only filled when callers pass cacheInMemory = true.
     */
    private val groupedMemory = mutableMapOf<Pair<String, Long>, VodGroupedCategory>()
    /**
     * The value pairs the fetch time in milliseconds with the category, which getVodCategory uses
     * for its 10-minute window.
     */
    private val vodCategoryMemory = mutableMapOf<Pair<String, Long?>, Pair<Long, VodCategory>>()
    private val lineupMemory = mutableMapOf<String, List<LineupEntry>>()
    /**
     * Read once at construction; with no store or no stored value a default FilterOptions is used.
     */
    val filterOptions: FilterOptions = cache?.filterOptions?.value ?: FilterOptions()

    suspend fun searchVod(
        query: String,
        categoryId: Int? = null,
        yearFrom: Int? = null,
        yearTo: Int? = null,
        sortBy: String? = null,
        sortOrder: String? = null,
        onPage: (suspend (List<VodStream>) -> Unit)? = null,
    ): List<VodStream> {
        // Stops after at most 4 pages, and onPage receives the cumulative results after each page.
        return collectPages(4, onPage) { page ->
            api.searchVodPage(query, page, categoryId, yearFrom, yearTo, sortBy, sortOrder)
        }
    }

    // The search screen's paged search: the year filter is one year or a range, the genre filter a
    // category id; onBatch gets everything found so far after each page. The backend's list has no
    // country filter, so filterCountry is not sent.
    suspend fun fetchVodPage(
        scope: String,
        filterYear: Int?,
        filterYearFrom: Int?,
        filterYearTo: Int?,
        filterCountry: String?,
        filterGenre: Int?,
        onBatch: suspend (List<VodStream>) -> Unit,
    ): List<VodStream> = searchVod(scope, filterGenre, filterYear ?: filterYearFrom, filterYear ?: filterYearTo, onPage = onBatch)

    // The detail the search screen reads cast and directors from.
    suspend fun fetchVodInfo(vodId: Long): VodDetail = getVodDetail(vodId)

    // The category playlist's pages: 50 items a page and the server's item total, kept per
    // category, genre and page.
    class CategoryPage(val items: List<VodStream>, val total: Int)

    /**
     * Has no size limit or expiry; an entry stays until replaced by a fetch for the same key.
     */
    val categoryPageCache = HashMap<String, CategoryPage>()

    /**
     * With language "en", category 12, no genre and page 3 the key is "en|12||3".
     */
    fun categoryPageKey(categoryId: Long, genre: String?, page: Int): String = "${languageKey()}|$categoryId|${genre.orEmpty()}|$page"

    suspend fun getCategoryPage(categoryId: Long, genre: String?, page: Int, skipCache: Boolean): CategoryPage {
        val key = categoryPageKey(categoryId, genre, page)
        // skipCache only skips the lookup; the fresh page still overwrites the stored entry below.
        if (!skipCache) categoryPageCache[key]?.let { return it }
        val (items, total) = api.fetchCategoryPage(categoryId, genre, page, 50)
        return CategoryPage(items, total).also { categoryPageCache[key] = it }
    }

    // The category playlist's whole-list posters of several categories (filtered on the device).
    suspend fun getVodPosters(categoryIds: List<Long>, force: Boolean, cachedOnly: Boolean): List<VodStream> =
        categoryIds.flatMap { getVodCategory(force && !cachedOnly, it).items }.distinctBy { it.id }

    // The genres the catalogue's items carry: the category playlist's filter-page options.
    suspend fun getVodGenres(): List<String> = api.fetchVodGenres()

    // The countries the catalogue's items come from: the filter page's region options.
    suspend fun getVodCountries(): List<String> = api.fetchVodCountries()

    // The filter page's posters of several categories for one country and/or genre, as the server filters them.
    suspend fun getStructuredPosters(categoryIds: List<Long>, country: String?, genre: String?): List<VodStream> =
        categoryIds.flatMap { api.fetchFilteredVod(it, country, genre) }.distinctBy { it.id }

    /**
     * Memory first, then the store if its "vod_at_" timestamp is within 30 minutes, otherwise a
     * full paged reload.
     */
    suspend fun getCategories(type: String?): List<CategoryItem> {
        val key = "${languageKey()}|${type ?: "all"}"
        categoriesMemory[key]?.let { return it }
        // Without a store this yields null, so the request goes straight to loadVodByCategory.
        val list = withContext(Dispatchers.Default) { cache?.getCategories(type) }
        if (list != null) {
            val store = cache
            if (store == null) {
                categoriesMemory[key] = list
                return list
            }
            // A missing timestamp becomes 0 and fails the check below, so an untimed stored list
            // is reloaded.
            val cachedAt = store.getTimestamp(store.scopedKey("vod_at_" + (type ?: "all"))) ?: 0L
            // 30 * 60000 ms is 30 minutes, and an age of exactly 30 minutes still counts as fresh.
            if (cachedAt > 0L && System.currentTimeMillis() - cachedAt <= 30 * 60000L) {
                categoriesMemory[key] = list
                return list
            }
        }
        return loadVodByCategory(type)
    }

    fun cacheScope(): String {
        val scope = "${instanceKey()}|${languageKey()}"
        // Instance key 7, language "en" and H5 mode give "7|en|navigation=h5"; a null instance key
        // is rendered as "null".
        return if (vodNavigation == NavigationMode.H5) scope + "|navigation=h5" else scope
    }

    suspend fun getVodList(forceRefresh: Boolean): List<VodStream> {
        if (!forceRefresh) {
            // Only forceRefresh bypasses the memory copy; the result of any fetch replaces it.
            vodListMemory?.let { return it }
        }
        val list = api.fetchVodList()
        vodListMemory = list
        return list
    }

    suspend fun getVodSnapshot(forceRefresh: Boolean): List<VodStream> {
        if (!forceRefresh) {
            // An empty cached snapshot counts as a miss and triggers a refresh.
            val cached = getCachedVodSnapshot()?.takeIf { it.isNotEmpty() }
            if (cached != null) {
                // With no store the memory snapshot never expires; otherwise it is reused only
                // while the store says it is under 60 minutes old.
                if (cache == null) return cached
                if (!isVodSnapshotExpired(60)) return cached
            }
        }
        return refreshVodSnapshot()
    }

    fun buildPageRequest(categoryId: Long, token: String, pageSize: Int): VodPageRequest {
        // Both require calls throw IllegalArgumentException before any request object is built.
        require(categoryId > 0L) { "VOD category ID must be positive" }
        require(pageSize > 0) { "Invalid VOD pagination" }
        return VodPageRequest(pageSize, categoryId, cacheScope(), token)
    }

    /**
     * A stored detail is returned however old it is; the network is used only when nothing is
     * stored.
     */
    suspend fun getVodDetail(vodId: Long): VodDetail {
        return getCachedVodDetail(vodId)
            ?: refreshVodDetail(vodId)
    }

    suspend fun getVodEpisodes(vodId: Long): List<VodEpisodeGroup> {
        // With no stored episodes the refresh runs directly and its errors reach the caller.
        val cached = getCachedVodEpisodes(vodId) ?: return refreshVodEpisodes(vodId)
        val updatedAt = withContext(Dispatchers.Default) { cache?.getVodEpisodesUpdatedAt(vodId) }
        if (updatedAt != null) {
            val age = System.currentTimeMillis() - updatedAt
            // Stored episodes are reused for up to 600000 ms (10 minutes); a negative age, such as
            // after a clock change, counts as stale.
            if (age in 0L..600000L) {
                return cached
            }
        }
        return try {
            refreshVodEpisodes(vodId)
        } catch (error: Throwable) {
            // Cancellation is rethrown so a cancelled coroutine is not turned into a stale-cache
            // result.
            if (error is CancellationException) throw error
            Log.w(
                "ContentRepository",
                "vodEpisodes refresh failed, fall back to stale cache vodId=$vodId",
                error
            )
            // On any other failure the stale stored episodes are returned, after logging a
            // warning.
            cached
        }
    }

    suspend fun getVodCategory(forceRefresh: Boolean, categoryId: Long?): VodCategory {
        val language = languageKey()
        // The scope holds language and navigation mode but not the instance key, unlike
        // cacheScope().
        val scope = if (vodNavigation == NavigationMode.H5) language + "|navigation=h5" else language
        // A null categoryId is a key of its own.
        val key = Pair(scope, categoryId)
        if (!forceRefresh) {
            vodCategoryMemory[key]?.let { (cachedAt, category) ->
                val age = System.currentTimeMillis() - cachedAt
                // Reused for under 600000 ms; the upper bound is exclusive here, unlike the
                // episode check.
                if (age in 0L until 600000L) {
                    return category
                }
            }
        }
        val category = api.fetchVodCategory(categoryId)
        vodCategoryMemory[key] = Pair(System.currentTimeMillis(), category)
        return category
    }

    suspend fun getGroupedVod(vodId: Long, forceRefresh: Boolean, cacheInMemory: Boolean): VodGroupedCategory {
        // forceRefresh skips both memory and store.
        if (forceRefresh) return refreshGroupedVod(vodId, cacheInMemory)
        val cached = getCachedGroupedVod(vodId, cacheInMemory)
        if (cached != null) {
            // With no store any cached value is returned without an age check.
            val store = cache ?: return cached
            val cachedAt = store.getTimestamp(store.scopedKey("vod_grouped_at_$vodId")) ?: 0L
            // The "vod_grouped_at_" timestamp must exist and be at most 30 minutes old, otherwise
            // the data is fetched again.
            if (cachedAt > 0L && System.currentTimeMillis() - cachedAt <= 30 * 60000L) {
                return cached
            }
        }
        return refreshGroupedVod(vodId, cacheInMemory)
    }

    suspend fun getTopVodList(): List<VodStream> {
        val memoryCache = getCachedLatestVod()
        // An empty or missing list always leads to a refresh.
        if (!memoryCache.isNullOrEmpty()) {
            // Without a store the memory list never expires.
            if (cache == null || !cache.isExpired(LATEST_VOD_CACHE_MINUTES)) {
                return memoryCache
            }
        }
        return refreshLatestVod()
    }

    suspend fun getCachedEpg(streamId: Long): List<EpgProgram>? {
        if (cache == null) return null
        // Returns null when no store exists or nothing is stored for this stream.
        val list = withContext(Dispatchers.Default) { cache.getEpg(streamId) } ?: return null
        val deduped = dedupeEpg(list)
        // If dedupe removed anything, the cleaned list is written back; for example 10 stored and
        // 8 kept saves the 8.
        if (deduped.size != list.size) {
            withContext(Dispatchers.Default) { cache.saveEpg(streamId, deduped) }
        }
        return deduped
    }

    suspend fun getCachedLineups(): List<LineupEntry>? {
        val key = languageKey()
        lineupMemory[key]?.let { return it }
        // A stored empty list is returned but not kept in memory, so the next call reads the store
        // again.
        val list = withContext(Dispatchers.IO) { cache?.getLineups() }
        if (!list.isNullOrEmpty()) {
            lineupMemory[key] = list
        }
        return list
    }

    suspend fun getCachedVodSnapshot(): List<VodStream>? {
        val scope = cacheScope()
        // The snapshot is keyed by the full cacheScope(), so each instance, language and
        // navigation mode has its own copy.
        snapshotMemory[scope]?.let { return it }
        val list = withContext(Dispatchers.Default) { cache?.getVodSnapshot(scope) }
        // An empty list is memoized here, but a null from the store is not.
        if (list != null) {
            snapshotMemory[scope] = list
        }
        return list
    }

    suspend fun getCachedVodDetail(vodId: Long): VodDetail? {
        // No memory layer: each call reads the store.
        return withContext(Dispatchers.Default) { cache?.getVodDetail(vodId) }
    }

    suspend fun getCachedVodEpisodes(vodId: Long): List<VodEpisodeGroup>? {
        return withContext(Dispatchers.Default) { cache?.getVodEpisodes(vodId) }
    }

    suspend fun getCachedGroupedVod(vodId: Long, cacheInMemory: Boolean): VodGroupedCategory? {
        val key = Pair(languageKey(), vodId)
        // A memory entry is returned even when the caller passes cacheInMemory = false.
        groupedMemory[key]?.let { return it }
        val grouped = withContext(Dispatchers.Default) { cache?.getGroupedVod(vodId) }
        if (grouped != null && cacheInMemory) {
            groupedMemory[key] = grouped
        }
        return grouped
    }

    suspend fun getCachedLatestVod(): List<VodStream>? {
        val key = languageKey()
        latestMemory[key]?.let { return it }
        val list = withContext(Dispatchers.Default) { cache?.getLatestVod() }
        // Empty results are not memoized, so an empty stored list is read again next time.
        if (list != null && list.isNotEmpty()) {
            latestMemory[key] = list
        }
        return list
    }

    suspend fun loadAllVod(): List<VodStream> {
        // Reads up to 50 pages, stopping early once the reported total is reached or a page comes
        // back empty.
        return collectPages(50, null) { page -> api.fetchVodPage(page) }
    }

    fun languageKey(): String {
        val language = contentLanguageProvider().trim().lowercase(Locale.ROOT)
        // "  EN " becomes "en", and a blank language becomes "default".
        return if (language.isBlank()) "default" else language
    }

    suspend fun getEpg(streamId: Long): List<EpgProgram> {
        // Only null triggers the network, so a stored empty list is returned as is.
        return getCachedEpg(streamId) ?: refreshEpg(streamId)
    }

    /** The timeshift window of a channel: from the archive's start to the live edge (epoch seconds; null ends stay open). */
    suspend fun fetchTimeshift(channelId: Long, from: Long?, to: Long?): TimeshiftWindow = api.fetchTimeshift(channelId, from, to)

    suspend fun isVodSnapshotExpired(maxAgeMinutes: Int): Boolean {
        // With no store this reports expired (true).
        return withContext(Dispatchers.Default) { cache?.isVodSnapshotExpired(maxAgeMinutes) } ?: true
    }

    suspend fun isLineupCacheExpired(maxAgeMinutes: Int): Boolean {
        return withContext(Dispatchers.Default) { cache?.isLineupsExpired(maxAgeMinutes) } ?: true
    }

    suspend fun getLineups(): List<LineupEntry> {
        // A stored empty list is returned without a refresh, because only null falls through to
        // refreshLineups.
        return getCachedLineups() ?: refreshLineups()
    }

    suspend fun reportPlaybackStart(
        clientSessionId: String,
        contentType: String,
        contentId: Long,
        subId: Long?,
        contentName: String?,
        durationSeconds: Int?,
    ) {
        // The response of the request below is not read.
        val body = JSONObject()
            .put("client_session_id", clientSessionId)
            .put("content_type", contentType)
            .put("content_id", contentId)
        // Optional fields are left out of the body: sub_id unless positive, content_name if blank,
        // duration_seconds if negative (0 is sent).
        if (subId != null && subId > 0L) {
            body.put("sub_id", subId)
        }
        if (contentName != null && !contentName.isBlank()) {
            body.put("content_name", contentName)
        }
        if (durationSeconds != null && durationSeconds >= 0) {
            body.put("duration_seconds", durationSeconds)
        }
        api.request("POST", "/api/box/v1/playback/start", body)
    }

    // Fetches pages starting at 1 until the reported total is reached, a page is empty or maxPages is passed.
    suspend fun <T> collectPages(
        maxPages: Int,
        onPage: (suspend (List<T>) -> Unit)?,
        fetchPage: suspend (Int) -> Pair<List<T>, Int>,
    ): List<T> {
        // items grows across pages; total is the count the server reports for the whole result.
        val items = ArrayList<T>()
        var page = 1
        while (page <= maxPages) {
            val (batch, total) = fetchPage(page)
            items.addAll(batch)
            // Each callback gets a copy, so later pages do not change a list a caller already
            // holds.
            onPage?.invoke(items.toList())
            // With a total of 120 and 50 items a page, this stops after page 3 at 120 items; an
            // empty batch stops early even below the total, and a total of 0 stops after page 1.
            if (items.size >= total || batch.isEmpty()) {
                return items
            }
            page++
        }
        return items
    }

    suspend fun refreshEpg(streamId: Long): List<EpgProgram> {
        // Fetches with both time bounds null, then stores only the deduplicated list.
        val list = api.fetchEpg(streamId, null, null)
        val deduped = dedupeEpg(list)
        if (cache != null) {
            withContext(Dispatchers.Default) { cache.saveEpg(streamId, deduped) }
        }
        return deduped
    }

    suspend fun refreshLineups(): List<LineupEntry> {
        val policy = cachePolicy
        // The lineup cache is bypassed only when a policy exists, its bypass is enabled, and the
        // current time has reached bypassFromMs.
        val useCache = !(policy != null && policy.bypassEnabled() && System.currentTimeMillis() >= policy.bypassFromMs)
        val items = api.fetchLineups(useCache)
        // An empty result is neither memoized nor saved, so earlier stored lineups are kept.
        if (items.isNotEmpty()) {
            lineupMemory[languageKey()] = items
            withContext(Dispatchers.IO) { cache?.saveLineups(items) }
        }
        return items
    }

    suspend fun loadVodByCategory(type: String?): List<CategoryItem> {
        val key = "${languageKey()}|${type ?: "all"}"
        // Up to 50 pages; the result is kept and saved even when empty.
        val items = collectPages<CategoryItem>(50, null) { page -> api.fetchCategoryPage(type, page) }
        categoriesMemory[key] = items
        withContext(Dispatchers.Default) {
            cache?.saveCategories(type, items)
        }
        return items
    }

    suspend fun refreshVodSnapshot(): List<VodStream> {
        val scope = cacheScope()
        val list = api.fetchVodSnapshot()
        snapshotMemory[scope] = list
        // Saved under the same scope string used for memory, so getCachedVodSnapshot finds it
        // after a restart.
        withContext(Dispatchers.Default) { cache?.saveVodSnapshot(scope, list) }
        return list
    }

    suspend fun refreshVodDetail(vodId: Long): VodDetail {
        val detail = api.fetchVodDetail(vodId)
        // Saved without a key argument, so the detail's own id is used for later lookups.
        withContext(Dispatchers.Default) { cache?.saveVodDetail(detail) }
        return detail
    }

    suspend fun refreshVodEpisodes(vodId: Long): List<VodEpisodeGroup> {
        val episodes = api.fetchVodEpisodes(vodId)
        withContext(Dispatchers.Default) { cache?.saveVodEpisodes(vodId, episodes) }
        return episodes
    }

    suspend fun refreshGroupedVod(vodId: Long, cacheInMemory: Boolean): VodGroupedCategory {
        val grouped = api.fetchGroupedVod(vodId)
        if (cacheInMemory) {
            // Memory is written only on request, but the store below is always written.
            groupedMemory[Pair(languageKey(), vodId)] = grouped
        }
        withContext(Dispatchers.Default) { cache?.saveGroupedVod(vodId, grouped) }
        return grouped
    }

    suspend fun refreshLatestVod(): List<VodStream> {
        val list = api.fetchLatestVod()
        // Memory is written under the language active after the fetch returns.
        latestMemory[languageKey()] = list
        withContext(Dispatchers.Default) { cache?.saveLatestVod(list) }
        return list
    }

    suspend fun findChannel(query: String): Channel? {
        val cached = getCachedLineups()
        // The cached lineups are searched first, or an empty list when nothing is stored.
        ChannelMatcher.find(query, flattenChannels(cached ?: emptyList()))?.let { return it }
        // On a miss the lineups are fetched again, and the result is null if the channel is still
        // not found.
        return ChannelMatcher.find(query, flattenChannels(refreshLineups()))
    }
}
