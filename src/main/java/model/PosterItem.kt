package model

/** One poster of a home-recommend row of the category playlist (VodCategoryPlaylistFragment.renderHomeRecommendSections). */
data class PosterItem(
    val id: Long,
    val posterUrl: String?,
    val backdropUrl: String?,
    val isSeries: Boolean,
    val title: String,
    val year: Int?,
    val rating: Double?,
)
