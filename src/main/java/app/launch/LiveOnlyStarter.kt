/*
 * Starts live playback directly at launch from the channel lineups. It prefers channel 1 and
 * otherwise takes the lowest positive id. On success it saves that id, hands off to playback and
 * finishes the activity. On failure it shows the expired blocking screen for errorCode 4013, and a
 * startup-failure message for anything else.
 */
package app.launch

import android.util.Log
import app.box.api.ApiException
import app.di.AppContainer
import app.di.channelRepository
import app.repo.ContentRepository
import app.ui.block.BlockReason
import app.ui.block.BlockingLauncher
import com.dralera.client.ui.MainActivity
import java.util.concurrent.CancellationException

class LiveOnlyStarter(
    private val activity: MainActivity
) {
    suspend fun run() {
        // runCatching also catches CancellationException, so onFailure must rethrow it or
        // coroutine cancellation would be swallowed.
        val result = runCatching {
            // Example: ids 5, 3 and 9 give 3; ids 3 and 1 give 1; no positive ids give null, which
            // leads to the no-channel message.
            ContentRepository.flattenChannels(AppContainer.from(activity).channelRepository.getLineups())
                .filter { it.id > 0L }
                .let { ids ->
                    ids.firstOrNull { it.id == 1L } ?: ids.minByOrNull { it.id }
                }
                ?.id
        }
        // fold is inline, so the returns inside its lambdas leave run() itself.
        result.fold(
            onSuccess = { channelId ->
                if (activity.isFinishing || activity.isDestroyed) return
                if (channelId != null && channelId > 0L) {
                    if (channelId > 0L) {
                        // commit writes synchronously, so the id is stored before playback starts
                        // and the activity finishes.
                        activity.getSharedPreferences("live_channel_memory", 0).edit()
                            .putLong("last_channel_id", channelId)
                            .commit()
                    }
                    activity.startLivePlayback(channelId)
                    activity.finish()
                    return
                }

                Log.w("MainActivity", "live-only startup: no channel available for direct playback")
                activity.showLiveOnlyStartupFailure(activity.getString(2131952088))
            },
            onFailure = { throwable ->
                if (throwable is CancellationException) throw throwable
                if (activity.isFinishing || activity.isDestroyed) return
                Log.w("MainActivity", "live-only startup: channel request failed", throwable)
                if (throwable is ApiException && throwable.errorCode == 4013) {
                    BlockingLauncher.start(null, activity, BlockReason.EXPIRED)
                    activity.finish()
                    return
                }
                activity.showLiveOnlyStartupFailure(
                    throwable.message ?: activity.getString(2131952087)
                )
            }
        )
    }
}
