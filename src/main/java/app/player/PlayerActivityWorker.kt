/*
 * Wraps PlayerActivity's network requests, each resolving its API from the activity's
 * AppContainer.
 */
package app.player

import app.box.api.BoxApiClient
import app.box.api.WorkMode
import com.dralera.client.ui.live.PlayerActivity
import app.di.AppContainer
import app.di.apiRepository
import app.di.boxApi
import app.util.RequestRunner

/**
 * PlayerActivity 的后台请求。
 */
suspend fun PlayerActivity.runBackgroundFeedbackCheck(): Any? =
        RequestRunner.execute(WorkMode.BACKGROUND) {
            // The label names the activity explicitly as the AppContainer lookup key inside the
            // lambda.
            AppContainer.of(this@runBackgroundFeedbackCheck).boxApi.fetchPlaybackFeedbackEnabled()
        }

suspend fun PlayerActivity.loadNotices(): Any? {
    // The cast throws ClassCastException if the repository's api is not a BoxApiClient.
    val api = AppContainer.of(this).apiRepository.api as BoxApiClient
    return api.fetchNotices()
}

suspend fun PlayerActivity.loadUpgrade(): Any? {
    val api = AppContainer.of(this).apiRepository.api as BoxApiClient
    return api.checkUpgrade()
}
