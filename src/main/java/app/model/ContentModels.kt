/*
 * Defines the live and VOD value types and the readers that build them from backend and cache
 * JSON. The fromJson methods rely on shared helpers that treat a missing key and a JSON null
 * alike, turn absent arrays into empty lists, and read or write the optional seek-preview sprite.
 * CacheStore's writers use the same field names, so its saved JSON can be read back through these
 * readers.
 */
package app.model

import org.json.JSONArray
import org.json.JSONObject

// Live and VOD answers of the backend as BoxApiClient parses them (field names in data.md F4).

/** Build values of the device, sent inside DeviceProfile. */
data class DeviceBuild(
    val manufacturer: String,
    val brand: String,
    val model: String,
    val device: String,
    val product: String,
    val hardware: String,
    val sdkInt: Int,
    val release: String,
    val fingerprint: String,
)

data class Channel(
    val id: Long,
    val name: String,
    val nameZhCn: String?,
    val nameZhTw: String?,
    val nameEn: String?,
    val streamUrl: String,
    val streamType: String,
    val logoUrl: String?,
    val resolvedLogoUrl: String?,
    val group: String?,
    val resolution: String,
    val backupUrl: String?,
    val isTimeshift: Boolean,
    val number: Int?,
)

data class ChannelGroup(val id: String, val name: String, val locked: Boolean, val channels: List<Channel>)

/**
 * A lineup nests groups, which nest channels, and CacheStore stores the whole tree under one key.
 */
data class LineupEntry(val id: String, val name: String, val groups: List<ChannelGroup>)

data class VodCategory(val id: Long?, val name: String, val items: List<VodItem>, val genres: List<String> = emptyList())

data class CastMember(val name: String, val character: String?)

data class VodDetail(
    val id: Long,
    val title: String,
    val originalTitle: String?,
    val description: String?,
    val contentType: String,
    val playUrl: String?,
    val hasPlayUrl: Boolean,
    val releaseYear: Int?,
    val runtimeMinutes: Int?,
    val ratingImdb: Double?,
    val ratingDouban: Double?,
    val genres: List<String>,
    val directors: List<String>,
    val cast: List<CastMember>?,
    val country: List<String>,
    val language: List<String>,
    val seriesStatus: String?,
    val totalEpisodesExpected: Int?,
    val trailerUrl: String?,
    val posterPortraitUrl: String?,
    val posterLandscapeUrl: String?,
    val sprite: VodSprite? = null,
) {
    // Alias of posterPortraitUrl, so code that reads posterUrl sees the value chosen in fromJson.
    val posterUrl: String? get() = posterPortraitUrl

    companion object {
        /**
         * Missing genres, directors, country and language become empty lists, while a missing cast
         * stays null, so an empty cast array and no cast remain distinct. The portrait poster
         * falls back to poster_url when poster_portrait_url is absent, null or empty.
         */
        @JvmStatic
        fun fromJson(o: JSONObject) = VodDetail(
            o.optLong("id"), o.optString("title"), o.optStringOrNull("original_title"),
            o.optStringOrNull("description"), o.optString("content_type", "movie"), o.optStringOrNull("play_url"),
            o.optBoolean("has_play_url"), o.optIntOrNull("release_year"), o.optIntOrNull("runtime_minutes"),
            o.optDoubleOrNull("rating_imdb"), o.optDoubleOrNull("rating_douban"), o.optJSONArray("genres").strings(),
            o.optJSONArray("directors").strings(),
            o.optJSONArray("cast")?.let { a ->
                (0 until a.length()).map { CastMember(a.getJSONObject(it).optString("name"), a.getJSONObject(it).optStringOrNull("character")) }
            },
            o.optJSONArray("country").strings(), o.optJSONArray("language").strings(),
            o.optStringOrNull("series_status"), o.optIntOrNull("total_episodes_expected"), o.optStringOrNull("trailer_url"),
            o.optStringOrNull("poster_portrait_url") ?: o.optStringOrNull("poster_url"), o.optStringOrNull("poster_landscape_url"),
            spriteOf(o),
        )
    }
}

data class VodEpisode(
    val id: Long,
    val vodId: Long,
    val season: Int,
    val episode: Int,
    val title: String,
    val playUrl: String?,
    val duration: Int,
    val stillUrl: String?,
    val overview: String?,
    val sprite: VodSprite? = null,
) {
    /**
     * name and episodeNumber are read-only aliases of title and episode.
     */
    val name: String get() = title
    val episodeNumber: Int get() = episode

    companion object {
        /**
         * season defaults to 1 when absent, while episode and duration default to 0.
         */
        @JvmStatic
        fun fromJson(o: JSONObject) = VodEpisode(
            o.optLong("id"), o.optLong("vod_id"), o.optInt("season", 1), o.optInt("episode"), o.optString("title"),
            o.optStringOrNull("play_url"), o.optInt("duration"), o.optStringOrNull("still_url"), o.optStringOrNull("overview"),
            spriteOf(o),
        )
    }
}

/** Filter values the VOD browser offers (cached by CacheStore). */
data class FilterOptions(
    val genres: List<String> = emptyList(),
    val countries: List<String> = emptyList(),
    val years: List<Int> = emptyList(),
)

/**
 * Empty text counts as absent, so {"play_url":""} gives null; non-string values come back as their
 * text.
 */
internal fun JSONObject.optStringOrNull(key: String): String? =
    if (has(key) && !isNull(key)) optString(key).takeIf { it.isNotEmpty() } else null

/**
 * A present value that is not a number reads as 0, not null.
 */
internal fun JSONObject.optIntOrNull(key: String): Int? = if (has(key) && !isNull(key)) optInt(key) else null

/**
 * A present value that is not a number reads as NaN, the fallback of optDouble.
 */
internal fun JSONObject.optDoubleOrNull(key: String): Double? = if (has(key) && !isNull(key)) optDouble(key) else null

/** The seek-preview sprite of a detail or episode ("sprite": sheet urls, seconds per frame, tile size, grid, frame count). */
internal fun spriteOf(o: JSONObject): VodSprite? = o.optJSONObject("sprite")?.let { sp ->
    VodSprite(ArrayList(sp.optJSONArray("urls").strings()), sp.optInt("interval"), sp.optInt("tile_width"), sp.optInt("tile_height"),
        sp.optInt("cols"), sp.optInt("rows"), sp.optInt("frames"))
}

/**
 * A null sprite yields null, and putting that null into a JSONObject drops the key, so spriteOf
 * reads it back as null.
 */
internal fun spriteJson(sp: VodSprite?): JSONObject? = sp?.let {
    JSONObject().put("urls", JSONArray(it.urls)).put("interval", it.interval).put("tile_width", it.tileWidth)
        .put("tile_height", it.tileHeight).put("cols", it.cols).put("rows", it.rows).put("frames", it.frames)
}

/**
 * A null array, as optJSONArray returns for a missing key, gives an empty list instead of failing.
 */
internal fun JSONArray?.strings(): List<String> = if (this == null) emptyList() else (0 until length()).map { optString(it) }

/** The catch-up window of a channel: stream address, first and last playable second, whether live is on. */
data class TimeshiftWindow(val address: String, val startSec: Long, val edgeSec: Long, val liveAvailable: Boolean)
