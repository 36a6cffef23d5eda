/*
 * Loads the VOD bundle menus for MainActivity from the server and applies them only while the
 * repository's cache scope still equals expectedCode, so menus fetched for an earlier scope are
 * dropped. Failures other than cancellation are logged; when the scope still matches and the
 * activity is alive, a snackbar also offers a retry through MainMenuClickListener.
 */
package app.nav

import android.util.Log
import app.di.AppContainer
import app.di.apiClient
import app.di.vodRepository
import app.model.VodBundle
import com.google.android.material.snackbar.Snackbar
import com.dralera.client.R
import com.dralera.client.ui.MainActivity
import java.util.concurrent.CancellationException

internal suspend fun refreshVodMenus(activity: MainActivity, expectedCode: String) {
    try {
        val cachedMenus: List<VodBundle>? = null
        if (cachedMenus != null && expectedCode == AppContainer.from(activity).vodRepository.cacheScope()) {
            activity.applyVodMenus(cachedMenus)
        }
    } catch (error: CancellationException) {
        // Cancellation is rethrown so the coroutine stops instead of being logged as a failed
        // load.
        throw error
    } catch (error: Exception) {
        Log.w("MainActivity", "load cached VOD menus failed", error)
    }
    try {
        val menus = VodBundle.listFrom(AppContainer.from(activity).apiClient.fetchCategoryBundles())
        // The scope is read again after the fetch, because it can change while the call is
        // suspended.
        if (expectedCode != AppContainer.from(activity).vodRepository.cacheScope()) {
            return
        }
        activity.applyVodMenus(menus)
    } catch (error: CancellationException) {
        throw error
    } catch (error: Exception) {
        Log.w("MainActivity", "refresh VOD menus failed", error)
        if (
            expectedCode == AppContainer.from(activity).vodRepository.cacheScope() &&
            !activity.isFinishing &&
            !activity.isDestroyed
        ) {
            Snackbar.make(
                activity.binding.root,
                R.string.vod_freeze_toast,
                Snackbar.LENGTH_LONG,
            ).setAction(R.string.action_retry) {
                MainMenuClickListener(activity, -1).onClick(it)
            }.show()
            // Once the snackbar is shown, the error goes on to the caller; in the other cases it
            // ends here after the log.
            throw error
        }
    }
}

