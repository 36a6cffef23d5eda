package app.player

import android.util.Log
import com.dralera.client.ui.live.PlayerActivity
import kotlinx.coroutines.delay

// Switches to the backup edge when the primary edge has not started playing within 5 seconds.
suspend fun startupTimeoutFallback(activity: PlayerActivity, sessionSeq: Long) {
    delay(5_000)
    if (activity.isFinishing || activity.isDestroyed) return
    // stale check: if a newer playSessionSeq has been issued (new tune/retry), abort this fallback
    if (sessionSeq != activity.playSessionSeq) return
    // Act only while still on the primary edge and a backup exists; otherwise another path already
    // switched, or there is no backup.
    if (activity.edgeIdx != 0 || activity.candidates.size < 2) return

    activity.edgeIdx = 1 // switch to first backup edge
    activity.showPlaybackNotice("主线路起播超时，快速切备用边缘…")
    Log.w("PlayerActivity", "startup-timeout-fallback delayMs=5000 target=${activity.target}")
    // Index 1 is valid because the size check above requires at least two candidates.
    activity.startPlayback(activity.candidates[activity.edgeIdx], true)
}
