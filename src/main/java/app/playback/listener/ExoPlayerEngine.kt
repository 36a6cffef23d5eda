package app.playback.listener

import android.content.Context
import android.net.Uri
import androidx.media3.common.FileTypes
import androidx.media3.common.MediaItem
import androidx.media3.common.MimeTypes
import androidx.media3.common.PlaybackException
import androidx.media3.common.Player
import androidx.media3.exoplayer.DefaultRenderersFactory
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.mediacodec.MediaCodecSelector
import app.player.PlayerEngine

/**
 * The player's media3 ExoPlayer. [setSource] loads one stream URL (HLS unless the stream type
 * says otherwise) and starts it; [onError] receives the player's errors, [onReady] and
 * [onFirstFrame] its start events, [onEnded] the end of the stream. With [softwareFirst] (the
 * decoder setting) software decoders are tried before hardware ones.
 */
class ExoPlayerEngine(context: Context, softwareFirst: Boolean = false) : PlayerEngine {
    val exoPlayer: ExoPlayer = ExoPlayer.Builder(
        context.applicationContext,
        DefaultRenderersFactory(context.applicationContext).setMediaCodecSelector { mime, secure, tunneling ->
            val decoders = MediaCodecSelector.DEFAULT.getDecoderInfos(mime, secure, tunneling)
            if (softwareFirst) decoders.sortedBy { it.hardwareAccelerated } else decoders
        },
    ).build()
    val player: ExoPlayer get() = exoPlayer
    var currentSource: String? = null
        private set
    var firstFrameReported = false
        private set
    var onError: ((PlaybackException) -> Unit)? = null
    var onReady: (() -> Unit)? = null
    var onFirstFrame: (() -> Unit)? = null
    var onEnded: (() -> Unit)? = null

    private val listener = object : Player.Listener {
        override fun onPlayerError(error: PlaybackException) {
            onError?.invoke(error)
        }

        override fun onPlaybackStateChanged(playbackState: Int) {
            if (playbackState == Player.STATE_READY) onReady?.invoke()
            if (playbackState == Player.STATE_ENDED) onEnded?.invoke()
        }

        override fun onRenderedFirstFrame() {
            firstFrameReported = true
            onFirstFrame?.invoke()
        }
    }

    init {
        exoPlayer.addListener(listener)
    }

    fun setSource(url: String, streamType: String?, startPositionMs: Long = 0L) {
        currentSource = url
        firstFrameReported = false
        val builder = MediaItem.Builder().setUri(Uri.parse(url))
        // Live channels default to HLS; an address that names a media file (a VOD backup's .ts)
        // plays as that file.
        if ((streamType ?: "hls") == "hls" && FileTypes.inferFileTypeFromUri(Uri.parse(url)) == FileTypes.UNKNOWN) {
            builder.setMimeType(MimeTypes.APPLICATION_M3U8)
        }
        exoPlayer.setMediaItem(builder.build(), startPositionMs.coerceAtLeast(0L))
        exoPlayer.prepare()
        exoPlayer.playWhenReady = true
    }

    override fun currentPositionMs(): Long = exoPlayer.currentPosition

    fun release() {
        exoPlayer.removeListener(listener)
        exoPlayer.release()
    }
}
