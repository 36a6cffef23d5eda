/*
 * Loads one home recommend lane from the repository, merges it into the displayed sections and
 * re-renders the top menu. A token check drops results from superseded loads.
 */
package app.vod

import app.di.AppContainer
import app.model.BundleCategory
import app.model.ChannelItem
import com.dralera.client.ui.vod.VodFragment
import java.util.concurrent.CancellationException

suspend fun VodFragment.loadHomeRecommend(
    mode: Int,
    lane: BundleCategory,
    token: Long,
    lanes: List<BundleCategory>,
    fresh: Boolean
) {
    val result = try {
        val context = requireContext()
        val dataRepository = AppContainer.get(context).repository
        Result.success(dataRepository.loadGroupedVod(lane.id, fresh, true))
    } catch (th: CancellationException) {
        throw th
    } catch (e: Exception) {
        Result.failure(e)
    }
    // On failure the error is shown and getOrThrow rethrows it, so nothing below runs.
    if (result.exceptionOrNull() != null) showRefreshFailure()
    val grouped = result.getOrThrow()
    // Prefer the aggregate "__all__" section, else the first one.
    val section =
        grouped.sections.firstOrNull { it.key == "__all__" }
            ?: grouped.sections.firstOrNull()
    val posters = section?.items.orEmpty().map { it.toSectionItem() }
    // Mode 0 shows at most the first 10 posters.
    val shown = if (mode == 0) posters.take(10) else posters
    val laneSection = ChannelItem(lane.id, lane.name, shown)
    if (!isAdded || binding == null || token != homeRecommendLoadToken) return
    // Replace this lane's section and keep the order given by the lanes.
    homeRecommendDisplaySections =
        (homeRecommendDisplaySections.associateBy { it.id }.toMutableMap() + (lane.id to laneSection)).let { updated ->
            lanes.mapNotNull { updated[it.id] }
        }
    renderTopMenuSections()
}
