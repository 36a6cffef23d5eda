package app.player

import app.di.AppContainer
import app.di.contentRepository
import com.dralera.client.ui.live.PlayerActivity
import app.model.TimeshiftWindow

/**
 * Fetches the timeshift window of a channel covering the seven days before [nowSec].
 */
class TimeshiftWindowFetch(private val activity: PlayerActivity, private val channelId: Long, private val nowSec: Long) {
    suspend operator fun invoke(): TimeshiftWindow {
        val repo = AppContainer.get(activity).contentRepository
        // Example: nowSec 1,000,000 gives from = 395,200. A nowSec under 604,800 gives from = 0.
        return repo.fetchTimeshift(
            channelId,
            from = maxOf(nowSec - 7 * 24 * 3600, 0L),
            to = null
        )
    }
}
