package app.model

/**
 * One page of the KTV song list and its filters (BoxApiClient.listSongs); a null filter is not
 * sent. sort is "new" or "hot".
 */
data class ListRequest(
    val page: Int,
    val categoryId: Long? = null,
    val languageId: String? = null,
    val yearId: Long? = null,
    val area: String? = null,
    val artistId: Long? = null,
    val wordCount: Int? = null,
    val sort: String? = null,
)
