package app.model

import org.json.JSONArray
import org.json.JSONObject

/** One VOD category inside a bundle. */
data class BundleCategory(val id: Long, val name: String, val iconUrl: String? = null)

/**
 * A VOD bundle (a group of categories the homes and the main screen's top menu show as one
 * entry), as the server's `/vod/bundles` lists it.
 */
data class VodBundle(
    val id: Long,
    val name: String,
    val sortOrder: Int,
    val categories: List<BundleCategory>,
    val label: String? = null,
    /** The bundle's own icon, which the Corex homes show on its card. */
    val iconUrl: String? = null,
) {
    companion object {
        @JvmStatic
        fun fromJson(obj: JSONObject): VodBundle {
            val cats = obj.optJSONArray("categories") ?: JSONArray()
            return VodBundle(
                id = obj.optLong("bundle_id", obj.optLong("id")),
                name = obj.optString("bundle_name", obj.optString("name")),
                sortOrder = obj.optInt("sort_order"),
                categories = (0 until cats.length()).mapNotNull { i ->
                    cats.optJSONObject(i)?.let { BundleCategory(it.optLong("id"), it.optString("name"), it.optString("icon_url").ifBlank { null }) }
                },
                label = obj.optString("label").ifBlank { null },
                iconUrl = obj.optString("icon_url").ifBlank { null },
            )
        }

        @JvmStatic
        fun listFrom(array: JSONArray): List<VodBundle> =
            (0 until array.length()).mapNotNull { array.optJSONObject(it)?.let(::fromJson) }
    }
}
