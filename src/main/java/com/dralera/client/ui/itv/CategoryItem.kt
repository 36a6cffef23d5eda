package com.dralera.client.ui.itv

import app.model.VodBundle

/**
 * One card of the Corex homes' category grid: a VOD bundle (or a fallback title without one), or
 * a fixed entry of [type] with a [localIcon]. [icon] is a remote icon URL.
 */
data class CategoryItem(
    val title: String,
    val bundle: VodBundle?,
    val icon: String? = null,
    val localIcon: Int? = null,
    val type: ItvSection = ItvSection.VOD,
) {
    val iconUrl: String? get() = icon
}

/** One of the split search/history entries of the Corex top actions; drawables are named. */
data class EntranceItem(
    val title: String,
    val backgroundName: String,
    val iconName: String,
    val onClick: () -> Unit,
)
