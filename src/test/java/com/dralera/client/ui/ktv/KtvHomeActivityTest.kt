package com.dralera.client.ui.ktv

import android.content.Intent
import android.net.Uri
import android.os.Environment
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.media3.common.Player
import androidx.recyclerview.widget.RecyclerView
import androidx.test.platform.app.InstrumentationRegistry
import app.di.AppContainer
import com.dralera.client.R
import com.dralera.client.ui.itv.HomeKeys
import com.dralera.client.ui.login.Screens
import java.io.File
import java.util.concurrent.CompletableFuture
import kotlinx.coroutines.runBlocking
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import stubs.BoxStubServer
import stubs.StandIn

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w960dp-h540dp-land-television-xhdpi")
class KtvHomeActivityTest {
    private val app = RuntimeEnvironment.getApplication()
    private lateinit var server: BoxStubServer
    private var controller: ActivityController<KtvHomeActivity>? = null

    @Before
    fun setUp() {
        server = StandIn.start(app)
        // Playback and downloads are process-wide; each test starts them on its own application.
        KtvPlayback.instance = null
        KtvDownloadManager.instance = null
        runBlocking { AppContainer.get(app).client.deviceLogin("key", JSONObject().put("device_id", "ktv-test")) }
    }

    @After
    fun tearDown() {
        controller?.pause()?.stop()?.destroy()
        server.close()
    }

    private fun open(): KtvHomeActivity {
        val c = Robolectric.buildActivity(KtvHomeActivity::class.java).setup()
        controller = c
        return c.get()
    }

    /** Lays the list out and returns its rows. */
    private fun rows(list: RecyclerView): List<ViewGroup> {
        list.measure(1920, 1080)
        list.layout(0, 0, 1920, 1080)
        return (0 until list.childCount).map { list.getChildAt(it) as ViewGroup }
    }

    /** Focuses [view] and presses OK on it. */
    private fun press(view: View) {
        assertTrue(view.requestFocus())
        HomeKeys.press(view.context as android.app.Activity, KeyEvent.KEYCODE_DPAD_CENTER)
    }

    private fun titles(activity: KtvHomeActivity) =
        rows(activity.songList).map { it.findViewById<TextView>(R.id.ktv_item_title).text.toString() }

    private fun tile(activity: KtvHomeActivity, pane: KtvPane) =
        (0 until activity.tiles.childCount).map { activity.tiles.getChildAt(it) as TextView }
            .first { it.text == activity.resources.getStringArray(R.array.ktv_pane_titles)[pane.ordinal] }

    @Test
    fun songsAreBrowsedByCategoryArtistAndSearch() {
        val activity = open()
        Screens.waitUntil { activity.meta != null }
        tile(activity, KtvPane.CATEGORY).performClick()
        Screens.waitUntil { activity.songAdapter.itemCount > 0 }
        // The first category (流行) comes first; the second chip shows the classics.
        assertEquals(listOf("月光小路", "海边的风", "Paper Lanterns"), titles(activity))
        activity.filters.getChildAt(1).performClick()
        Screens.waitUntil { !activity.loading }
        assertEquals(listOf("旧时光", "霓虹街"), titles(activity))

        activity.onBackPressed()
        tile(activity, KtvPane.ARTIST).performClick()
        Screens.waitUntil { activity.artistAdapter.itemCount == 3 }
        rows(activity.artistGrid)[2].performClick()
        Screens.waitUntil { !activity.loading && activity.songAdapter.itemCount > 0 }
        assertEquals("The Lanterns", activity.title.text.toString())
        assertEquals(listOf("Paper Lanterns", "小星星"), titles(activity))

        activity.onBackPressed()
        activity.onBackPressed()
        tile(activity, KtvPane.SEARCH).performClick()
        // The on-screen keys type the keyword; each key searches again.
        val keys = activity.findViewById<ViewGroup>(R.id.ktv_home_keys)
        for (key in "CHEN") {
            (0 until keys.childCount).map { keys.getChildAt(it) as TextView }.first { it.text == key.toString() }.performClick()
        }
        Screens.waitUntil { !activity.loading && activity.songAdapter.itemCount > 0 }
        assertEquals(listOf("海边的风", "旧时光", "霓虹街"), titles(activity))
        assertTrue(server.received("/api/box/v1/ktv/search").isNotEmpty())
        // The keyboard's search key searches the typed keyword.
        activity.searchInput.setText("paper")
        activity.searchInput.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH)
        Screens.waitUntil { !activity.loading && titles(activity) == listOf("Paper Lanterns") }
    }

    @Test
    fun queuedSongsAreReorderedRemovedFavouritedAndPlayedInTurn() {
        val activity = open()
        tile(activity, KtvPane.HOT).performClick()
        Screens.waitUntil { activity.songAdapter.itemCount == 6 }
        // The hottest three: 旧时光, 月光小路, 霓虹街; a row click queues, the star favourites.
        val hot = rows(activity.songList)
        hot[0].performClick()
        hot[1].performClick()
        hot[2].performClick()
        hot[1].findViewById<TextView>(R.id.ktv_item_favorite).performClick()
        val playback = activity.playback
        assertEquals(listOf(103L, 101L, 104L), playback.playQueue.queue.songs().map { it.id })

        activity.onBackPressed()
        tile(activity, KtvPane.QUEUE).performClick()
        val queue = rows(activity.songList)
        assertEquals(3, queue.size)
        // Move-to-top makes a song the next one, after the playing head.
        queue[2].findViewById<TextView>(R.id.move_top_view).performClick()
        assertEquals(listOf(103L, 104L, 101L), playback.playQueue.queue.songs().map { it.id })
        rows(activity.songList)[2].findViewById<TextView>(R.id.remove_view).performClick()
        assertEquals(listOf(103L, 104L), playback.playQueue.queue.songs().map { it.id })
        assertEquals(listOf(103L, 104L), KtvQueueStore(app, playback.playQueue.queueKey).queue.songs().map { it.id })

        activity.onBackPressed()
        tile(activity, KtvPane.FAVORITE).performClick()
        assertEquals(listOf("月光小路"), titles(activity))

        // Play opens the player on the queue head; its address and vocal side come from the stand-in.
        activity.findViewById<TextView>(R.id.ktv_home_play).performClick()
        val started = shadowOf(activity).nextStartedActivity
        assertEquals(KtvPlayerActivity::class.java.name, started.component?.className)
        val player = Robolectric.buildActivity(KtvPlayerActivity::class.java, started).setup()
        Screens.waitUntil { playback.loadJob?.isCompleted == true && playback.player.currentMediaItem != null }
        assertEquals(server.baseUrl() + "/ktv-media/103/index.m3u8", playback.player.currentMediaItem!!.localConfiguration!!.uri.toString())
        // 103 has its vocal on the left: the backing (right) channel plays, the switch sings along.
        assertEquals(AudioChannelMode.RIGHT, playback.channelSelector.channelMode)
        val screen = player.get()
        screen.findViewById<TextView>(R.id.ktv_action_vocal).performClick()
        assertEquals(AudioChannelMode.LEFT, playback.channelSelector.channelMode)
        screen.findViewById<TextView>(R.id.ktv_action_pitch_down).performClick()
        assertEquals(-1, playback.pitchSteps)
        screen.findViewById<TextView>(R.id.ktv_action_next).performClick()
        Screens.waitUntil { playback.loadJob?.isCompleted == true && playback.currentTrackId == 104L }
        assertEquals(server.baseUrl() + "/ktv-media/104/index.m3u8", playback.player.currentMediaItem!!.localConfiguration!!.uri.toString())
        player.pause().stop().destroy()
    }

    @Test
    fun rightFromASongRowReachesItsStarWhoseOkFavouritesTheSong() {
        InstrumentationRegistry.getInstrumentation().setInTouchMode(false)
        val activity = open()
        controller!!.windowFocusChanged(true)
        tile(activity, KtvPane.HOT).performClick()
        Screens.waitUntil { activity.songAdapter.itemCount == 6 }
        // The second hottest song, 月光小路 (101).
        val row = rows(activity.songList)[1]
        assertTrue(row.requestFocus())
        HomeKeys.press(activity, KeyEvent.KEYCODE_DPAD_RIGHT)
        assertEquals(row.findViewById<View>(R.id.ktv_item_favorite), activity.window.currentFocus)
        HomeKeys.press(activity, KeyEvent.KEYCODE_DPAD_CENTER)
        assertTrue(activity.favorites.containsSong(101L))
        // LEFT goes back to the song's row (rebound with the gold star).
        HomeKeys.press(activity, KeyEvent.KEYCODE_DPAD_LEFT)
        assertEquals(1, activity.songList.getChildAdapterPosition(activity.window.currentFocus!!))
    }

    @Test
    fun focusStaysOnTheRowInUseWhileQueuedSongsDownload() {
        InstrumentationRegistry.getInstrumentation().setInTouchMode(false)
        val activity = open()
        controller!!.windowFocusChanged(true)
        fun key(vararg codes: Int) = codes.forEach { HomeKeys.press(activity, it) }
        fun focusedRow() = activity.window.currentFocus?.let { activity.songList.findContainingViewHolder(it)?.bindingAdapterPosition }
        val manager = activity.playback.downloadManager
        fun downloaded(id: Long) = Screens.waitUntil(what = "the download of $id") { manager.isDownloaded(id) }
        // The stand-in answers the play address of each song only when the test lets it.
        val first = CompletableFuture<Unit>()
        server.held["/api/box/v1/ktv/songs/103/play"] = first
        // From the first tile (Local), DOWN and RIGHT reach Hot, whose list opens on its first row.
        key(KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_DPAD_CENTER)
        Screens.waitUntil { activity.songAdapter.itemCount == 6 }
        // OK queues 旧时光 (103); DOWN goes on to 月光小路 (101) while 103 starts and downloads.
        key(KeyEvent.KEYCODE_DPAD_CENTER, KeyEvent.KEYCODE_DPAD_DOWN)
        first.complete(Unit)
        downloaded(103)
        assertEquals(1, focusedRow())
        val second = CompletableFuture<Unit>()
        server.held["/api/box/v1/ktv/songs/101/play"] = second
        key(KeyEvent.KEYCODE_DPAD_CENTER)
        assertEquals(listOf(103L, 101L), activity.playback.playQueue.queue.songs().map { it.id })
        // BACK to the tiles (on the first), RIGHT twice to Queue; DOWN goes to 101's row while it downloads.
        key(KeyEvent.KEYCODE_BACK, KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_DPAD_CENTER, KeyEvent.KEYCODE_DPAD_DOWN)
        assertEquals(1, focusedRow())
        second.complete(Unit)
        downloaded(101)
        assertEquals(1, focusedRow())
    }

    @Test
    fun okOnAQueuedSongsUpMovesItAndFocusStaysOnItsRow() {
        InstrumentationRegistry.getInstrumentation().setInTouchMode(false)
        val activity = open()
        controller!!.windowFocusChanged(true)
        press(tile(activity, KtvPane.HOT))
        Screens.waitUntil { activity.songAdapter.itemCount == 6 }
        // OK on the hottest three queues 旧时光 (103), 月光小路 (101), 霓虹街 (104).
        for (i in 0..2) press(rows(activity.songList)[i])
        // The head's start and the songs' downloads rebind the queue's rows as they go: they end first.
        val playback = activity.playback
        Screens.waitUntil(what = "the start and the downloads") {
            playback.loadJob?.isCompleted == true && synchronized(playback.downloadManager.queueLock) { playback.downloadManager.activeJobs.isEmpty() }
        }
        HomeKeys.press(activity, KeyEvent.KEYCODE_BACK)
        press(tile(activity, KtvPane.QUEUE))
        press(rows(activity.songList)[2].findViewById(R.id.move_top_view))
        assertEquals(listOf(103L, 104L, 101L), playback.playQueue.queue.songs().map { it.id })
        // Focus stays on the moved song's row, now the second, on its ✕ (its ↑ is gone).
        val focused = activity.window.currentFocus!!
        assertEquals(R.id.remove_view, focused.id)
        assertEquals(1, activity.songList.findContainingViewHolder(focused)?.bindingAdapterPosition)
    }

    @Test
    fun aQueuedSongIsDownloadedAndItsOfflineCopyPlays() {
        // Offline copies play only while the account's plan runs: the stand-in's account gets one.
        server.close()
        server = StandIn.start(app, paidPlan = true)
        runBlocking { AppContainer.get(app).client.deviceLogin("key", JSONObject().put("device_id", "ktv-offline-test")) }
        InstrumentationRegistry.getInstrumentation().setInTouchMode(false)
        val activity = open()
        controller!!.windowFocusChanged(true)
        press(tile(activity, KtvPane.HOT))
        Screens.waitUntil { activity.songAdapter.itemCount == 6 }
        // OK on the hottest song (旧时光) queues it: it plays online and its HLS stream downloads.
        press(rows(activity.songList)[0])
        val playback = activity.playback
        val manager = playback.downloadManager
        Screens.waitUntil(what = "the download") { rows(activity.songList)[0].findViewById<TextView>(R.id.ktv_item_state).text == activity.getString(R.string.ktv_downloaded) }
        // The account check has saved the plan's end, which the offline copy is played behind.
        Screens.waitUntil(what = "the account check") { manager.prefs.getBoolean(manager.currentUserKey() + ":known", false) }
        // In the player the song plays again from its offline copy, which gets ready.
        press(activity.findViewById(R.id.ktv_home_play))
        val player = Robolectric.buildActivity(KtvPlayerActivity::class.java, shadowOf(activity).nextStartedActivity).setup()
        player.windowFocusChanged(true)
        // The first key shows the player's menu; OK on its replay button sings the song again.
        HomeKeys.press(player.get(), KeyEvent.KEYCODE_DPAD_CENTER)
        press(player.get().findViewById(R.id.ktv_action_replay))
        val copy = manager.getStorages(false).first { it.store.contains(103L) }.store.masterPlaylistFile(103L)
        Screens.waitUntil(what = "the offline copy", stepMs = 10) {
            playback.player.currentMediaItem?.localConfiguration?.uri == Uri.fromFile(copy) && playback.player.playbackState == Player.STATE_READY
        }
        assertTrue(playback.usingOfflineCopy)
        player.pause().stop().destroy()
    }

    @Test
    fun localPaneListsVideosOfOneMebibyteAndFollowsEjectAndMount() {
        val root = Environment.getExternalStorageDirectory().apply { mkdirs() }
        File(root, "Movies").mkdirs()
        File(root, "Movies/Song One.mp4").writeBytes(ByteArray(1 shl 20))
        File(root, "b.mkv").writeBytes(ByteArray((1 shl 20) + 10))
        File(root, "short.mp4").writeBytes(ByteArray(1000))
        File(root, "notes.txt").writeBytes(ByteArray(1 shl 20))
        File(root, ".hidden").mkdirs()
        File(root, ".hidden/x.mp4").writeBytes(ByteArray(1 shl 20))
        File(root, "Android/data").mkdirs()
        File(root, "Android/data/y.mp4").writeBytes(ByteArray(1 shl 20))

        val activity = open()
        tile(activity, KtvPane.LOCAL).performClick()
        Screens.waitUntil { activity.songAdapter.itemCount > 0 }
        assertEquals(listOf("b.mkv", "Song One.mp4"), titles(activity))
        // A local file queues with its path.
        rows(activity.songList)[1].performClick()
        assertEquals(File(root, "Movies/Song One.mp4").absolutePath, activity.playback.playQueue.queue.songs()[0].path)

        app.sendBroadcast(Intent(Intent.ACTION_MEDIA_EJECT, Uri.fromFile(root)))
        Screens.waitUntil { activity.songAdapter.itemCount == 0 }
        assertTrue(activity.playback.playQueue.queue.entries.isEmpty())

        app.sendBroadcast(Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.fromFile(root)))
        Screens.waitUntil { activity.songAdapter.itemCount == 2 }
    }
}
