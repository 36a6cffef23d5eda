/*
 * Loads the channel lineup in two passes. It first renders the latest list at once, then fetches a
 * refreshed list. It renders the refreshed list when nothing was shown yet, or re-renders only
 * when its mapped snapshot differs. Silent mode hides loading and error text, logs failures
 * instead, and resets channelsPreloadStarted.
 */
package app.player

import android.util.Log
import android.view.View
import app.box.api.ApiException
import app.di.AppContainer
import com.dralera.client.R
import com.dralera.client.ui.live.PlayerActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class LineupLoader(
    private val activity: PlayerActivity,
    private val onLoaded: () -> Unit,
    private val silent: Boolean,
) {
    suspend fun load() {
        var rendered = false
        // A failure or a null result both become an empty list, which takes the loading-message
        // path.
        val latest = runCatching { AppContainer.forContext(activity).contentRepository.getLatestVod() }.getOrNull().orEmpty()
        if (latest.isEmpty()) {
            if (!silent) {
                activity.b.detailText15.visibility = View.VISIBLE
                activity.b.detailText15.text = activity.getString(R.string.player_channel_loading)
                activity.b.rowLayoutTwo.postDelayed(ActionRunnable(activity, 8), 1500L)
            }
        } else {
            activity.renderLineupPartitions(latest, onLoaded)
            rendered = true
        }
        val refreshed = runCatching { AppContainer.forContext(activity).contentRepository.refreshVodList() }
        val refreshedList = refreshed.getOrNull()
        if (!refreshedList.isNullOrEmpty()) {
            if (rendered) {
                // The snapshot is built on the Default dispatcher, off the caller's context, and
                // is compared before re-rendering to avoid redundant redraws.
                val mapped = withContext(Dispatchers.Default) {
                    buildLineupSnapshot(refreshedList)
                }
                if (!activity.hasSameLineupSnapshot(mapped)) {
                    activity.renderMappedLineup(mapped, if (silent) DiffCallback.SILENT else null)
                }
            } else {
                activity.renderLineupPartitions(refreshedList, onLoaded)
            }
        }
        val error = refreshed.exceptionOrNull()
        // On error, silent mode only logs it. A non-silent load that rendered nothing shows the
        // overlay and message. If something was already rendered, the error is only logged.
        if (error != null) {
            if (silent) {
                activity.channelsPreloadStarted = false
                Log.w("PlayerActivity", "silent lineup preload failed", error)
            } else if (!rendered) {
                activity.b.lineupOverlay?.visibility = View.VISIBLE
                // The code is an empty string when the error is not an ApiException.
                val code = (error as? ApiException)?.errorCode ?: ""
                activity.b.detailText15.visibility = View.VISIBLE
                activity.b.detailText15.text = "频道加载失败: $code ${error.message}"
            } else {
                Log.w("PlayerActivity", "silent lineup refresh failed", error)
            }
        }
    }
}
