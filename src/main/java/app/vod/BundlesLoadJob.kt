/*
 * Loads the VOD bundle snapshot and keeps bundles with a non-negative id and non-blank name, in
 * SmartSort order. It then picks the selected bundle, fills the primary nav adapter and hands off
 * to bindSecondaryByBundle. Success and failure both stop the swipe-refresh spinner. A failure is
 * shown through showLoadFailure and then rethrown by getOrThrow, so the caller still sees the
 * error.
 */
package app.vod

import app.di.AppContainer
import com.dralera.client.ui.vod.VodCategoryPlaylistFragment
import java.util.concurrent.CancellationException

private suspend fun VodCategoryPlaylistFragment.loadBundles(forceRefresh: Boolean) {
    val result = try {
        Result.success(AppContainer.from(requireContext()).repository.getVodSnapshot(forceRefresh = forceRefresh))
    } catch (e: CancellationException) {
        throw e
    } catch (e: Exception) {
        Result.failure(e)
    }
    val snap = result.getOrNull()
    if (snap != null) {
        b.swipeRefresh.isRefreshing = false
        bundles = snap
            .filter { bundle -> bundle.id >= 0L && !bundle.name.isBlank() }
            .sortedWith(SmartSort.comparator())
        if (bundles.isEmpty()) {
            renderPosters(emptyList())
            return
        }

        val preferredBundleId = selectedBundleId
        var resolvedBundleId = when {
            preferredBundleId != null && bundles.any { it.id == preferredBundleId } -> preferredBundleId
            else -> bundles.first().id
        }
        val visibleBundles = bundles.filterNot { bundle -> isHomeBundleName(bundle.name) }
        val selected = selectedBundleId
        // The selection must be a visible bundle. With selected 5, bundles 3, 5 and 7, and bundle
        // 5 home-named, visible is 3 and 7, so 3 is chosen.
        resolvedBundleId = when {
            selected != null && visibleBundles.any { it.id == selected } -> selected
            // Without visible bundles, the bundle resolved from the full list stays selected
            else -> visibleBundles.firstOrNull()?.id ?: resolvedBundleId
        }
        selectedBundleId = resolvedBundleId
        primaryAdapter.items = visibleBundles.map { Nav(it.id, it.name) }
        primaryAdapter.selectedId = selectedBundleId
        primaryAdapter.notifyDataSetChanged()

        bindSecondaryByBundle(
            selectedCategoryId = selectedCategoryId,
            forceRefresh = forceRefresh
        )
    }
    val failure = result.exceptionOrNull()
    if (failure != null) {
        b.swipeRefresh.isRefreshing = false
        showLoadFailure(failure)
    }
    result.getOrThrow()
}
