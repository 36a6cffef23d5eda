/*
 * Handles a click on an episode range button by logging the previous range, highlighting the
 * chosen one, rebuilding the episode rows and then focusing the range.
 */
package app.vod

import android.util.Log
import android.widget.LinearLayout
import com.dralera.client.ui.vod.VodDetailActivity

class EpisodeRangeClickListener(
    private val startIndex: Int,
    private val activity: VodDetailActivity,
    private val episodeRowSlots: List<LinearLayout>,
    private val episodeRangeRowSlots: ArrayList<LinearLayout>,
    private val episodeRangeColumnSlots: IntArray,
) : () -> Unit {
    override fun invoke() {
        val previous = activity.selectedEpisodeRangeIndex
        Log.w("BackTrace", "range button clicked: index=$startIndex selectedRange=$previous")
        activity.applyRangeHighlight(episodeRowSlots, episodeRangeRowSlots, startIndex)
        activity.renderEpisodeRows()
        // The focus call is posted to the range list so it runs after this click handling, once
        // the rebuilt rows can be laid out.
        activity.b.episodeRangeList.post {
            activity.focusRangeAfterLayout(episodeRangeColumnSlots, startIndex)
        }
    }
}
