package com.dralera.client.ui.itv

/**
 * The Kotlin call form of [HotPosterItem] used by the homes: `name` is the title and
 * `isWidePoster` marks the double-width ad card.
 */
fun HotPosterItem(
    id: Long,
    name: String,
    imageUrl: String?,
    isWidePoster: Boolean = false,
    linkUrl: String? = null
): HotPosterItem = HotPosterItem(id, name, imageUrl, isWidePoster, linkUrl, 0)
