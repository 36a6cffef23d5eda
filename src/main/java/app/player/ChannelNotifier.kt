/*
 * Sends a "notified" upgrade report for one channel number through the API repository, and
 * runCatching discards any failure so callers never receive an exception.
 */
package app.player

import app.di.AppContainer
import app.di.apiRepository
import com.dralera.client.ui.live.PlayerActivity

class ChannelNotifier(
    private val activity: PlayerActivity,
    private val channelNumber: Int,
) {
    suspend fun notifyChannel() {
        runCatching {
            AppContainer.forContext(activity).apiRepository.sendUpgradeReport(
                "notified",
                channelNumber,
                "optional",
            )
        }
    }
}
