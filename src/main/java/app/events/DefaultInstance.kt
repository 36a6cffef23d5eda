package app.events

import app.box.api.BoxApiClient
import app.box.api.WorkMode
import app.util.RequestRunner
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

/**
 * The heartbeat: once [resume] is called (after a login) it posts /heartbeat every interval the
 * server names (900 s by default). A rotated token goes to [onToken], a reset instance to
 * [onInstanceReset], the config version to [onConfigVersion].
 */
class DefaultInstance(
    private val client: BoxApiClient,
    private val onToken: (String) -> Any?,
    private val onInstanceReset: () -> Any?,
    private val scope: CoroutineScope,
    private val onConfigVersion: (String?) -> Any?,
) {
    @Volatile
    @JvmField
    var enabled: Boolean = false

    @Volatile
    @JvmField
    var pending: Job? = null

    @Synchronized
    fun resume() {
        enabled = true
        if (pending?.isActive == true) return
        pending = scope.launch {
            while (isActive && enabled) {
                // Background work: the request engine retries a failed beat with back-off.
                val intervalSec = runCatching { RequestRunner.execute(WorkMode.BACKGROUND) { beat() } }.getOrDefault(900L)
                delay(intervalSec.coerceAtLeast(30L) * 1000L)
            }
        }
    }

    fun pause() {
        enabled = false
        pending?.cancel()
    }

    /** One heartbeat; returns the interval until the next one in seconds. */
    suspend fun beat(): Long {
        val answer = client.sendHeartbeat()
        answer.optString("token").takeIf { it.isNotBlank() && it != client.accessToken }?.let {
            client.accessToken = it
            onToken(it)
        }
        if (answer.optBoolean("instance_reset")) onInstanceReset()
        onConfigVersion(answer.optString("config_version").ifBlank { null })
        return answer.optLong("heartbeat_interval_seconds", 900L)
    }
}
