/*
 * Polls the session state up to ten times. A valid session ends the loop at once. A blocked
 * session is logged and handed to backgroundSessionCheck on the main dispatcher.
 */
package startup

import android.content.Context
import android.util.Log
import app.startup.AppContainer
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

private suspend fun startupSessionCheckLoop(
    appContainer: AppContainer,
    context: Context,
) {
    val maxAttempts = 10
    repeat(maxAttempts) {
        val state = StartupSessionUtils.fetchSessionState(appContainer)
        when (state) {
            ValidSession -> return
            is BlockedSession -> {
                Log.w("StartupSession", "background session check blocked reason=${state.reason}")
                withContext(Dispatchers.Main) {
                    backgroundSessionCheck(context, state)
                }
                return
            }
            // A retry waits up to 20 s for connectivity before the next attempt. After ten retries
            // the loop ends without any action.
            RetrySession -> StartupSessionUtils.waitForNetwork(context, 20_000L)
        }
    }
}
