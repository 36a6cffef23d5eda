/*
 * Finds the first valid channel and saves its id as the remembered live channel. It then starts
 * live playback for that channel and finishes the activity when returnToItvHome is set.
 */
package app.nav

import android.content.Context
import app.di.AppContainer
import app.player.PlaybackManager
import com.dralera.client.ui.MainActivity

internal suspend fun MainActivity.restoreLastChannel() {
        val vodRepository = AppContainer.from(this).vodRepository
        val channelId = PlaybackManager.findFirstValidChannelId(vodRepository) ?: return
        if (channelId > 0L) {
            getSharedPreferences("live_channel_memory", Context.MODE_PRIVATE)
                .edit()
                .putLong("last_channel_id", channelId)
                .commit()
        }
        // This is checked after the suspending lookup because the activity may have closed in the
        // meantime.
        if (isFinishing || isDestroyed) return
        startLivePlayback(channelId)
        if (returnToItvHome) {
            finish()
        }
    }
