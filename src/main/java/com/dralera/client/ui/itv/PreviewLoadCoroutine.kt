package com.dralera.client.ui.itv

import android.view.View
import app.di.AppContainer
import app.di.contentRepository
import app.player.PlaybackManager
import app.player.PlayerEngine
import app.playback.listener.ExoPlayerEngine
import app.repo.ContentRepository
import kotlinx.coroutines.CoroutineScope

/**
 * Loads the Corex home's live preview: the last channel (or, without one, the lineup's first) is
 * looked up in the lineup, its primary and backup URLs become the preview's, and the primary one
 * starts in [engine]. A channel without URLs leaves the card without a picture.
 */
class PreviewLoadCoroutine(
    private val activity: CorexHomeActivity,
    private val engine: PlayerEngine,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val repository = AppContainer.from(activity).contentRepository
        val channels = ContentRepository.flattenChannels(repository.getLineups())
        val wantedId = activity.previewChannelId.takeIf { it > 0L }
            ?: PlaybackManager.loadLastChannelId(activity, repository)
        val channel = channels.firstOrNull { it.id == wantedId } ?: channels.firstOrNull()
        val urls = listOfNotNull(
            channel?.streamUrl?.takeIf { it.isNotBlank() },
            channel?.backupUrl?.takeIf { it.isNotBlank() },
        )
        if (channel == null || urls.isEmpty()) {
            activity.livePreviewLoading.visibility = View.GONE
            return
        }
        activity.previewChannelId = channel.id
        activity.previewUrls = urls
        activity.previewPrimaryUrl = urls[0]
        activity.previewBackupUrl = urls.getOrNull(1)
        activity.previewStreamType = channel.streamType.ifBlank { "hls" }
        (engine as ExoPlayerEngine).setSource(urls[0], activity.previewStreamType)
    }
}
