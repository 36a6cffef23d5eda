/*
 * Picks a channel for live-only startup, preferring id 1 and otherwise the smallest positive id.
 * It saves that id, starts playback and closes this activity. A failure either redirects to the
 * blocking screen or shows a startup failure message.
 */
package app.nav

import android.content.Context
import android.util.Log
import app.di.AppContainer
import app.ui.block.BlockReason
import app.ui.block.launchForReason
import com.dralera.client.R
import com.dralera.client.ui.MainActivity
import com.dralera.client.ui.block.BlockingActivity
import app.box.api.ApiException
import java.util.concurrent.CancellationException

internal suspend fun MainActivity.startLiveOnly() {
        val channelId = try {
            val vodRepository = AppContainer.from(this).vodRepository
            val validChannels = vodRepository.fetchAllVod().filter { it.id > 0L }
            // For ids [0, 5, 3], id 0 is filtered out and no id 1 exists, so 3 is chosen. An empty
            // list yields null.
            validChannels.firstOrNull { it.id == 1L }?.id
                ?: validChannels.minByOrNull { it.id }?.id
        } catch (e: CancellationException) {
            // Rethrown so that coroutine cancellation is not reported as a startup failure.
            throw e
        } catch (throwable: Throwable) {
            if (isFinishing || isDestroyed) return
            Log.w("MainActivity", "live-only startup: channel request failed", throwable)
            // errorCode 4013 opens the blocking screen with BlockReason.EXPIRED instead of the
            // failure message.
            if ((throwable as? ApiException)?.errorCode == 4013) {
                BlockingActivity.launchForReason(this, BlockReason.EXPIRED)
                finish()
                return
            }
            showLiveOnlyStartupFailure(throwable.message ?: getString(R.string.common_network_timeout))
            return
        }
        // Checked again after the suspending fetch, since the activity may have been closed
        // meanwhile.
        if (isFinishing || isDestroyed) return
        if (channelId != null && channelId > 0L) {
            // commit writes synchronously, so the id is stored before playback starts and this
            // activity finishes.
            getSharedPreferences("live_channel_memory", Context.MODE_PRIVATE)
                .edit()
                .putLong("last_channel_id", channelId)
                .commit()
            startLivePlayback(channelId)
            finish()
            return
        }
        Log.w("MainActivity", "live-only startup: no channel available for direct playback")
        showLiveOnlyStartupFailure(getString(R.string.livetv_channel_disconnected))
    }
