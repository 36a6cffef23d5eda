/*
 * Fills the quick recommendation buttons by reading four repository sources in order: the cached
 * snapshot, the top list, the fresh snapshot and the fetched top list. Each success replaces one
 * of two local lists and recomputes the sections from both, so the screen improves step by step. A
 * failure is ignored and keeps the earlier value.
 */
package app.vod

import app.di.AppContainer
import app.model.VodBundle
import com.dralera.client.ui.vod.AuroraVodActivity

/**
 * 加载 VOD 推荐内容
 */
class RecommendLoader(
    private val activity: AuroraVodActivity,
) {
    suspend fun load() {
        // Both lists start empty, so the first render can pair a snapshot with an empty top list.
        var list: List<VodBundle> = emptyList()
        var vodTopCache: List<VodTopItem> = emptyList()
        // 每一步成功后立即用当前的两份数据刷新推荐区
        runCatching {
            AppContainer.from(activity).contentRepository.getVodSnapshot(false)
        }.onSuccess {
            list = it
            applyQuickRecommendations(list, vodTopCache)
        }
        runCatching {
            AppContainer.from(activity).contentRepository.getTopVodList()
        }.onSuccess {
            vodTopCache = it
            applyQuickRecommendations(list, vodTopCache)
        }
        runCatching {
            AppContainer.from(activity).contentRepository.getVodSnapshot(true)
        }.onSuccess {
            list = it
            applyQuickRecommendations(list, vodTopCache)
        }
        runCatching {
            AppContainer.from(activity).contentRepository.fetchVodTopList()
        }.onSuccess {
            vodTopCache = it
            applyQuickRecommendations(list, vodTopCache)
        }
    }

    /**
     * The sections are recomputed from both lists on every call, and the buttons are then
     * refreshed.
     */
    private fun applyQuickRecommendations(backendSnapshot: List<VodBundle>, vodTopList: List<VodTopItem>) {
        activity.quickRecommendSections = activity.resolveHomeRecommendSections(backendSnapshot, vodTopList)
        activity.updateQuickRecommendButtons()
    }
}
