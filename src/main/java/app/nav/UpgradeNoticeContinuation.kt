/*
 * Reports an upgrade notice stage to the API. Variant 2 maps to download_start and any other to
 * notified. Variant 0 is force and any other is optional.
 */
package app.nav

import android.util.Log
import app.di.AppContainer
import com.dralera.client.ui.MainActivity
import java.util.concurrent.CancellationException

internal suspend fun MainActivity.reportUpgradeNotice(notifyId: Int, variant: Int) {
        val api = AppContainer.from(this).apiRepository
        val stage = if (variant == 2) "download_start" else "notified"
        val level = if (variant == 0) "force" else "optional"
        try {
            api.reportUpgrade(stage, notifyId, level)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            if (variant == 2) Log.w("MainActivity", "report upgrade download_start failed", e)
        }
    }
