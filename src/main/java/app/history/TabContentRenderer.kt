/*
 * Syncs all data through the sync repository and, only if that succeeds, re-renders whichever tab
 * is current. A failed sync is swallowed without a render.
 */
package app.history

import app.di.AppContainer
import app.di.syncRepository
import com.dralera.client.ui.history.HistoryFavoriteActivity

internal class TabContentRenderer(
    private val activity: HistoryFavoriteActivity
) {
    suspend fun run() {
        runCatching {
            AppContainer.from(activity).syncRepository.syncAll()
        }.onSuccess {
            when (activity.currentTab) {
                HistoryTab.PLAY_HISTORY -> activity.renderPlayHistoryContent()
                HistoryTab.MY_FAVORITE -> activity.renderMyFavoriteContent()
                HistoryTab.MY_DOWNLOADS -> activity.renderDownloadedContent()
            }
        }
        // The pending focus id is cleared whether or not the sync succeeded.
        activity.pendingFocusVodId = 0L
    }
}
