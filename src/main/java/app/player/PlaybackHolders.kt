package app.player

import androidx.media3.ui.PlayerView

private typealias Holder = PlaybackHolder

/** A [PlaybackHolder] under the names the homes give it (candidateUrls for its URLs, mode for where it goes). */
fun PlaybackHolder(
    engine: PlayerEngine, view: PlayerView, channelId: Long, candidateUrls: List<String>, streamType: String,
    mode: DisplayMode?, primaryUrl: String?, backupUrl: String?,
): PlaybackHolder = Holder(engine, view, channelId, candidateUrls, streamType, mode, primaryUrl, backupUrl)

/** The held playback's candidate URLs, primary first. */
val PlaybackHolder.candidateUrls: List<String> get() = urls.map { it.toString() }
