/*
 * Keeps at most one playing ExoPlayer-backed PlaybackHolder aside so another screen can take it
 * over. transfer stores a healthy, playing holder and schedules its release after 5 seconds. claim
 * hands it to a matching destination and moves the player onto the target view. releaseHandoff
 * frees whatever is held. All three share pendingHandoff and the delayed dismissRunnable, so each
 * path cancels or schedules that runnable.
 */
package app.player

import androidx.media3.common.Player
import androidx.media3.ui.PlayerView
import app.playback.listener.ExoPlayerEngine
import com.dralera.client.BuildConfig
import java.util.Objects

/**
 * 让 app 的 ExoPlayer 在多实例间转移。
 */
object PlayerHandoff {
    private val handler by lazy { ValueProvider.MAIN_HANDLER.invoke() as android.os.Handler }
    private var pendingHandoff: PlaybackHolder? = null

    private val dismissRunnable = Runnable {
        releaseHandoff()
    }

    /** 是否启用 PlayerHandoff：仅限白名单内的应用 ID */
    fun isPlayerEnabledForApp(): Boolean {
        // Returns true only when BuildConfig.APPLICATION_ID is in the set; the set is built anew
        // on each call.
        return setOf(
            "com.example.appone",
            "com.example.apponeq",
            "com.example.apptwo",
            "com.example.apptwoq",
            "com.example.appthree",
            "com.example.appthreeq",
            // This build's application id (the list above names the other builds').
            "com.dralera.client",
        ).contains(BuildConfig.APPLICATION_ID)
    }

    /** Whether a held player waits to be claimed. */
    fun hasPreview(): Boolean = pendingHandoff != null

    /** 挂起 app Player，5 秒内未被取走则释放 */
    fun transfer(holder: PlaybackHolder): Boolean {
        val engine = holder.engine as ExoPlayerEngine
        val player = engine.exoPlayer as? Player ?: return false
        if (!isPlayerEnabledForApp()) return false
        // A holder is kept only if it has a positive channel id and at least one URL, and its
        // player has no error and is ready or buffering.
        if (holder.channelId <= 0 || holder.urls.isEmpty()) return false
        if (player.playerError == null &&
            listOf(Player.STATE_READY, Player.STATE_BUFFERING).contains(player.playbackState)
        ) {
            // Any earlier holder is released first, which keeps the single slot. onError is
            // cleared so the held engine reports no errors while it waits.
            releaseHandoff()
            engine.onError = null
            pendingHandoff = holder
            handler.postDelayed(dismissRunnable, 5000L)
            Objects.toString(holder.destination)
            return true
        }
        return false
    }

    /** 取出 pending，挂到 view，cancel dismiss。匹配 destination+channelId。 */
    fun claim(target: DisplayMode, targetView: PlayerView, expectedChannelId: Long?): PlaybackHolder? {
        val holder = pendingHandoff ?: return null
        // A different destination leaves the holder pending for its own claimer, while a wrong
        // channel releases it at once.
        if (holder.destination != target) return null
        if (expectedChannelId != null && holder.channelId != expectedChannelId) {
            releaseHandoff()
            return null
        }
        handler.removeCallbacks(dismissRunnable)
        pendingHandoff = null
        val p = (holder.engine as ExoPlayerEngine).exoPlayer as Player
        val fromView = holder.sourceView
        // When the source and target are the same view, the player stays attached as it is.
        if (fromView !== targetView) {
            targetView.player = p
            fromView?.player = null
        }
        target.toString()
        return holder
    }

    fun releaseHandoff() {
        handler.removeCallbacks(dismissRunnable)
        pendingHandoff?.let {
            it.sourceView.player = null
            val engine = it.engine as ExoPlayerEngine
            engine.onError = null
            engine.release()
        }
        pendingHandoff = null
    }
}
