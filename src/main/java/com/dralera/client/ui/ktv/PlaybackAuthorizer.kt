/*
 * Picks a source for one KTV song and starts playback: a local path wins, then an offline copy
 * known to the download manager, then an online play request it resolves. A missing local file or
 * online error code 4040 shows a toast, drops the song from the queue, saves the queue and moves
 * on through playTrack; other online failures, and offline copies the player rejects, set a status
 * text and notify listeners instead.
 */
package com.dralera.client.ui.ktv

import android.net.Uri
import android.util.Log
import android.widget.Toast
import app.box.api.ApiException
import com.dralera.client.data.KtvSong
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import app.model.PlayRequest
import app.model.VocalChannel
import java.io.File

/** KTV 播放授权：优先本地文件和离线缓存，否则在线鉴权取地址。 */
internal class PlaybackAuthorizer(
    private val item: KtvSong,
    private val service: KtvPlayback,
    private val keepChannel: Boolean,
    private val startPosition: Long,
    private val playWhenReady: Boolean,
) {
    fun launchIn(scope: CoroutineScope): Job = scope.launch { invoke() }

    suspend operator fun invoke() {
        val localPath = item.path
        if (localPath != null) {
            // usingOfflineCopy is set on each of the three branches before playback starts.
            service.usingOfflineCopy = false
            val file = File(localPath)
            if (file.isFile) {
                val request = PlayRequest(item.id, Uri.fromFile(file).toString(), VocalChannel.TRACK)
                KtvPlayback.startPlayback(service, request, keepChannel, startPosition, playWhenReady)
            } else {
                Toast.makeText(service.app, service.app.getString(2131952026, item.title), Toast.LENGTH_LONG).show()
                // removeAll drops every entry with this id, not just the current one, so
                // duplicates of the song leave the queue too.
                service.playQueue.queue.entries.removeAll { it.song.id == item.id }
                service.playQueue.saveQueue()
                service.playTrack(-9223372036854775807L, false, true)
            }
            return
        }
        val offline = service.downloadManager.findOfflineTrack(item.id)
        if (offline != null) {
            service.usingOfflineCopy = true
            // The offline record's name serves as the playable URI; it is also kept as pendingName
            // and remembered by the download manager.
            val localUri = offline.name
            service.pendingName = localUri
            service.downloadManager.rememberLocalUri(item.id, localUri)
            val request = PlayRequest(item.id, localUri, offline.vocalChannel)
            try {
                KtvPlayback.startPlayback(service, request, keepChannel, startPosition, playWhenReady)
            } catch (error: RuntimeException) {
                // A copy the player cannot take (no source for its format) shows the notice.
                Log.w("KtvPlayback", "KTV offline copy cannot be played: $localUri", error)
                service.statusText = service.app.getString(2131952005)
                service.notifyListeners()
            }
            return
        }
        service.usingOfflineCopy = false
        try {
            val request = service.downloadManager.resolvePlayRequest(item.id)
            // The resolved request must be for this song; a mismatch throws IllegalStateException,
            // which the Exception handler below logs and turns into the status notice.
            check(request.id == item.id) { "KTV playback identity mismatch" }
            service.downloadManager.onPlayUrlResolved()
            KtvPlayback.startPlayback(service, request, keepChannel, startPosition, playWhenReady)
        } catch (error: CancellationException) {
            throw error
        } catch (error: Exception) {
            val apiError = error as? ApiException
            Log.w("KtvPlayback", "KTV play authorization failed code=${apiError?.errorCode} type=${error.javaClass.simpleName}")
            if (apiError?.errorCode == 4040) {
                Toast.makeText(service.app, service.app.getString(2131952026, item.title), Toast.LENGTH_LONG).show()
                // Beyond the queue cleanup shared with the missing-file branch, this path also
                // clears the cached URI for the song.
                service.downloadManager.setCachedUri(item.id, null)
                service.playQueue.queue.entries.removeAll { it.song.id == item.id }
                service.playQueue.saveQueue()
                service.playTrack(-9223372036854775807L, false, true)
                return
            }
            service.statusText = service.app.getString(2131952005)
            service.notifyListeners()
        }
    }
}
