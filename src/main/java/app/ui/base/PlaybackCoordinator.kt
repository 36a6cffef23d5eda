package app.ui.base

import app.box.api.BoxApiClient
import app.repo.TimestampHolder

/**
 * Player-side link to the backend. A stream that the lineup still names but that fails marks the
 * lineup stale: the next lineup refresh then bypasses the server's cache (TimestampHolder).
 */
class PlaybackCoordinator(@JvmField val client: BoxApiClient, @JvmField val cachePolicy: TimestampHolder) {
    fun markLineupStale() {
        cachePolicy.lastTimestamp = cachePolicy.context.invoke()
    }
}
