/*
 * Passes the given ApiException to the app container's error handler for the activity.
 */
package app.vod

import app.box.api.ApiException
import app.di.AppContainer
import com.dralera.client.ui.vod.VodDetailActivity

class VodDetailSaveJob(
    private val act: VodDetailActivity,
    private val err: ApiException
) {
    suspend fun run() {
        AppContainer.get(act).errorHandler.handle(err)
    }
}
