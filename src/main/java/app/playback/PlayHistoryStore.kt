/*
 * Keeps the VOD play history in private SharedPreferences as a JSON array string, beside a JSON
 * object mapping vodId to a deletion time. Loading is defensive: entries without a positive vodId
 * are skipped, numbers are clamped, blank strings become null, and any parse failure yields an
 * empty list. Both loading and savePlayHistory pass through dedupeHistory, so the list holds one
 * entry per VOD, newest first. savePlayHistory also caps the list at MAX_HISTORY_ITEMS.
 * removeHistory rewrites the list and the tombstones in a single edit.
 */
package app.playback

import android.content.Context
import java.io.File
import app.history.HistoryItem
import org.json.JSONArray
import org.json.JSONObject

/** The VOD play history kept in the "vod_play_history" preferences: the list and the deleted-entry tombstones. */
object PlayHistoryStore {
    const val PREF_FILE = "vod_play_history"
    const val KEY_HISTORY = "items"
    const val KEY_DELETED = "deleted"
    const val MAX_HISTORY_ITEMS = 200

    @JvmStatic
    fun loadPlayHistory(context: Context): List<HistoryItem> {
        // A missing key and a blank string both mean no history.
        val raw = context.getSharedPreferences(PREF_FILE, Context.MODE_PRIVATE).getString(KEY_HISTORY, null) ?: ""
        if (raw.isBlank()) return emptyList()
        return try {
            val array = JSONArray(raw)
            val items = buildList {
                for (i in 0 until array.length()) {
                    val obj = array.optJSONObject(i) ?: continue
                    val vodId = obj.optLong("vodId", -1L)
                    if (vodId <= 0L) continue
                    val title = obj.optString("title") ?: ""
                    val episodeId = obj.optLong("episodeId", -1L)
                    // Zero or a missing number becomes null, the value a movie has, as
                    // serializeHistory writes it.
                    val episodeNumber = obj.optInt("episodeNumber", 0).takeIf { it > 0 }
                    // For example, a stored 130 reads as 100, and -5 reads as 0.
                    val progressPercent = obj.optInt("progressPercent", 0).coerceIn(0, 100)
                    val positionMs = obj.optLong("positionMs", 0L).coerceAtLeast(0L)
                    val durationMs = obj.optLong("durationMs", 0L).coerceAtLeast(0L)
                    val framePath = (obj.optString("framePath") ?: "").takeIf { !it.isBlank() }
                    val posterUrl = (obj.optString("posterUrl") ?: "").takeIf { !it.isBlank() }
                    val posterLandscapeUrl = (obj.optString("posterLandscapeUrl") ?: "").takeIf { !it.isBlank() }
                    val updatedAtMs = obj.optLong("updatedAtMs", 0L).coerceAtLeast(0L)
                    add(
                        HistoryItem(
                            vodId, title, episodeId, progressPercent, positionMs, durationMs,
                            framePath, posterUrl, updatedAtMs, episodeNumber, posterLandscapeUrl
                        )
                    )
                }
            }
            dedupeHistory(items)
        } catch (_: Throwable) {
            emptyList()
        }
    }

    @JvmStatic
    fun loadDeletedHistory(context: Context): Map<Long, Long> {
        val raw = context.getSharedPreferences(PREF_FILE, Context.MODE_PRIVATE).getString(KEY_DELETED, null) ?: ""
        if (raw.isBlank()) return emptyMap()
        return runCatching {
            val obj = JSONObject(raw)
            buildMap {
                for (key in obj.keys()) {
                    // Keys that are not numbers are skipped, and a missing or non-numeric time
                    // reads as 0.
                    val vodId = key.toLongOrNull() ?: continue
                    put(vodId, obj.optLong(key, 0L))
                }
            }
        }.getOrDefault(emptyMap())
    }

    /**
     * Removes one VOD from the history and records its deletion time under KEY_DELETED, so a later
     * sync does not bring the server's copy back (SyncRepository.syncPlaybackProgress).
     */
    @JvmStatic
    fun removeHistory(context: Context, vodId: Long) {
        // The existing tombstones are reloaded first, so earlier deletions survive when the new
        // one is added.
        val deleted = JSONObject(loadDeletedHistory(context).mapKeys { it.key.toString() })
        deleted.put(vodId.toString(), System.currentTimeMillis())
        // Both keys go through one editor, so the filtered list and its tombstone are applied
        // together.
        context.getSharedPreferences(PREF_FILE, Context.MODE_PRIVATE).edit()
            .putString(KEY_HISTORY, serializeHistory(loadPlayHistory(context).filter { it.vodId != vodId }))
            .putString(KEY_DELETED, deleted.toString())
            .apply()
    }

    @JvmStatic
    fun savePlayHistory(context: Context, items: List<HistoryItem>) {
        // Deduping sorts newest first before the cap, so the oldest entries are the ones dropped
        // past 200.
        context.getSharedPreferences(PREF_FILE, Context.MODE_PRIVATE).edit()
            .putString(KEY_HISTORY, serializeHistory(dedupeHistory(items).take(MAX_HISTORY_ITEMS)))
            .apply()
    }

    /** Deletes a record's cached frame [path], only when it lies inside [dir]. */
    @JvmStatic
    fun deleteCachedFrame(dir: File, path: String?) {
        val candidate = path?.takeIf { it.isNotBlank() } ?: return
        runCatching {
            val file = File(candidate)
            // Canonical paths resolve ".." and symbolic links before the prefix test, and any
            // file-system exception is swallowed by runCatching.
            if (file.exists() && file.canonicalPath.startsWith(dir.canonicalPath)) file.delete()
        }
    }

    @JvmStatic
    fun serializeHistory(items: List<HistoryItem>): String {
        val array = JSONArray()
        for (item in items) {
            // Entries without a positive vodId are left out, the same ones loadPlayHistory would
            // skip.
            if (item.vodId > 0L) {
                val obj = JSONObject()
                obj.put("vodId", item.vodId)
                obj.put("title", item.title)
                obj.put("episodeId", item.episodeId)
                // A movie has no episode number, and the field is left out like the other null ones.
                item.episodeNumber?.let { obj.put("episodeNumber", it) }
                obj.put("progressPercent", item.progressPercent)
                obj.put("positionMs", item.positionMs)
                obj.put("durationMs", item.durationMs)
                // In org.json, put with a null value removes the key, so null paths and URLs are
                // simply not written.
                obj.put("framePath", item.framePath)
                obj.put("posterUrl", item.posterUrl)
                obj.put("posterLandscapeUrl", item.posterLandscapeUrl)
                obj.put("updatedAtMs", item.updatedAtMs)
                array.put(obj)
            }
        }
        return array.toString()
    }

    /** Drops invalid ids, sorts, then keeps the first entry per vodId. */
    @JvmStatic
    fun dedupeHistory(items: List<HistoryItem>): ArrayList<HistoryItem> {
        val valid = items.filterTo(ArrayList()) { it.vodId > 0L }
        // The sort is stable, so among equal updatedAtMs values the earlier input entry comes
        // first. For example, entries for vod 7 at 500 and at 900 keep only the 900 one.
        val sorted = valid.sortedByDescending { it.updatedAtMs }
        val seen = HashSet<Long>()
        val result = ArrayList<HistoryItem>()
        for (item in sorted) {
            // HashSet.add returns false for a vodId already seen, which drops each later, older
            // duplicate.
            if (seen.add(item.vodId)) {
                result.add(item)
            }
        }
        return result
    }
}
