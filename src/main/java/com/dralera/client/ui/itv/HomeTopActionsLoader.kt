/*
 * Fetches category bundles, picks three of them and rebuilds the activity's top action area. In
 * stacked portrait mode it adds three image actions in a row. Otherwise it adds one wide tile
 * beside a vertical column of two. Fetch errors other than cancellation produce an empty list, so
 * placeholders fill every slot. Both layouts end with addSplitImageAction.
 */
package com.dralera.client.ui.itv

import android.view.ViewGroup
import android.widget.LinearLayout
import app.di.AppContainer
import app.di.apiClient
import app.model.VodBundle
import app.model.VodBundle as BundleCategoryGroup
import kotlin.coroutines.cancellation.CancellationException

/**
 * 异步加载首页顶部 3 个分类按钮，完成后重绘 topActions 区域。
 * 加载失败时按空列表处理，缺失的分类用默认名称兜底，不阻塞首页。
 */
internal class HomeTopActionsLoader(private val activity: IptvProHomeActivity) {

    suspend fun load() {
        // Only bundles with a positive id and a non-blank name are kept, ordered by sortOrder. The
        // indexes below refer to positions in this filtered list, not to sortOrder values.
        val groups = try {
            VodBundle.listFrom(AppContainer.get(activity).apiClient.fetchCategoryBundles())
                .asSequence()
                .filter { it.id > 0L && !it.name.isBlank() }
                .sortedBy { it.sortOrder }
                .toList()
        } catch (e: CancellationException) {
            // Cancellation is rethrown so the coroutine stops instead of being treated as a failed
            // fetch.
            throw e
        } catch (e: Throwable) {
            emptyList()
        }
        // 依次取下标 4、2、3 的分类；缺失时用默认分类名生成占位分类
        val topGroups = listOf(4, 2, 3).map { order ->
            groups.getOrNull(order) ?: BundleCategoryGroup(
                id = -1L, name = activity.fallbackCategoryNames.getOrElse(order) { "分类${order + 1}" },
                sortOrder = order, iconUrl = null, categories = emptyList()
            )
        }
        activity.topActions.removeAllViews()

        // Drawables are matched to topGroups by position, so slot 0 gets the vod pair, slot 1 the
        // catchup pair and slot 2 the live pair, whichever category lands there.
        val bgIds = listOf("corex_home_vod_bg", "corex_home_catchup_bg", "corex_home_live_bg")
            .map { activity.channelDrawableRes(it) }
        val iconIds = listOf("corex_home_vod", "corex_home_catchup", "corex_home_live")
            .map { activity.channelDrawableRes(it) }

        if (activity.isStackedPortrait) {
            // Each action's icon URL falls back to the first category's iconUrl when the group has
            // none.
            topGroups.forEachIndexed { index, group ->
                activity.addImageAction(
                    group.name,
                    bgIds[index],
                    iconIds[index],
                    group.iconUrl ?: group.categories.firstOrNull()?.iconUrl
                ) { activity.openTopTabCategory(group) }
            }
            activity.addSplitImageAction()
            return
        }

        // The wide tile has weight 1 against the column's weight 2. Its click opens a popup over
        // all three groups instead of opening its own category.
        activity.topActions.addView(
            activity.createHorizontalImageAction(
                topGroups[0].name,
                bgIds[0],
                iconIds[0],
                LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f),
                topGroups[0].iconUrl ?: topGroups[0].categories.firstOrNull()?.iconUrl
            ) { activity.showTopActionsActionPopup(topGroups) }
        )
        activity.topActions.addView(
            LinearLayout(activity).apply {
                orientation = LinearLayout.VERTICAL
                layoutParams =
                    LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 2f)
                listOf(1, 2).forEach { index ->
                    addView(
                        activity.createHorizontalImageAction(
                            topGroups[index].name,
                            bgIds[index],
                            iconIds[index],
                            LinearLayout.LayoutParams(
                                ViewGroup.LayoutParams.MATCH_PARENT,
                                0,
                                1f
                            ).apply {
                                // Only the upper tile gets a bottom margin, which leaves a px(16)
                                // gap between the two stacked tiles.
                                if (index == 1) bottomMargin = activity.px(16)
                            },
                            topGroups[index].iconUrl ?: topGroups[index].categories.firstOrNull()?.iconUrl
                        ) { activity.openTopTabCategory(topGroups[index]) }
                    )
                }
            }
        )
        activity.addSplitImageAction()
    }
}
