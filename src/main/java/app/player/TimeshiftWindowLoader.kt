package app.player

import app.di.AppContainer
import app.di.contentRepository
import com.dralera.client.ui.live.PlayerActivity
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope

/** Loads the timeshift window of the last seven days for a channel and runs the callbacks waiting for it. */
class TimeshiftWindowLoader(private val activity: PlayerActivity, private val channelId: Long) {
    suspend operator fun invoke(refreshScope: CoroutineScope) {
        val r = runCatching {
            // The window starts 604,800 s (7 × 24 × 3600) before now, never before epoch 0. A null
            // end leaves it open.
            val nowSec = System.currentTimeMillis() / 1000L
            val repo = AppContainer.get(activity).contentRepository
            repo.fetchTimeshift(
                channelId,
                from = maxOf(nowSec - 7 * 24 * 3600, 0L),
                to = null
            )
        }
        // Cleared before the callbacks run, so they see the load as finished.
        activity.timeshiftWindowLoading = false
        r.onSuccess { window ->
            // The user switched away from the channel while the window was loading.
            if (activity.liveChannelId != channelId) {
                activity.timeshiftWindowReadyCallbacks.clear()
                activity.remoteTimeshiftBeginPending = false
                return@onSuccess
            }
            activity.isTimeshift = true
            activity.timeshiftWindowStartSec = window.startSec
            activity.timeshiftEdgeSec = window.edgeSec
            activity.timeshiftLiveAvailable = window.liveAvailable
            activity.renderBottomProgramTimeline()
            // The list is copied and cleared before running, so a callback that queues another one
            // adds it for a later load instead of changing the list mid-iteration.
            activity.timeshiftWindowReadyCallbacks.toList().also { activity.timeshiftWindowReadyCallbacks.clear() }.forEach { it() }
        }
        // runCatching also catches cancellation, so a cancelled load lands here too. Waiting
        // callbacks are dropped, never run.
        r.onFailure {
            activity.timeshiftWindowReadyCallbacks.clear()
            activity.remoteTimeshiftBeginPending = false
            // A refused window is told, as a refused catch-up address is.
            if (it !is CancellationException) activity.showPlaybackNotice("时移地址获取失败: ${it.message}")
        }
        activity.timeshiftWindowLoading = false
    }
}
