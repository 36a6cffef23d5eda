/*
 * Serves video-on-demand data (lists, categories, details, episodes, groupings, featured rows, the
 * catalog) through up to three layers: in-memory maps keyed by language or scope, the optional
 * ContentCacheStore, and the VodApi. Each load method tries the matching readCached method first,
 * checks a stored timestamp or staleness flag against a fixed age, and otherwise calls the
 * matching refresh method. A refresh method fetches from the api, updates its memory map and
 * writes to the store. With a null store, only the memory maps and the network are used. loadPaged
 * drives every multi-page fetch, and pushPlayback posts a playback-start record.
 */
package app.remote.fetch

import android.util.Log
import app.cache.CatalogItem
import app.cache.ContentCacheStore
import app.cache.VodDetail
import app.cache.VodEntry
import app.cache.VodGroup
import app.cache.VodGrouping
import app.cache.VodItem
import app.model.VodCategoryRequest
import app.model.VodSettings
import app.remote.VodApi
import app.remote.VodNavigation
import app.startup.ScopeProvider
import java.util.Locale
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject

/**
 * A null store turns off persistence throughout. retryPolicy is read only by refreshCatalog.
 * contentLanguageProvider is called again each time a cache key is built.
 */
class ContentRepository(
    val api: VodApi,
    val store: ContentCacheStore?,
    val retryPolicy: BackoffState?,
    val contentLanguageProvider: () -> String,
    scopeProvider: ScopeProvider,
    val vodNavigation: VodNavigation,
) {
    /**
     * Set only by loadItems and not keyed by language, so it holds the last fetched list whatever
     * the current language is.
     */
    var cachedItems: List<*>? = null

    /**
     * scopeKey puts whatever this returns into a string, so a null result becomes the text "null".
     */
    val scopeProvider: () -> Any? = scopeProvider

    /**
     * Keyed by language plus category, with "all" for a null category, e.g. "en|all".
     */
    val vodListCache: LinkedHashMap<String, List<*>> = linkedMapOf()
    /**
     * Keyed by languageKey alone.
     */
    val featuredCache: LinkedHashMap<String, List<*>> = linkedMapOf()
    /**
     * Keyed by the full scopeKey, so scope and navigation mode split entries as well as language.
     */
    val vodCategoryCache: LinkedHashMap<String, List<*>> = linkedMapOf()
    /**
     * Written only when a caller passes keepInMemory = true.
     */
    val vodGroupingCache: LinkedHashMap<Pair<String, Long>, VodGrouping> = linkedMapOf()

    // Entries carry the time they were loaded.
    val vodEntryCache: LinkedHashMap<Pair<String, Long?>, Pair<Long, VodEntry>> = linkedMapOf()
    /**
     * Empty catalogs are never put here.
     */
    val catalogCache: LinkedHashMap<String, List<VodGroup>> = linkedMapOf()

    /**
     * Read once at construction. It falls back to a default VodSettings when there is no store or
     * no value.
     */
    val settings: VodSettings = store?.settings?.value ?: VodSettings()

    companion object {
        // Season, then episode, then case-insensitive title, then id. This makes the first-wins
        // choice in dedupeEpisodes deterministic.
        private val VodOrder: Comparator<VodItem> = compareBy<VodItem>(
            { it.season },
            { it.episode },
            { it.title.lowercase(Locale.ROOT) },
            { it.id },
        )

        // Group and subgroup order is kept. A group with no subgroups adds nothing.
        @JvmStatic
        fun flattenCatalog(groups: List<VodGroup>): List<CatalogItem> =
            groups.flatMap { group -> group.subgroups }.flatMap { subgroup -> subgroup.items }

        // Drops repeated ids and repeated season/episode/title combinations, keeping the first in sort order.
        @JvmStatic
        fun dedupeEpisodes(list: List<VodItem>): List<VodItem> {
            if (list.isEmpty()) return emptyList()
            val seenIds = HashSet<Long>(list.size)
            val seenKeys = HashSet<String>(list.size)
            val out = ArrayList<VodItem>(list.size)
            // Blank titles are dropped before sorting, so they never reach the output even when
            // their id is unique.
            val ordered = list.asSequence()
                .filter { it.title.isNotBlank() }
                .sortedWith(VodOrder)
            // Only positive ids take part in the id check. Ids 0 or below rely on the key alone.
            // Example: two id-0 items at season 1, episode 2, titled "Pilot" and " pilot ", both
            // give "1|2|pilot", so the second is dropped.
            ordered.forEach { media ->
                if (media.id > 0L && !seenIds.add(media.id)) {
                    return@forEach
                }
                val fallbackKey = buildString {
                    append(media.season)
                    append('|')
                    append(media.episode)
                    append('|')
                    append(media.title.trim().lowercase(Locale.ROOT))
                }
                // An item dropped here has already had its id recorded in seenIds.
                if (seenKeys.add(fallbackKey)) {
                    out.add(media)
                }
            }
            return out
        }
    }

    /**
     * Example: " EN " becomes "en", and a blank language becomes "default".
     */
    fun languageKey(): String =
        contentLanguageProvider().trim().lowercase(Locale.ROOT).ifBlank { "default" }

    /**
     * Example: scope 42, language "en", H5 navigation gives "42|en|navigation=h5".
     */
    fun scopeKey(): String {
        val scope = "${scopeProvider()}|${languageKey()}"
        return if (vodNavigation == VodNavigation.H5) scope + "|navigation=h5" else scope
    }

    /**
     * Stops after at most 4 pages. onPage receives the accumulated results after each page, not
     * just that page.
     */
    suspend fun searchVod(
        query: String,
        year: Int? = null,
        genreId: Int? = null,
        rating: Int? = null,
        sort: String? = null,
        order: String? = null,
        onPage: (suspend (List<*>) -> Unit)? = null,
    ): List<*> = loadPaged(4, onPage) { page ->
        api.searchVod(query, page, year, genreId, rating, sort, order)
    }

    /**
     * A memory hit is returned with no age check. A stored copy is used only if its
     * "vod_at_<category>" timestamp is at most 30 minutes old; anything else triggers a full
     * refresh.
     */
    suspend fun loadVodList(category: String?): List<*> {
        val cacheKey = languageKey() + "|" + (category ?: "all")
        vodListCache[cacheKey]?.let { return it }

        val stored = withContext(Dispatchers.Default) { store?.readVodList(category) }
        if (stored != null) {
            val cacheStore = store
            if (cacheStore == null) {
                vodListCache[cacheKey] = stored
                return stored
            }
            // A missing timestamp reads as 0 and counts as expired. A timestamp later than now
            // gives a negative difference, which passes the check. Example: saved 31 minutes ago
            // leads to refreshVodList.
            val savedAt = cacheStore.readLong(cacheStore.longKey("vod_at_" + (category ?: "all"))) ?: 0L
            if (savedAt > 0L && System.currentTimeMillis() - savedAt <= 30 * 60_000L) {
                vodListCache[cacheKey] = stored
                return stored
            }
        }
        return refreshVodList(category)
    }

    /**
     * Without forceRefresh, any earlier result is reused indefinitely.
     */
    suspend fun loadItems(forceRefresh: Boolean): List<*> {
        if (!forceRefresh) {
            cachedItems?.let { return it }
        }
        val list = api.fetchItems()
        cachedItems = list
        return list
    }

    suspend fun loadVodCategories(forceRefresh: Boolean): List<*> {
        if (!forceRefresh) {
            // An empty cached list counts as a miss.
            val cached = readCachedVodCategories()?.takeIf { it.isNotEmpty() }
            if (cached != null) {
                // Without a store, any non-empty cached list is served. With one, it is served
                // only while the store reports it fresh within 60 minutes.
                if (store == null) return cached
                if (!isVodCategoryCacheStale(60)) return cached
            }
        }
        return refreshVodCategories()
    }

    /**
     * Both checks throw IllegalArgumentException via require. Example: page 0 or categoryId 0 is
     * rejected before any request is built.
     */
    fun buildVodCategoryRequest(categoryId: Long, query: String?, page: Int): VodCategoryRequest {
        require(categoryId > 0L) { "VOD category ID must be positive" }
        require(page > 0) { "Invalid VOD pagination" }
        return VodCategoryRequest(page, categoryId, scopeKey(), query)
    }

    /**
     * Any stored detail is served, however old. The network is used only when nothing is stored.
     */
    suspend fun loadVodDetail(vodId: Long): VodDetail =
        readCachedVodDetail(vodId) ?: refreshVodDetail(vodId)

    // Serves cached episodes younger than ten minutes; on a failed refresh falls back to the stale copy.
    suspend fun loadVodEpisodes(vodId: Long): List<*> {
        // On a cache miss, any refresh error propagates to the caller, because there is nothing to
        // fall back on.
        val cached = readCachedVodEpisodes(vodId) ?: return refreshVodEpisodes(vodId)
        val savedAt = withContext(Dispatchers.Default) { store?.vodEpisodesSavedAt(vodId) }
        if (savedAt != null) {
            val age = System.currentTimeMillis() - savedAt
            // The range is inclusive, 0 to 10 minutes in milliseconds. A null timestamp or a
            // negative age forces a refresh attempt.
            if (age in 0L..600_000L) return cached
        }
        return runCatching { refreshVodEpisodes(vodId) }.getOrElse { error ->
            if (error is CancellationException) throw error
            Log.w("ContentRepository", "vodEpisodes refresh failed, fall back to stale cache vodId=$vodId", error)
            cached
        }
    }

    /**
     * Memory-only cache. Its key uses language and navigation mode but not scopeProvider. The age
     * window is half-open: exactly 600000 ms counts as expired.
     */
    suspend fun loadVodEntry(forceRefresh: Boolean, categoryId: Long?): VodEntry {
        val language = languageKey()
        val scope = if (vodNavigation == VodNavigation.H5) language + "|navigation=h5" else language
        val cacheKey = scope to categoryId
        if (!forceRefresh) {
            val cached = vodEntryCache[cacheKey]
            if (cached != null) {
                val age = System.currentTimeMillis() - cached.first
                if (age in 0L until 600_000L) return cached.second
            }
        }
        val entry = api.fetchVodEntry(categoryId)
        // The load time is taken after the fetch returns. A failed fetch leaves any older entry in
        // place.
        vodEntryCache[cacheKey] = System.currentTimeMillis() to entry
        return entry
    }

    /**
     * forceRefresh skips both memory and store. A memory hit is still checked against the store's
     * "vod_grouped_at_<vodId>" timestamp when a store exists.
     */
    suspend fun loadVodGrouping(vodId: Long, forceRefresh: Boolean, keepInMemory: Boolean): VodGrouping {
        if (forceRefresh) return refreshVodGrouping(vodId, keepInMemory)
        val cached = readCachedVodGrouping(vodId, keepInMemory)
        if (cached != null) {
            // Without a store, a cached grouping is served regardless of age.
            val cacheStore = store ?: return cached
            val savedAt = cacheStore.readLong(cacheStore.longKey("vod_grouped_at_$vodId")) ?: 0L
            if (savedAt > 0L && System.currentTimeMillis() - savedAt <= 30 * 60_000L) {
                return cached
            }
        }
        return refreshVodGrouping(vodId, keepInMemory)
    }

    suspend fun loadFeaturedCategories(): List<*> {
        val cached = readCachedFeaturedCategories()
        if (cached != null && cached.isNotEmpty()) {
            // Uses the store's general isStale(30) check, with a 30-minute limit.
            if (store == null || !store.isStale(30)) return cached
        }
        return refreshFeaturedCategories()
    }

    /**
     * No memory layer here. Stored episodes are deduplicated on every read.
     */
    suspend fun readCachedSeriesEpisodes(seriesId: Long): List<VodItem>? {
        val cacheStore = store ?: return null
        val stored = withContext(Dispatchers.Default) { cacheStore.readSeriesEpisodes(seriesId) } ?: return null
        val episodes = dedupeEpisodes(stored)
        // Writes back only when duplicates were removed, so the next read already finds a clean
        // list.
        if (episodes.size != stored.size) {
            withContext(Dispatchers.Default) { cacheStore.saveSeriesEpisodes(seriesId, episodes) }
        }
        return episodes
    }

    suspend fun readCachedCatalog(): List<VodGroup>? {
        val key = languageKey()
        catalogCache[key]?.let { return it }
        // A stored empty list is returned but not memoized. loadCatalog's elvis then treats it as
        // a hit and does not refresh.
        val stored = withContext(Dispatchers.IO) { store?.readCatalog() }
        if (stored != null && stored.isNotEmpty()) {
            catalogCache[key] = stored
        }
        return stored
    }

    suspend fun readCachedVodCategories(): List<*>? {
        val scope = scopeKey()
        vodCategoryCache[scope]?.let { return it }
        val stored = withContext(Dispatchers.Default) { store?.readVodCategories(scope) }
        // Unlike the featured and catalog reads, an empty stored list is memoized too.
        if (stored != null) {
            vodCategoryCache[scope] = stored
        }
        return stored
    }

    suspend fun readCachedVodDetail(vodId: Long): VodDetail? =
        withContext(Dispatchers.Default) { store?.readVodDetail(vodId) }

    suspend fun readCachedVodEpisodes(vodId: Long): List<*>? =
        withContext(Dispatchers.Default) { store?.readVodEpisodes(vodId) }

    suspend fun readCachedVodGrouping(vodId: Long, keepInMemory: Boolean): VodGrouping? {
        val cacheKey = languageKey() to vodId
        vodGroupingCache[cacheKey]?.let { return it }
        val stored = withContext(Dispatchers.Default) { store?.readVodGrouping(vodId) }
        // With keepInMemory false, the stored copy is not added to memory, but an existing memory
        // entry is still returned above.
        if (stored != null && keepInMemory) {
            vodGroupingCache[cacheKey] = stored
        }
        return stored
    }

    suspend fun readCachedFeaturedCategories(): List<*>? {
        val key = languageKey()
        featuredCache[key]?.let { return it }
        val stored = withContext(Dispatchers.Default) { store?.readFeaturedCategories() }
        if (stored != null && stored.isNotEmpty()) {
            featuredCache[key] = stored
        }
        return stored
    }

    /**
     * Up to 50 pages, with no progress callback.
     */
    suspend fun loadAllVod(): List<*> = loadPaged(50, null) { page -> api.fetchVodPage(page) }

    suspend fun loadSeriesEpisodes(seriesId: Long): List<VodItem> =
        readCachedSeriesEpisodes(seriesId) ?: refreshSeriesEpisodes(seriesId)

    /**
     * No store means stale, so callers refresh.
     */
    suspend fun isVodCategoryCacheStale(maxAgeMinutes: Int): Boolean =
        withContext(Dispatchers.Default) { store?.isVodCategoriesStale(maxAgeMinutes) } ?: true

    suspend fun isFeaturedCacheStale(maxAgeMinutes: Int): Boolean =
        withContext(Dispatchers.Default) { store?.isFeaturedStale(maxAgeMinutes) } ?: true

    suspend fun loadCatalog(): List<VodGroup> = readCachedCatalog() ?: refreshCatalog()

    suspend fun pushPlayback(
        sessionId: String,
        contentType: String,
        contentId: Long,
        subId: Long?,
        contentName: String?,
        durationSeconds: Int?,
    ) {
        // Optional fields are left out rather than sent as null: sub_id only when positive,
        // content_name only when non-blank, duration_seconds only when zero or more. The response
        // is ignored.
        val body = JSONObject()
            .put("client_session_id", sessionId)
            .put("content_type", contentType)
            .put("content_id", contentId)
        if (subId != null && subId > 0L) body.put("sub_id", subId)
        if (!contentName.isNullOrBlank()) body.put("content_name", contentName)
        if (durationSeconds != null && durationSeconds >= 0) body.put("duration_seconds", durationSeconds)
        api.request("POST", "/api/box/v1/playback/start", body)
    }

    // Fetches pages until the reported total is reached, a page comes back empty, or maxPages is hit.
    suspend fun <T> loadPaged(
        maxPages: Int,
        onPage: (suspend (List<T>) -> Unit)?,
        loadPage: suspend (Int) -> Pair<List<T>, Int>,
    ): List<T> {
        val items = ArrayList<T>()
        var page = 1
        while (page <= maxPages) {
            // The second value is the total the server reports for the whole result, not the size
            // of this page.
            val (pageItems, total) = loadPage(page)
            items.addAll(pageItems)
            if (onPage != null) {
                // A copy is passed, so the callback can keep it while items keeps growing.
                onPage(items.toList())
            }
            // Example: total 120 with 50 per page stops after page 3 at 120 items. A total of 0
            // stops after the first page.
            if (items.size >= total || pageItems.isEmpty()) return items
            page++
        }
        return items
    }

    suspend fun refreshSeriesEpisodes(seriesId: Long): List<VodItem> {
        // Results are deduplicated before saving, so the store never holds duplicates from this
        // path.
        val payload = api.fetchSeriesEpisodes(seriesId, null, null)
        val episodes = dedupeEpisodes(payload)
        if (store != null) {
            withContext(Dispatchers.Default) { store.saveSeriesEpisodes(seriesId, episodes) }
        }
        return episodes
    }

    suspend fun refreshCatalog(): List<VodGroup> {
        val policy = retryPolicy
        // Example: a null or disabled policy gives useCache = true. An enabled policy whose until
        // time has passed gives false.
        val useCache = !(policy != null && policy.enabled() && System.currentTimeMillis() >= policy.until)
        val catalog = api.fetchCatalog(useCache)
        // An empty catalog is returned but not cached or saved, so a previous good copy survives.
        if (catalog.isNotEmpty()) {
            catalogCache[languageKey()] = catalog
            withContext(Dispatchers.IO) { store?.saveCatalog(catalog) }
        }
        return catalog
    }

    suspend fun refreshVodList(category: String?): List<*> {
        val cacheKey = languageKey() + "|" + (category ?: "all")
        // Up to 50 pages. The memory map and store are updated only after every page has loaded.
        val items = loadPaged(50, null) { page -> api.fetchVodListPage(category, page) }
        vodListCache[cacheKey] = items
        withContext(Dispatchers.Default) { store?.saveVodList(category, items) }
        return items
    }

    suspend fun refreshVodCategories(): List<*> {
        // The scope is captured before the fetch, so the result is filed under the scope in effect
        // at call time.
        val scope = scopeKey()
        val categories = api.fetchVodCategories()
        vodCategoryCache[scope] = categories
        withContext(Dispatchers.Default) { store?.saveVodCategories(scope, categories) }
        return categories
    }

    suspend fun refreshVodDetail(vodId: Long): VodDetail {
        val detail = api.fetchVodDetail(vodId)
        withContext(Dispatchers.Default) { store?.saveVodDetail(detail) }
        return detail
    }

    suspend fun refreshVodEpisodes(vodId: Long): List<*> {
        val episodes = api.fetchVodEpisodes(vodId)
        withContext(Dispatchers.Default) { store?.saveVodEpisodes(vodId, episodes) }
        return episodes
    }

    suspend fun refreshVodGrouping(vodId: Long, keepInMemory: Boolean): VodGrouping {
        val grouping = api.fetchVodGrouping(vodId)
        if (keepInMemory) {
            // Only memory is guarded by keepInMemory. The store is always written.
            vodGroupingCache[languageKey() to vodId] = grouping
        }
        withContext(Dispatchers.Default) { store?.saveVodGrouping(vodId, grouping) }
        return grouping
    }

    suspend fun refreshFeaturedCategories(): List<*> {
        val categories = api.fetchFeaturedCategories()
        // Replaces the entry for the current language even when the fetched list is empty.
        featuredCache[languageKey()] = categories
        withContext(Dispatchers.Default) { store?.saveFeaturedCategories(categories) }
        return categories
    }

    // Looks in the cached catalog first and only refreshes it when nothing matches.
    suspend fun findCatalogItem(query: String): CatalogItem? {
        // A missing cache becomes an empty list and falls through to a refresh. A cached catalog
        // with no match also goes to the network.
        val cached = flattenCatalog(readCachedCatalog() ?: emptyList())
        CatalogMatcher.find(query, cached)?.let { return it }
        return CatalogMatcher.find(query, flattenCatalog(refreshCatalog()))
    }
}
