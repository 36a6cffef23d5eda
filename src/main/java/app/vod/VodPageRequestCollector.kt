/*
 * Carries the toast returned for each result state into the next call, and cancels the last one
 * when collection stops.
 */
package app.vod

import android.widget.Toast
import com.dralera.client.ui.vod.VodCategoryPlaylistFragment

class VodPageRequestCollector(
    private val fragment: VodCategoryPlaylistFragment
) {
    suspend fun collect() {
        var toast: Toast? = null
        try {
            fragment.pageRequests.resultState.collect { resultState ->
                toast = fragment.categoryId.toCore(resultState, toast)
            }
        } finally {
            toast?.cancel()
        }
    }
}
