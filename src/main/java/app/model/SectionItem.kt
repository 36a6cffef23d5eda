package app.model

/**
 * One section of a VOD category: a genre/type key ("__all__" for every item), the title its chip
 * shows, and the items it holds. The category playlist's third-level and filter chips are made from these.
 */
data class SectionItem(val key: String, val title: String, val items: List<VodItem>)
