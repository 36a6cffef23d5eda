/*
 * Deletes one favourite after the compliance check. Only when the check completes without throwing
 * is the item removed locally and the activity notified; any failure shows a short toast and
 * leaves the favourite in place.
 */
package app.history

import android.widget.Toast
import app.di.AppContainer
import app.vod.VodFavorites
import com.dralera.client.R
import com.dralera.client.ui.history.HistoryFavoriteActivity

internal class HistoryItemDeleter(
    private val activity: HistoryFavoriteActivity,
    private val itemId: Long
) {
    suspend fun run() {
        runCatching {
            AppContainer.from(activity).compliance.checkDelete(
                itemId = itemId,
                unfavoriteOnly = false
            )
        }.onSuccess {
            VodFavorites.removeFavorite(activity, itemId)
            activity.afterItemDeleted(itemId)
        }.onFailure {
            Toast.makeText(activity, R.string.favorite_delete_failed, Toast.LENGTH_SHORT).show()
        }
    }
}
