/*
 * Loads the VOD category data once without forcing a refresh, so filter options are ready later;
 * any failure is logged and never rethrown.
 */
package app.coroutines

import android.util.Log
import app.di.AppContainer
import com.dralera.client.ui.search.SearchActivity
import kotlinx.coroutines.CoroutineScope

internal class FilterOptionsWarmer(
    private val activity: SearchActivity
) {
    suspend fun run(scope: CoroutineScope) {
        runCatching { AppContainer.forActivity(activity).dataLoader.getVodCategory(forceRefresh = false, null) }
            .onFailure { Log.w("BackTrace", "warmup filter options failed", it) }
    }
}
