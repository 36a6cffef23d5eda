/*
 * Calls syncVod with false for itemId through the sync repository. Only if that call succeeds is
 * the item removed from local favorites and the activity told; otherwise a failure toast is shown.
 */
package app.history

import android.widget.Toast
import app.di.AppContainer
import app.di.syncRepository
import app.vod.FavoritesStore
import com.dralera.client.R
import com.dralera.client.ui.history.HistoryFavoriteActivity
import kotlin.coroutines.cancellation.CancellationException

class DeleteHistoryItemJob(
    val activity: HistoryFavoriteActivity,
    val itemId: Long,
) {
    suspend operator fun invoke() {
        val isSuccess = runCatching {
            AppContainer.from(activity).syncRepository.syncVod(itemId, false)
        }.onFailure { if (it is CancellationException) throw it }.isSuccess

        if (isSuccess) {
            FavoritesStore.removeFavorite(activity, itemId)
            activity.afterItemDeleted(itemId)
        }

        if (isSuccess.not()) {
            Toast.makeText(activity, R.string.favorite_delete_failed, Toast.LENGTH_SHORT).show()
        }
    }
}
