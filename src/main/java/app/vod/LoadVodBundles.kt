/*
 * Fetches category bundles and, on success, filters and sorts them into the fragment, picks a
 * selection and refreshes both lists. On failure it shows the error. Both paths stop the
 * swipe-refresh spinner. Cancellation is rethrown unreported, and getOrThrow rethrows any other
 * failure after it has been shown.
 */
package app.vod

import app.di.AppContainer
import app.model.VodBundle
import app.di.apiClient
import com.dralera.client.ui.vod.VodCategoryPlaylistFragment
import java.text.Collator
import java.util.concurrent.CancellationException

internal class LoadVodBundles(
    private val fragment: VodCategoryPlaylistFragment,
    private val forceRefresh: Boolean,
) {
    suspend operator fun invoke() {
        val result =
            try {
                Result.success(
                    VodBundle.listFrom(AppContainer.forContext(fragment.requireContext()).apiClient.fetchCategoryBundles())
                )
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                Result.failure(e)
            }
        result.onSuccess { list ->
            fragment.b.swipeRefresh.isRefreshing = false
            // Drops bundles with a negative id or a blank name and sorts the rest by locale-aware
            // name collation.
            fragment.bundles =
                list.filter { it.id >= 0L && !it.name.isBlank() }
                    .sortedWith(compareBy(Collator.getInstance()) { it.name })
            // With nothing left, the posters are cleared and the adapter and selection are not
            // touched.
            if (fragment.bundles.isEmpty()) {
                fragment.renderPosters(emptyList())
                return@onSuccess
            }
            val bundles = fragment.bundles
            fragment.selectedBundleId =
                fragment.selectedBundleId?.takeIf { id -> bundles.any { it.id == id } }
                    ?: bundles.first().id
            val visibleBundles = bundles.filter { !fragment.isHomeBundleName(it.name) }
            // If the selection is a home bundle, it moves to the first visible bundle, and it
            // stays put when none are visible. For example, [Home, Movies] with no prior selection
            // first picks Home, then moves to Movies.
            fragment.selectedBundleId =
                fragment.selectedBundleId?.takeIf { id -> visibleBundles.any { it.id == id } }
                    ?: visibleBundles.firstOrNull()?.id
                    ?: fragment.selectedBundleId
            val adapter = fragment.primaryAdapter
            adapter.items = visibleBundles.map { VodNavItem(it.id, it.name, ItemKind.CATEGORY, null) }
            adapter.selectedId = fragment.selectedBundleId
            adapter.notifyDataSetChanged()
            fragment.bindSecondaryByBundle(
                fragment.selectedCategoryId, forceReloadCategory = forceRefresh
            )
        }.onFailure {
            fragment.b.swipeRefresh.isRefreshing = false
            fragment.showLoadFailure(it)
        }.getOrThrow()
    }
}
