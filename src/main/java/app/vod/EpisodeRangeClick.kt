/*
 * Handles a click on an episode range button by highlighting that range, re-rendering the episode
 * rows and then scrolling to the range's row.
 */
package app.vod

import android.util.Log
import android.view.View
import app.common.ScrollToRowRunnable
import app.model.VodEpisode
import com.dralera.client.ui.vod.VodDetailActivity

class EpisodeRangeClick(
    private val rangeIndex: Int,
    private val activity: VodDetailActivity,
    private val episodes: List<VodEpisode>,
    private val rows: ArrayList<View>,
    private val rowIndices: IntArray
) : () -> Unit {
    override fun invoke() {
        Log.w("BackTrace", "range button clicked: index=$rangeIndex selectedRange=${activity.selectedEpisodeRangeIndex}")
        VodDetailActivity.applyRangeHighlight(activity, episodes, rows, rangeIndex)
        activity.renderEpisodeRows()
        // Posting runs the scroll on a later main-thread pass, after renderEpisodeRows has
        // returned.
        activity.binding.rangeContainer.post(ScrollToRowRunnable(rowIndices, rangeIndex, activity, 6))
    }
}
