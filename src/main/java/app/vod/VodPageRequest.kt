package app.vod

/** One page request of a VOD category, keyed by the content repository's cache scope. */
data class VodPageRequest(val pageSize: Int, val categoryId: Long, val scope: String, val token: String)
