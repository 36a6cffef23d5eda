/*
 * Runs an endless heartbeat that waits a backoff-adjusted interval. After each wait it sends a
 * progress report only when the cooldown is over, the session is active or paused, the stop
 * condition allows it and no error is pending.
 */
package app.player

import android.util.Log
import app.box.api.ApiException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import java.util.concurrent.CancellationException

class ProgressLoopJob(private val session: PlaybackSession) {

    private val nextProgressInterval: Long
        get() = (AuthConfig.interval().coerceIn(30, 3600)) * 1000L

    suspend fun run(scope: CoroutineScope) {
        if (!scope.isActive) return
        delay(session.progressTracker.computeBackoff(nextProgressInterval))
        while (true) {
            if (
                session.progressTracker.isCooldownOver() &&
                (session.active || session.paused) &&
                session.stopCondition.invoke() &&
                session.sessions.pendingError.value == null
            ) {
                try {
                    session.jobs.runTask(PeriodicTickJob(session)::invoke)
                    // A success resets the retry count; a failure goes to handleError, which feeds
                    // the next computed backoff.
                    session.progressTracker.attempt = 0
                } catch (e: CancellationException) {
                    throw e
                } catch (e: Exception) {
                    session.progressTracker.handleError(e)
                    Log.w("PlaybackProgress", "Progress retained until a later tick", e)
                    if (e is ApiException) session.sessions.handleApiError(e)
                }
            }
            if (!scope.isActive) break
            delay(session.progressTracker.computeBackoff(nextProgressInterval))
        }
    }
}
