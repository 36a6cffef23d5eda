/*
 * Builds the three top tiles of the home screen from the VOD snapshot. It picks bundles at fixed
 * positions, puts placeholder bundles where a position is missing, and clears the top action row.
 * It then lays the tiles out either one after another in portrait, or as one tile beside a
 * two-tile column. Backgrounds and icons are parallel three-item lists indexed like the bundles,
 * so all three lists must keep the same length.
 */
package com.dralera.client.ui.itv

import android.view.ViewGroup
import android.widget.LinearLayout
import app.di.AppContainer
import app.model.VodBundle
import app.nav.UiActionFunction

class HomeTopActionsBuilder(private val homeActivity: IptvProHomeActivity) {
    suspend fun build() {
        // Any failure while reading the snapshot yields an empty list, which turns all three tiles
        // into placeholders. Only bundles with a positive id and a non-blank name are kept,
        // ordered by sortOrder.
        val vodBundles = runCatching {
            AppContainer.from(homeActivity).contentRepository.getVodSnapshot(includeAdult = true)
                .filter { it.id > 0L && !it.name.isBlank() }
                .sortedBy { it.sortOrder }
        }.getOrDefault(emptyList())

        val mockTopNavPositions = listOf(4, 2, 3)
        // Example: with four usable bundles, positions 2 and 3 resolve but position 4 does not.
        // The first tile then becomes a placeholder with id -1, titled from
        // fallbackCategoryNames[4] or from a title built from pos + 1.
        val bundles = mockTopNavPositions.map { pos ->
            vodBundles.getOrNull(pos) ?: run {
                val fallbackTitle = homeActivity.fallbackCategoryNames.getOrNull(pos) ?: "分类${pos + 1}"
                VodBundle(-1L, fallbackTitle, pos, null, emptyList())
            }
        }

        homeActivity.topActions.removeAllViews()
        val backgrounds = listOf(
            homeActivity.channelDrawableRes("corex_home_vod_bg"),
            homeActivity.channelDrawableRes("corex_home_catchup_bg"),
            homeActivity.channelDrawableRes("corex_home_live_bg"),
        )
        val icons = listOf(
            homeActivity.channelDrawableRes("corex_home_vod"),
            homeActivity.channelDrawableRes("corex_home_catchup"),
            homeActivity.channelDrawableRes("corex_home_live"),
        )

        if (homeActivity.isStackedPortrait()) {
            bundles.forEachIndexed { index, bundle ->
                val model = bundle.name
                val thumb = bundle.coverUrl ?: bundle.details.firstOrNull()?.coverUrl
                homeActivity.addImageAction(model, backgrounds[index], icons[index], thumb, UiActionFunction(bundle, 11, homeActivity))
            }
            homeActivity.addSplitImageAction()
            // Returning here skips the layout below, so addSplitImageAction runs exactly once on
            // either path.
            return
        }

        // First bundle as a wide tile, the other two stacked in a column beside it
        homeActivity.topActions.addView(
            homeActivity.createHorizontalImageAction(
                title = bundles[0].name,
                backgroundRes = backgrounds[0],
                iconRes = icons[0],
                params = LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f),
                thumb = bundles[0].coverUrl ?: bundles[0].details.firstOrNull()?.coverUrl,
                action = UiActionFunction(bundles, 12, homeActivity)
            )
        )

        val column = LinearLayout(homeActivity).apply {
            orientation = LinearLayout.VERTICAL
            // Both children have zero width, so weights 1 and 2 give the first tile one third of
            // the row and this column two thirds.
            layoutParams = LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 2f)
        }
        listOf(1, 2).forEach { index ->
            val item = bundles[index]
            column.addView(
                homeActivity.createHorizontalImageAction(
                    item.name,
                    backgrounds[index],
                    icons[index],
                    LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        0,
                        1f
                    ).apply {
                        // Each stacked tile has zero height and weight 1, so the two share the
                        // column's height equally. The margin only separates the upper tile from
                        // the lower one.
                        if (index == 1) bottomMargin = homeActivity.px(16)
                    },
                    item.coverUrl ?: item.details.firstOrNull()?.coverUrl,
                    IptvBundleClickAction(bundles, index, homeActivity)
                )
            )
        }
        homeActivity.topActions.addView(column)
        homeActivity.addSplitImageAction()
    }
}
