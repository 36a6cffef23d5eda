/*
 * Sends a download_start upgrade report for the given version code, marked optional. Any failure,
 * including getting the API repository, is logged as a warning and not rethrown.
 */
package app.login.flow

import android.util.Log
import app.di.AppContainer
import app.di.apiRepository
import com.dralera.client.ui.login.LoginActivity

internal suspend fun ReportDownloadStartTask(versionCode: Int, activity: LoginActivity) {
    runCatching {
        val api = AppContainer.from(activity).apiRepository
        api.sendUpgradeReport("download_start", versionCode, "optional")
    }.onFailure { error ->
        Log.w("LoginActivity", "report upgrade download_start failed", error)
    }
}
