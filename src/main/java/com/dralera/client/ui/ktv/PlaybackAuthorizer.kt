package com.dralera.client.ui.ktv

import android.net.Uri
import android.util.Log
import android.widget.Toast
import app.box.api.ApiException
import kotlinx.coroutines.CancellationException
import app.model.DownloadRecord
import app.model.PlayRequest
import app.model.VocalChannel
import java.io.File

/** KTV 播放授权：优先本地文件和离线缓存，否则在线鉴权取地址。 */
internal class PlaybackAuthorizer(
    private val item: DownloadRecord,
    private val service: KtvPlaybackService,
    private val autoPlay: Boolean,
    private val startPosition: Long,
    private val forceRestart: Boolean,
) {
    /**
     * Sources are tried in a fixed order: the record's own local path, then the offline cache,
     * then online resolution. Each branch returns once it starts or skips playback.
     */
    suspend operator fun invoke() {
        val localPath = item.localPath
        if (localPath != null) {
            // A set local path never falls through to the cache or online lookup. If the file is
            // gone, the song is removed from the queue and the next one plays.
            service.usingOfflineCopy = false
            val file = File(localPath)
            if (file.isFile) {
                val request = PlayRequest(item.id, Uri.fromFile(file).toString(), VocalChannel.TRACK)
                KtvPlaybackService.startPlayback(service, request, autoPlay, startPosition, forceRestart)
            } else {
                Toast.makeText(service.app, service.app.getString(2131952026, item.title), Toast.LENGTH_LONG).show()
                service.queue.state.songs.removeAll { it.id == item.id }
                service.queue.publish()
                KtvPlaybackService.playNext(service, false)
            }
            return
        }
        val offline = service.downloadManager.findOfflineTrack(item.id)
        if (offline != null) {
            service.usingOfflineCopy = true
            val localUri = offline.localUri
            service.offlineUri = localUri
            service.downloadManager.rememberLocalUri(item.id, localUri)
            val request = PlayRequest(item.id, localUri, offline.channel)
            KtvPlaybackService.startPlayback(service, request, autoPlay, startPosition, forceRestart)
            return
        }
        service.usingOfflineCopy = false
        try {
            val request = service.downloadManager.resolvePlayRequest(item.id)
            // The IllegalStateException from a mismatched id is caught below and shown as the
            // generic error.
            check(request.id == item.id) { "KTV playback identity mismatch" }
            service.downloadManager.onPlayUrlResolved()
            KtvPlaybackService.startPlayback(service, request, autoPlay, startPosition, forceRestart)
        } catch (error: CancellationException) {
            // Cancellation is rethrown so a cancelled coroutine stops instead of being reported as
            // an authorization failure.
            throw error
        } catch (error: Exception) {
            val apiError = error as? ApiException
            Log.w("KtvPlayback", "KTV play authorization failed code=${apiError?.errorCode} type=${error.javaClass.simpleName}")
            // Code 4040 is handled like a missing local file: the cached URI is cleared and the
            // song is dropped and skipped. Any other failure keeps the song and only sets an error
            // message.
            if (apiError?.errorCode == 4040) {
                Toast.makeText(service.app, service.app.getString(2131952026, item.title), Toast.LENGTH_LONG).show()
                service.downloadManager.setCachedUri(item.id, null)
                service.queue.state.songs.removeAll { it.id == item.id }
                service.queue.publish()
                KtvPlaybackService.playNext(service, false)
                return
            }
            service.errorMessage = service.app.getString(2131952005)
            service.publishState()
        }
    }
}
