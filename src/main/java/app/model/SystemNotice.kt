package app.model

import org.json.JSONArray
import org.json.JSONObject

/**
 * One system notice of the marquee. Notices show in id order (the server numbers them as it
 * publishes them), so [sortOrder] is the id.
 */
data class SystemNotice(val id: Long, val title: String, val content: String?) {
    val sortOrder: Long get() = id

    companion object {
        /**
         * Each field takes the first non-blank value of its keys. An id counts only above zero;
         * without one, a stable id is derived from the title and text.
         */
        @JvmStatic
        fun fromJson(obj: JSONObject): SystemNotice {
            fun first(vararg keys: String): String? =
                keys.asSequence().mapNotNull { key -> obj.optString(key).takeIf { obj.has(key) && it.isNotBlank() } }.firstOrNull()
            val title = first("title", "subject", "name").orEmpty()
            val content = first("body", "content", "message", "text")
            val id = listOf("id", "message_id", "notice_id").asSequence()
                .map { if (obj.has(it)) obj.optLong(it) else 0L }
                .firstOrNull { it > 0L }
                ?: ((title + "|" + content.orEmpty()).hashCode() and 0x7fffffff).toLong()
            return SystemNotice(id, title, content)
        }

        @JvmStatic
        fun listFrom(array: JSONArray): List<SystemNotice> =
            (0 until array.length()).mapNotNull { array.optJSONObject(it)?.let(::fromJson) }
    }
}
