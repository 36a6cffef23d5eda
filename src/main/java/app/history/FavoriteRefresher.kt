/*
 * Re-checks every favourite by running HistoryEntryStatusLoader for it. Each batch of items loads
 * concurrently, and the whole batch is awaited before the next one starts. If any loader returns
 * true, the favourites tab is re-rendered once after all batches finish. The changed flag is
 * written only between batches, never inside the async blocks.
 */
package app.history

import app.vod.FavoriteVodItem
import com.dralera.client.ui.history.HistoryFavoriteActivity
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope

internal class FavoriteRefresher(
    private val items: List<FavoriteVodItem>,
    private val activity: HistoryFavoriteActivity,
    private val concurrency: Int = 3
) {
    companion object {
        suspend fun refresh(context: HistoryFavoriteActivity, items: List<FavoriteVodItem>, concurrency: Int = 3) =
            FavoriteRefresher(items, context, concurrency).run()
    }

    suspend fun run() {
        var changed = false
        // coroutineScope waits for every child; if one loader throws, the remaining loads are
        // cancelled and the error reaches the caller.
        coroutineScope {
            // Loads run concurrently in batches of three.
            items.chunked(concurrency).forEach { batch ->
                val results = batch.map { item ->
                    async {
                        HistoryEntryStatusLoader(activity, item).run()
                    }
                }.awaitAll()
                if (results.any { it }) {
                    changed = true
                }
            }
        }
        if (changed && activity.currentTab == HistoryTab.MY_FAVORITE && !activity.isFinishing && !activity.isDestroyed) {
            activity.renderMyFavoriteContent()
        }
    }
}
