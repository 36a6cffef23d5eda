/*
 * Delegates a refresh after an API error to the container's detail refresher.
 */
package app.vod

import app.api.ApiException
import app.di.AppContainer
import com.dralera.client.ui.vod.VodDetailActivity

suspend fun VodDetailActivity.refreshVodDetail(error: ApiException) {
    AppContainer.from(this).detailRefresher.refresh(error)
}
