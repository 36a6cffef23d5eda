/*
 * Searches VOD for the query and shows up to 20 results in the activity's adapter. It focuses the
 * results list only when there are results.
 */
package app.player

import androidx.recyclerview.widget.RecyclerView
import app.di.AppContainer
import app.di.contentRepository
import com.dralera.client.ui.live.PlayerActivity

/**
 * Owns a single voice-search result pass.
 */
class VoiceSearchJob(
    private val activity: PlayerActivity,
    private val rvVodResults: RecyclerView,
    private val query: String,
) {
    suspend fun run() {
        val results = runCatching {
            AppContainer.of(activity).contentRepository.searchVod(query).take(20)
        }.getOrDefault(emptyList())
        activity.voiceVodResultsAdapter?.let { a -> a.items = results; a.notifyDataSetChanged() }
        if (results.isNotEmpty()) { rvVodResults.post { rvVodResults.requestFocus() } }
    }
}
