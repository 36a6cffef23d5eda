/*
 * Refreshes the search screen's cross-screen status text, then waits one second, repeating until
 * the given coroutine scope stops being active.
 */
package app.coroutines

import com.dralera.client.ui.search.SearchActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.isActive

internal class CrossScreenStatusUpdater(
    private val activity: SearchActivity
) {
    suspend fun run(scope: CoroutineScope) {
        while (scope.isActive) {
            activity.updateCrossScreenStatusText()
            kotlinx.coroutines.delay(1000)
        }
    }
}
