/*
 * Runs a full sync through the sync repository and re-renders whichever tab is current only when
 * the sync succeeded. Afterwards it clears pendingFocusVodId, whether or not the sync succeeded.
 */
package app.history

import app.di.AppContainer
import com.dralera.client.ui.history.HistoryFavoriteActivity

class RenderTabJob(
    val activity: HistoryFavoriteActivity,
) {
    suspend operator fun invoke() {
        val isSuccess = runCatching {
            AppContainer.from(activity).syncRepository.syncAll()
        }.isSuccess

        if (isSuccess) {
            when (activity.currentTab) {
                HistoryTab.PLAY_HISTORY -> activity.renderPlayHistoryContent()
                HistoryTab.MY_FAVORITE -> activity.renderMyFavoriteContent()
            }
        }
        activity.pendingFocusVodId = 0L
    }
}
