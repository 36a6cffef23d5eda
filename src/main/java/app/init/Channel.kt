package app.init

import android.util.Log
import app.box.api.BoxApiClient
import app.login.flow.AppConstants
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

/**
 * The start-up warm-up on the IO dispatcher: asks the failover config for the backend (the
 * answer goes to the client's failover callback) and loads the cached lineups into memory.
 */
class Channel(private val bootstrap: AppBootstrap, completion: Continuation<*>?) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        runCatching { BoxApiClient.refreshFailoverConfig(bootstrap.client, AppConstants.registrationFile) }
            .onFailure { Log.w("AppBootstrap", "failover config skipped: ${it.message}") }
        runCatching { bootstrap.dataLoader.getCachedLineups() }
    }
}
