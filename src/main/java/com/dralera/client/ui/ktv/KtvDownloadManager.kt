package com.dralera.client.ui.ktv

import android.annotation.SuppressLint
import android.content.Context
import android.content.IntentFilter
import android.content.SharedPreferences
import android.net.Uri
import android.os.Environment
import android.os.Handler
import android.os.Looper
import android.util.Log
import androidx.core.content.ContextCompat
import app.model.PlayRequest
import com.dralera.client.data.KtvBackend
import com.dralera.client.data.KtvSong
import java.io.File
import java.io.IOException
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Semaphore
import kotlinx.coroutines.sync.withPermit
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import android.widget.TextView
import com.dralera.client.ClientApp
import com.dralera.client.R
import util.parseExpireDate
import okhttp3.Request

/** A song's download progress as the rows show it. */
data class DownloadStatus(val state: DownloadState, val percent: Int)

/** One file of a song's HLS download: the local name and the remote URL. */
data class DownloadFile(val name: String, val key: String)

/** The files a song's download fetches. */
class SongFilePlan(val files: List<DownloadFile>)

/** Listens for a song's download state (null: every song). */
fun interface SongChangeListener {
    fun onSongChanged(songId: Long?)
}

/**
 * KTV offline downloads: keeps the queued songs downloaded (HLS playlist and segments) into a
 * SongDownloadStore on each usable storage, answers offline lookups for the player behind the
 * account's expiry gate, and follows storages being mounted and removed.
 */
class KtvDownloadManager private constructor(context: Context) {
    @JvmField val appContext: Context = context.applicationContext
    @JvmField val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    @JvmField val mainHandler = Handler(Looper.getMainLooper())
    @JvmField val prefs: SharedPreferences = appContext.getSharedPreferences("ktv_downloads", Context.MODE_PRIVATE)

    /** Guards activeSongId, the song the player is on. */
    @JvmField val lock = Any()
    @JvmField var activeSongId: Long? = null

    /** Guards downloadList and excludedIds. */
    @JvmField val stateLock = Any()

    /** Guards activeJobs. */
    @JvmField val queueLock = Any()

    @Volatile @JvmField var paused = false
    @JvmField val excludedIds: MutableSet<Long> = HashSet()
    @Volatile @JvmField var excludedPaths: Set<String> = emptySet()
    @JvmField val refreshing = AtomicBoolean(false)
    @JvmField var downloadList: List<KtvSong> = emptyList()
    @JvmField val statusBySong: MutableMap<Long, DownloadStatus> = ConcurrentHashMap()
    @JvmField val activeJobs: MutableMap<Long, Job> = HashMap()
    @JvmField val listeners = CopyOnWriteArrayList<SongChangeListener>()

    private val downloadSlots = Semaphore(1)
    private var storages: List<StoreState>? = null

    init {
        val filter = IntentFilter()
        filter.addAction("android.intent.action.MEDIA_MOUNTED")
        filter.addAction("android.intent.action.MEDIA_EJECT")
        filter.addAction("android.intent.action.MEDIA_UNMOUNTED")
        filter.addAction("android.intent.action.MEDIA_BAD_REMOVAL")
        filter.addAction("android.intent.action.MEDIA_REMOVED")
        filter.addDataScheme("file")
        ContextCompat.registerReceiver(appContext, MediaMountReceiver(this), filter, ContextCompat.RECEIVER_EXPORTED)
        // The account's expiry, for the offline gate, is checked in the background where the app's
        // container runs.
        (appContext as? ClientApp)?.let { app -> scope.launch { AccountCheckJob(this@KtvDownloadManager, app.container).invoke() } }
    }

    /**
     * The stores of the app's own folder and of each mounted volume (USB included), rebuilt when
     * forced or not built yet. writableOnly leaves out the volumes that are not mounted read-write.
     */
    @Synchronized
    fun getStorages(writableOnly: Boolean): List<StoreState> {
        var list = storages
        if (list == null || writableOnly) {
            val roots = LinkedHashMap<String, StoreState>()
            val own = File(appContext.filesDir, "ktv-downloads")
            roots[own.absolutePath] = StoreState(SongDownloadStore(own.apply { mkdirs() }), true)
            for (dir in appContext.getExternalFilesDirs("ktv-downloads")) {
                if (dir == null || roots.containsKey(dir.absolutePath)) continue
                val old = list?.firstOrNull { it.store.rootDir == dir }
                roots[dir.absolutePath] = old ?: StoreState(SongDownloadStore(dir.apply { mkdirs() }), false)
            }
            list = roots.values.toList()
            storages = list
        }
        return if (writableOnly) list.filter { isStorageUsable(it) } else list
    }

    /** The app's own folder always is; a volume while it is mounted and not excluded. */
    fun isStorageUsable(state: StoreState): Boolean {
        val root = state.store.rootDir
        val path = root.absolutePath.trimEnd('/') + "/"
        if (excludedPaths.any { path.startsWith(it.trimEnd('/') + "/") }) return false
        if (state.forced) return true
        return Environment.getExternalStorageState(root) == Environment.MEDIA_MOUNTED && root.isDirectory
    }

    /** A removed or ejected volume: its downloads are no longer used or written. */
    fun excludePath(path: String) {
        synchronized(this) {
            excludedPaths = excludedPaths + path.trimEnd('/')
        }
        notifyChanged(null)
    }

    fun currentUserKey(): String = KtvBackend.account().getAccountId() ?: ""

    /** Saves the account's expiry for the offline gate and marks the account as checked. */
    fun saveExpiry(expiresAt: String?) {
        val key = currentUserKey()
        prefs.edit().putBoolean("$key:known", true).putString("$key:expires", expiresAt ?: "").apply()
    }

    /** Days left until an expiry date (epoch seconds or milliseconds, or a date), null if unreadable. */
    fun remainingDays(expiry: String): Int? = parseExpireDate(expiry)

    /** The queued songs from the server are kept downloaded; local files need no download. */
    fun setQueue(songs: List<KtvSong>) {
        val wanted = songs.filter { it.path == null }.distinctBy { it.id }
        synchronized(stateLock) {
            downloadList = wanted
        }
        notifyChanged(null)
        wanted.forEach { enqueue(it) }
    }

    fun isDownloaded(songId: Long): Boolean =
        getStorages(false).any { isStorageUsable(it) && it.store.contains(songId) }

    fun enqueue(song: KtvSong) {
        if (paused || song.path != null || isDownloaded(song.id)) return
        synchronized(queueLock) {
            if (activeJobs.containsKey(song.id)) return
            statusBySong[song.id] = DownloadStatus(DownloadState.QUEUED, 0)
            activeJobs[song.id] = scope.launch {
                try {
                    downloadSlots.withPermit { runSongDownload(this@KtvDownloadManager, song) }
                } finally {
                    synchronized(queueLock) { activeJobs.remove(song.id) }
                }
            }
        }
        notifyChanged(song.id)
    }

    fun notifyChanged(songId: Long?) {
        mainHandler.post { listeners.forEach { it.onSongChanged(songId) } }
    }

    /** The offline copy of a song, when the account may play offline and a storage holds it. */
    suspend fun findOfflineTrack(songId: Long): TrackSelection? =
        withContext(Dispatchers.IO) { CachedFileLookup(this@KtvDownloadManager, songId, null).invoke(this, null) as TrackSelection? }

    /** Counts a play of the offline copy at localUri. */
    fun rememberLocalUri(songId: Long, localUri: String) {
        scope.launch { CacheTouchTask(this@KtvDownloadManager, songId, localUri, null).invoke(this, null) }
    }

    suspend fun resolvePlayRequest(songId: Long): PlayRequest = KtvBackend.api().fetchKtvPlayUrl(songId)

    /** The song's online address is good again: its download may go on. */
    fun onPlayUrlResolved() {
        synchronized(stateLock) { downloadList }.forEach { enqueue(it) }
    }

    /** The offline copy at localUri failed to play: the song is not played offline again. */
    fun markFailed(songId: Long, localUri: String?) {
        Log.w("KtvDownload", "KTV offline copy failed: $localUri")
        synchronized(stateLock) { excludedIds.add(songId) }
        notifyChanged(songId)
    }

    /** A song the server no longer has: its offline copy is dropped. */
    fun setCachedUri(songId: Long, uri: String?) {
        if (uri != null) return
        for (state in getStorages(false)) {
            try {
                state.store.evict(songId)
            } catch (e: IOException) {
                Log.w("KtvDownload", "KTV download eviction failed", e)
            }
        }
        notifyChanged(songId)
    }

    companion object {
        @JvmField @Volatile var instance: KtvDownloadManager? = null
        private val http: OkHttpClient by lazy {
            OkHttpClient.Builder().connectTimeout(20, TimeUnit.SECONDS).readTimeout(20, TimeUnit.SECONDS).build()
        }

        @JvmStatic
        fun get(context: Context): KtvDownloadManager =
            instance ?: synchronized(this) { instance ?: KtvDownloadManager(context).also { instance = it } }

        /** Shows a song's download state in a row: kept offline, its progress, failed, or nothing. */
        @JvmStatic
        fun bindState(view: TextView, manager: KtvDownloadManager, songId: Long) {
            val status = manager.statusBySong[songId]
            view.text = when {
                manager.isDownloaded(songId) -> view.context.getString(R.string.ktv_downloaded)
                status == null -> ""
                status.state == DownloadState.FAILED -> view.context.getString(R.string.ktv_download_failed)
                else -> view.context.getString(R.string.ktv_download_progress, status.percent)
            }
        }

        /**
         * Downloads one song: its play address, the HLS playlists rewritten to local names, then
         * the segments by two workers into <storage>/<id>.tmp, published as <storage>/<id>.
         */
        @JvmStatic
        suspend fun runSongDownload(manager: KtvDownloadManager, song: KtvSong) {
            try {
                val target = manager.getStorages(true).firstOrNull { manager.isStorageUsable(it) }
                    ?: throw IOException("no usable storage")
                val request = KtvBackend.api().fetchKtvPlayUrl(song.id)
                val directory = target.store.tempFile(song.id)
                if (!directory.isDirectory && !directory.mkdirs()) throw IOException("cannot create $directory")
                val files = ArrayList<DownloadFile>()
                val master = withContext(Dispatchers.IO) { rewritePlaylist(request.url ?: throw IOException("no url"), files, HashMap()) }
                val plan = SongFilePlan(files)
                manager.statusBySong[song.id] = DownloadStatus(DownloadState.DOWNLOADING, 0)
                manager.notifyChanged(song.id)
                coroutineScope {
                    val next = plan.files.iterator()
                    val lock = Any()
                    val completed = kotlin.jvm.internal.Ref.IntRef()
                    val percent = kotlin.jvm.internal.Ref.IntRef()
                    repeat(minOf(2, plan.files.size)) {
                        launch { FileDownloader(lock, manager, target, directory, song, next, completed, plan, percent).invoke() }
                    }
                }
                File(directory, "master.m3u8").writeText(master)
                val bytes = directory.walkTopDown().filter { it.isFile }.sumOf { it.length() }
                target.store.publish(DownloadedSong(song.id, song.title, song.artistNames, song.durationSeconds,
                    request.vocalChannel, bytes, System.currentTimeMillis(), 0L, 0))
                manager.statusBySong.remove(song.id)
            } catch (error: CancellationException) {
                manager.statusBySong.remove(song.id)
                throw error
            } catch (error: Exception) {
                Log.w("KtvDownload", "KTV download failed song=${song.id} type=${error.javaClass.simpleName}")
                manager.statusBySong[song.id] = DownloadStatus(DownloadState.FAILED, 0)
            }
            manager.notifyChanged(song.id)
        }

        /** Fetches a playlist and gives its text with every reference turned into a local name. */
        private fun rewritePlaylist(url: String, files: MutableList<DownloadFile>, names: MutableMap<String, String>): String {
            val text = fetchText(url)
            val base = Uri.parse(url)
            fun local(ref: String): String {
                val absolute = resolve(base, ref)
                names[absolute]?.let { return it }
                val isPlaylist = Uri.parse(absolute).lastPathSegment.orEmpty().endsWith(".m3u8")
                val ext = Uri.parse(absolute).lastPathSegment.orEmpty().substringAfterLast('.', "ts")
                val name = if (isPlaylist) "p${names.size}.m3u8" else "s${names.size}.$ext"
                names[absolute] = name
                if (isPlaylist) {
                    val child = rewritePlaylist(absolute, files, names)
                    files.add(DownloadFile(name, "data:" + child))
                } else {
                    files.add(DownloadFile(name, absolute))
                }
                return name
            }
            val uriAttribute = Regex("URI=\"([^\"]+)\"")
            return text.lines().joinToString("\n") { line ->
                when {
                    line.isBlank() -> line
                    line.startsWith("#") -> uriAttribute.replace(line) { "URI=\"" + local(it.groupValues[1]) + "\"" }
                    else -> local(line.trim())
                }
            }
        }

        private fun resolve(base: Uri, ref: String): String =
            java.net.URI(base.toString()).resolve(ref.trim()).toString()

        private fun fetchText(url: String): String {
            http.newCall(Request.Builder().url(url).header("User-Agent", "VLC/3.0.21 LibVLC/3.0.21").build()).execute().use { response ->
                if (!response.isSuccessful) throw HttpStatusException(response.code)
                return response.body?.string() ?: ""
            }
        }

        /** Writes one file of a song; "data:" keys carry a rewritten playlist's text. */
        @JvmStatic
        @SuppressLint("NewApi")
        fun downloadToFile(manager: KtvDownloadManager, key: String, output: File, target: StoreState, songId: Long) {
            val part = File(output.path + ".part")
            if (key.startsWith("data:")) {
                part.writeText(key.substring(5))
            } else {
                http.newCall(Request.Builder().url(key).header("User-Agent", "VLC/3.0.21 LibVLC/3.0.21").build()).execute().use { response ->
                    if (!response.isSuccessful) throw HttpStatusException(response.code)
                    val body = response.body ?: throw IOException("empty body")
                    part.outputStream().use { out -> body.byteStream().copyTo(out) }
                }
            }
            if (!manager.isStorageUsable(target) || !part.renameTo(output)) throw IOException("cannot write $output")
        }
    }
}
