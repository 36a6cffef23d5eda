/*
 * Runs one of two tasks chosen by kind. A kind of 0 readies the auth context; any other value
 * fetches system notices and renders them as the home marquee.
 */
package com.dralera.client.ui.itv

import app.box.api.BoxApiClient
import app.model.SystemNotice
import app.di.AppContainer
import app.di.apiRepository
import app.di.authContext

class ItvSystemNoticeLoader(
    private val activity: ItvHomeActivity,
    private val kind: Int,
) {
    suspend fun load() {
        when (kind) {
            0 -> AppContainer.from(activity).authContext.ensureReady()
            else -> {
                // The cast requires the repository's api to be a BoxApiClient.
                val repo =
                    AppContainer.from(activity).apiRepository.api as
                        BoxApiClient
                // On failure the render is skipped and getOrThrow rethrows the error to the
                // caller.
                runCatching { repo.fetchNotices() }
                    .onSuccess { notices ->
                        activity.renderSystemNoticeMarquee(SystemNotice.listFrom(notices))
                    }
                    .getOrThrow()
            }
        }
    }
}
