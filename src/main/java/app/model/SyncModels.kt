/*
 * Each backend record becomes an immutable data class through a @JvmStatic fromJson that Java
 * callers reach on the class itself; absent ids read as 0 because optLong defaults to zero.
 */
package app.model

import org.json.JSONObject

// Favourites and continue-watching answers of the backend, as SyncRepository reads them.

data class RemoteFavorite(val id: Long) {
    companion object {
        @JvmStatic
        fun fromJson(o: JSONObject) = RemoteFavorite(o.optLong("id"))
    }
}

data class RemoteFavoriteVod(val id: Long, val title: String?, val posterUrl: String?) {
    companion object {
        @JvmStatic
        fun fromJson(o: JSONObject) = RemoteFavoriteVod(o.optLong("id"), o.optStringOrNull("title"), o.optStringOrNull("posterUrl"))
    }
}

data class ContinueWatchingItem(
    val vodId: Long,
    val title: String?,
    val episodeId: Long?,
    val positionSec: Int?,
    val durationSec: Int?,
    val posterUrl: String?,
    /** "yyyy-MM-ddTHH:mm:ss…" in UTC. */
    val updatedAt: String?,
) {
    /**
     * episodeId is null both when the key is missing and when it holds JSON null; optLong alone
     * would turn either case into 0.
     */
    companion object {
        @JvmStatic
        fun fromJson(o: JSONObject) = ContinueWatchingItem(
            o.optLong("vodId"), o.optStringOrNull("title"), if (o.has("episodeId") && !o.isNull("episodeId")) o.optLong("episodeId") else null,
            o.optIntOrNull("positionSec"), o.optIntOrNull("durationSec"), o.optStringOrNull("posterUrl"), o.optStringOrNull("updatedAt"),
        )
    }
}
