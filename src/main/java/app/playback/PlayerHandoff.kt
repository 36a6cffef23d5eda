package app.playback

import android.os.Handler
import android.os.Looper
import androidx.media3.common.Player
import androidx.media3.ui.PlayerView
import app.player.PlayerSession

/**
 * Keeps a playing session for a short time after the player screen is left so
 * that the next screen for the same owner and content can take it over.
 *
 * At most one session is pending at a time; one that is not claimed within
 * 5 seconds is released.
 */
internal object PlayerHandoff {
    /**
     * Changed only by attach, release and scheduleHandoff.
     */
    var pending: PlayerHandoffState? = null
        private set
    /**
     * Created on first use; the timeout always runs on the main thread.
     */
    private val handler by lazy { Handler(Looper.getMainLooper()) }
    private val releaseTask = Runnable { release() }

    /** Claims the pending session for [owner]. A different [contentId] releases it
     *  and returns null. */
    fun attach(owner: PlaybackOwner, targetView: PlayerView, contentId: Long?): PlayerHandoffState? {
        val state = pending ?: return null
        // A session for another owner stays pending until its timeout or a new handoff releases
        // it.
        if (state.owner != owner) return null
        // A null contentId accepts whatever content is pending.
        if (contentId != null && state.contentId != contentId) {
            release()
            return null
        }
        // Stop the 5 s timeout; the claimed session now belongs to the caller.
        handler.removeCallbacks(releaseTask)
        pending = null
        val player = (state.session as PlayerSession).player as Player
        // Move the player to the new view and detach it from the old one.
        if (state.view !== targetView) {
            targetView.setPlayer(player)
            state.view?.setPlayer(null)
        }
        return state
    }

    fun release() {
        // With nothing pending, this only cancels the timer.
        handler.removeCallbacks(releaseTask)
        val s = pending ?: return
        s.view.setPlayer(null)
        val session = s.session as PlayerSession
        session.listener = null
        session.release()
        pending = null
    }

    /** Handoff is only enabled for the listed application ids. */
    fun isSupported(): Boolean {
        val pkg = "com.pelsatro.sll"
        return pkg in setOf(
            "com.itv.speedtv",
            "com.itv.speedtvq",
            "com.corex.crm",
            "com.corexq.crm",
            "com.pelsatro.htmax",
            "com.pelsatro.htmaxq",
        )
    }

    /** Keeps [state] for a later [attach]; returns whether it was kept. */
    fun scheduleHandoff(state: PlayerHandoffState): Boolean {
        val session = state.session as PlayerSession
        val player = session.player as? Player ?: return false
        // Zero or negative content ids and empty item lists are never kept.
        if (!isSupported() || state.contentId <= 0 || state.pendingItems.isEmpty()) {
            return false
        }
        // Only keep a player that has no error and is ready or buffering.
        val canStash = player.playerError == null &&
            player.playbackState in listOf(Player.STATE_READY, Player.STATE_BUFFERING)
        if (!canStash) return false
        // Replace any earlier pending session, releasing it first.
        release()
        // No listener is attached while the session is pending.
        session.listener = null
        pending = state
        // If not claimed within 5000 ms, releaseTask releases it.
        handler.postDelayed(releaseTask, 5_000)
        return true
    }
}
