/*
 * Keeps app content as JSON text in a single SQLite key-value table, so screens can show it
 * without a fresh network answer. Each typed save turns a model into JSON, stores it under a
 * language-scoped key through put, and stamps a companion "_at" key. Each typed get reads the
 * scoped key back and rebuilds the models, returning null when nothing is stored. Expiry checks
 * compare the updated_at column of those companion rows with the current clock. The language is
 * asked for on every call, so switching language moves to a different set of rows without clearing
 * the old ones.
 */
package app.model

import android.content.ContentValues
import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import org.json.JSONArray
import org.json.JSONObject

/**
 * The content cache: a key-value table (key, JSON text, time written) in an SQLite file. Keys of
 * VOD content carry the content language (scopedKey), so languages never share entries; the JSON
 * layouts are those of data.md F4.
 */
class CacheStore(context: Context, private val languageProvider: () -> Any?) {
    companion object {
        @JvmField
        val lock = Any()

        @Volatile
        @JvmField
        var instance: CacheStore? = null

        private const val DB_NAME = "content_cache.db"
    }

    /**
     * The helper opens or creates the file on the first readableDatabase or writableDatabase call,
     * at schema version 1.
     */
    private val db = object : SQLiteOpenHelper(context.applicationContext, DB_NAME, null, 1) {
        override fun onCreate(db: SQLiteDatabase) {
            // key is the primary key, so each key holds exactly one row.
            db.execSQL("CREATE TABLE kv (key TEXT PRIMARY KEY, value TEXT NOT NULL, updated_at INTEGER NOT NULL)")
        }

        override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {}
    }

    val filterOptions: StateFlow<FilterOptions> = MutableStateFlow(FilterOptions())

    // ---- key-value layer

    fun scopedKey(key: String): String {
        // The provider's value is trimmed and lowercased, and null or blank becomes "default"; for
        // example, " EN " with key "vod_latest" gives "en|vod_latest".
        val language = languageProvider()?.toString()?.trim()?.lowercase().orEmpty().ifBlank { "default" }
        return "$language|$key"
    }

    /**
     * getString and getTimestamp take the key exactly as stored, so typed readers pass it through
     * scopedKey first; both return null when no row exists.
     */
    fun getString(key: String): String? =
        db.readableDatabase.rawQuery("SELECT value FROM kv WHERE key = ?", arrayOf(key)).use { c ->
            if (c.moveToFirst()) c.getString(0) else null
        }

    fun getTimestamp(key: String): Long? =
        db.readableDatabase.rawQuery("SELECT updated_at FROM kv WHERE key = ?", arrayOf(key)).use { c ->
            if (c.moveToFirst()) c.getLong(0) else null
        }

    fun put(key: String, value: String) {
        val now = System.currentTimeMillis()
        val values = ContentValues().apply {
            put("key", key)
            put("value", value)
            put("updated_at", now)
        }
        // CONFLICT_REPLACE replaces a row with the same key instead of failing, so both the value
        // and updated_at change on every put.
        db.writableDatabase.insertWithOnConflict("kv", null, values, SQLiteDatabase.CONFLICT_REPLACE)
    }

    /** A value and, under the "_at" key the callers read, the time it was written. */
    private fun save(key: String, atKey: String, value: String) {
        // Both rows are scoped by the current language, so a stamp always belongs to the value of
        // the same language.
        put(scopedKey(key), value)
        put(scopedKey(atKey), System.currentTimeMillis().toString())
    }

    /**
     * Age comes from the updated_at column of the "_at" row, not from the text stored in it. A
     * missing row, or a clock that moved backwards, counts as expired; with minutes = 30, ages up
     * to 1,800,000 ms still count as fresh.
     */
    private fun olderThan(atKey: String, minutes: Int): Boolean {
        val at = getTimestamp(scopedKey(atKey)) ?: return true
        val age = System.currentTimeMillis() - at
        return age < 0 || age > minutes * 60_000L
    }

    // ---- VOD lists

    fun getCategories(type: String?): List<VodItem>? = getString(scopedKey("vod_" + (type ?: "all")))?.let { items(JSONArray(it)) }

    /**
     * A null type is stored under "all", for example "en|vod_all", with its stamp in
     * "en|vod_at_all".
     */
    fun saveCategories(type: String?, items: List<VodItem>) =
        save("vod_" + (type ?: "all"), "vod_at_" + (type ?: "all"), itemsJson(items).toString())

    fun getVodSnapshot(scope: String): List<VodItem>? = getString(scopedKey("vod_snapshot_$scope"))?.let { items(JSONArray(it)) }

    /**
     * Each scope has its own list key, but all scopes share the one vod_snapshot_at stamp, so
     * saving any scope resets the expiry that isVodSnapshotExpired reports.
     */
    fun saveVodSnapshot(scope: String, items: List<VodItem>) = save("vod_snapshot_$scope", "vod_snapshot_at", itemsJson(items).toString())

    fun isVodSnapshotExpired(minutes: Int): Boolean = olderThan("vod_snapshot_at", minutes)

    fun getLatestVod(): List<VodItem>? = getString(scopedKey("vod_latest"))?.let { items(JSONArray(it)) }

    fun saveLatestVod(items: List<VodItem>) = save("vod_latest", "vod_latest_at", itemsJson(items).toString())

    /**
     * isExpired covers only the latest-VOD list, through its vod_latest_at stamp.
     */
    fun isExpired(minutes: Int): Boolean = olderThan("vod_latest_at", minutes)

    // ---- VOD detail, episodes, grouped

    fun getVodDetail(id: Long): VodDetail? = getString(scopedKey("vod_detail_$id"))?.let { VodDetail.fromJson(JSONObject(it)) }

    fun saveVodDetail(detail: VodDetail) = save("vod_detail_${detail.id}", "vod_detail_at_${detail.id}", detailJson(detail).toString())

    /**
     * Episodes are rebuilt through VodEpisode.fromJson, which reads the same field names that
     * saveVodEpisodes writes.
     */
    fun getVodEpisodes(id: Long): List<VodEpisode>? = getString(scopedKey("vod_episodes_$id"))?.let { text ->
        val a = JSONArray(text)
        (0 until a.length()).map { VodEpisode.fromJson(a.getJSONObject(it)) }
    }

    fun saveVodEpisodes(id: Long, episodes: List<VodEpisode>) = save("vod_episodes_$id", "vod_episodes_at_$id", JSONArray(episodes.map { e ->
        JSONObject().put("id", e.id).put("vod_id", e.vodId).put("season", e.season).put("episode", e.episode).put("title", e.title)
            .put("play_url", e.playUrl).put("duration", e.duration).put("still_url", e.stillUrl).put("overview", e.overview)
            .put("sprite", spriteJson(e.sprite))
    }).toString())

    /**
     * Reads the updated_at column of the episode list row itself, which put sets during the same
     * save, so no separate stamp lookup is needed.
     */
    fun getVodEpisodesUpdatedAt(id: Long): Long? = getTimestamp(scopedKey("vod_episodes_$id"))

    /**
     * A missing sections array or items array reads as empty, and the sections come back wrapped
     * in an ArrayList.
     */
    fun getGroupedVod(id: Long): VodGroupedCategory? = getString(scopedKey("vod_grouped_$id"))?.let { text ->
        val o = JSONObject(text)
        val sections = o.optJSONArray("sections") ?: JSONArray()
        VodGroupedCategory(o.optLong("category_id"), o.optString("category_name"), ArrayList((0 until sections.length()).map {
            val s = sections.getJSONObject(it)
            VodGroupedSection(s.optString("key"), s.optString("title"), items(s.optJSONArray("items") ?: JSONArray()))
        }))
    }

    /**
     * Each section must be a VodGroupedSection holding VodItems; any other section type makes the
     * cast throw.
     */
    fun saveGroupedVod(id: Long, grouped: VodGroupedCategory) = save("vod_grouped_$id", "vod_grouped_at_$id", JSONObject()
        .put("category_id", grouped.categoryId).put("category_name", grouped.categoryName)
        .put("sections", JSONArray(grouped.sections.map { s ->
            s as VodGroupedSection
            @Suppress("UNCHECKED_CAST")
            JSONObject().put("key", s.key).put("title", s.title).put("items", itemsJson(s.items as List<VodItem>))
        })).toString())

    // ---- live

    fun getEpg(streamId: Long): List<EpgProgram>? = getString(scopedKey("epg_$streamId"))?.let { text ->
        val a = JSONArray(text)
        (0 until a.length()).map {
            val o = a.getJSONObject(it)
            // Optional text fields come back as null when missing or empty, and catchupable
            // defaults to false.
            EpgProgram(o.optLong("id"), o.optString("title"), o.optLong("start"), o.optLong("end"),
                o.optStringOrNull("category"), o.optStringOrNull("poster_url"), o.optBoolean("catchupable"))
        }
    }

    fun saveEpg(streamId: Long, programs: List<EpgProgram>) = save("epg_$streamId", "epg_at_$streamId", JSONArray(programs.map { p ->
        JSONObject().put("id", p.id).put("title", p.title).put("start", p.start).put("end", p.end)
            .put("category", p.category).put("poster_url", p.posterUrl).put("catchupable", p.catchupable)
    }).toString())

    /**
     * Unlike the other readers, this one reads groups and channels with getJSONArray, which throws
     * JSONException when a lineup or group lacks that array; saveLineups always writes both
     * arrays.
     */
    fun getLineups(): List<LineupEntry>? = getString(scopedKey("lineups"))?.let { text ->
        val a = JSONArray(text)
        (0 until a.length()).map { i ->
            val l = a.getJSONObject(i)
            val groups = l.getJSONArray("groups")
            LineupEntry(l.optString("id"), l.optString("name"), (0 until groups.length()).map { j ->
                val g = groups.getJSONObject(j)
                val channels = g.getJSONArray("channels")
                ChannelGroup(g.optString("id"), g.optString("name"), g.optBoolean("locked"),
                    (0 until channels.length()).map { channel(channels.getJSONObject(it)) })
            })
        }
    }

    fun saveLineups(lineups: List<LineupEntry>) = save("lineups", "lineups_at", JSONArray(lineups.map { l ->
        JSONObject().put("id", l.id).put("name", l.name).put("groups", JSONArray(l.groups.map { g ->
            JSONObject().put("id", g.id).put("name", g.name).put("locked", g.locked)
                .put("channels", JSONArray(g.channels.map { channelJson(it) }))
        }))
    }).toString())

    /**
     * Expiry of the whole lineup tree, which saveLineups stamps.
     */
    fun isLineupsExpired(minutes: Int): Boolean = olderThan("lineups_at", minutes)

    // ---- JSON of the models

    private fun channelJson(c: Channel) = JSONObject().put("id", c.id).put("name", c.name).put("name_zh_cn", c.nameZhCn)
        .put("name_zh_tw", c.nameZhTw).put("name_en", c.nameEn).put("stream_url", c.streamUrl).put("stream_type", c.streamType)
        .put("logo_url", c.logoUrl).put("logo_resolved_url", c.resolvedLogoUrl).put("group", c.group)
        .put("resolution", c.resolution).put("backup_url", c.backupUrl).put("is_timeshift", c.isTimeshift).put("channel_no", c.number)

    /**
     * stream_type defaults to "hls" and resolution to an empty string, while channel_no stays null
     * when absent, so channels without a number come back unchanged.
     */
    private fun channel(o: JSONObject) = Channel(o.optLong("id"), o.optString("name"), o.optStringOrNull("name_zh_cn"),
        o.optStringOrNull("name_zh_tw"), o.optStringOrNull("name_en"), o.optString("stream_url"), o.optString("stream_type", "hls"),
        o.optStringOrNull("logo_url"), o.optStringOrNull("logo_resolved_url"), o.optStringOrNull("group"),
        o.optString("resolution"), o.optStringOrNull("backup_url"), o.optBoolean("is_timeshift"), o.optIntOrNull("channel_no"))

    /**
     * A null cast or sprite is put as null, which drops the key, so VodDetail.fromJson reads both
     * back as null rather than as empty.
     */
    private fun detailJson(d: VodDetail) = JSONObject().put("id", d.id).put("title", d.title).put("original_title", d.originalTitle)
        .put("description", d.description).put("content_type", d.contentType).put("play_url", d.playUrl)
        .put("has_play_url", d.hasPlayUrl).put("release_year", d.releaseYear).put("runtime_minutes", d.runtimeMinutes)
        .put("rating_imdb", d.ratingImdb).put("rating_douban", d.ratingDouban).put("genres", JSONArray(d.genres))
        .put("directors", JSONArray(d.directors))
        .put("cast", d.cast?.let { cast -> JSONArray(cast.map { JSONObject().put("name", it.name).put("character", it.character) }) })
        .put("country", JSONArray(d.country)).put("language", JSONArray(d.language)).put("series_status", d.seriesStatus)
        .put("total_episodes_expected", d.totalEpisodesExpected).put("trailer_url", d.trailerUrl)
        .put("poster_portrait_url", d.posterPortraitUrl).put("poster_landscape_url", d.posterLandscapeUrl)
        .put("sprite", spriteJson(d.sprite))

    private fun itemsJson(items: List<VodItem>) = JSONArray(items.map { v ->
        JSONObject().put("id", v.id).put("title", v.title).put("content_type", v.contentType).put("has_play_url", v.hasPlayUrl)
            .put("play_url", v.playUrl).put("poster_url", v.posterUrl).put("poster_landscape_url", v.posterLandscapeUrl)
            // The boxed values go in as objects: put(String, Int) would unbox a null one.
            .put("release_year", v.releaseYear as Any?).put("rating_imdb", v.ratingImdb as Any?).put("series_status", v.seriesStatus)
            .put("total_episodes_expected", v.totalEpisodesExpected as Any?).put("match_source", v.matchSource)
            .put("is_updating", v.isUpdating).put("episode_count", v.episodeCount as Any?)
    })

    /**
     * Defaults follow the model: content_type "movie", series_status "unknown", and null for
     * missing numbers and for empty strings.
     */
    private fun items(a: JSONArray): List<VodItem> = (0 until a.length()).map { i ->
        val o = a.getJSONObject(i)
        VodItem(o.optLong("id"), o.optString("title"), o.optString("content_type", "movie"), o.optBoolean("has_play_url"),
            o.optStringOrNull("play_url"), o.optStringOrNull("poster_url"), o.optStringOrNull("poster_landscape_url"),
            o.optIntOrNull("release_year"), o.optDoubleOrNull("rating_imdb"), o.optString("series_status", "unknown"),
            o.optIntOrNull("total_episodes_expected"), o.optStringOrNull("match_source"), o.optBoolean("is_updating"),
            o.optIntOrNull("episode_count"))
    }
}
