/*
 * Collects the view model's state for the detail screen. A favorite in the state updates the
 * button; otherwise the plain favorite label is shown. A non-null detail is stored before
 * bindState runs, so bindState sees it.
 */
package app.vod

import com.dralera.client.R
import com.dralera.client.ui.vod.VodDetailActivity

class VodStateCollector(private val activity: VodDetailActivity) {
    suspend fun collect() {
        activity.vm.state.collect { state ->
            state.favorite?.let { activity.updateFavoriteButtonState(it.vodId) } ?: activity.b.favoriteButton.setText(activity.getString(R.string.favorite))
            state.detail?.let { activity.detail = it }
            activity.bindState(state)
        }
    }
}
