package model

/** A home-recommend row of the category playlist: its id, title and posters ([episodes]). */
data class ChannelItem(val id: Long, val title: String, val episodes: List<PosterItem>) {
    companion object {
        @JvmStatic
        fun create(id: Long, title: String, episodes: List<PosterItem>): ChannelItem = ChannelItem(id, title, episodes)
    }
}

/** The name the category playlist builds its rows under. */
typealias PosterRow = ChannelItem
