/*
 * Starts the login data prefetch and the top-rated content load together in the given scope, then
 * awaits both. A failure in either is rethrown by its await.
 */
package startup

import app.startup.AppContainer
import com.dralera.client.ui.login.LoginActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async

private suspend fun LoginActivity.startupCheck(
    scope: CoroutineScope,
    activity: LoginActivity,
): Boolean {
    val prefetchJob = scope.async { activity.prefetchLoginData() }
    val contentJob = scope.async { AppContainer.get(activity).contentRepository.loadTopRated() }
    val prefetched = prefetchJob.await()
    val loaded = contentJob.await()
    // True if the prefetch returned anything, or if any loaded item has at least one stream.
    return prefetched.isNotEmpty() || loaded.any { it.streams.isNotEmpty() }
}
