package app.vod

/**
 * A finished download as VodDownloadManager lists it: the request it stored and the local playlist
 * ([framePath], index.m3u8 in the download's folder) its files play from.
 */
data class DownloadedItem(@JvmField val request: PlaybackRequest, @JvmField val framePath: String) {
    fun key(): String = request.key()
}
