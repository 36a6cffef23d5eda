/*
 * Robolectric tests for the KTV song browser, its player and the offline download manager, run
 * against a stub box server that setUp starts and logs into. setUp also clears the KtvPlayback and
 * KtvDownloadManager instances, so no playback or download state from an earlier test carries
 * over. The tests act through clicks, text input and HomeKeys presses. They read the results back
 * from the activity's adapters, the playback queue, the favourites, the requests the server
 * received and the download manager's preferences. tearDown destroys an activity whose controller
 * a test has stored in controller; any other activity is destroyed by the test that built it.
 */
package com.dralera.client.ui.ktv

import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.media3.common.Player
import androidx.recyclerview.widget.RecyclerView
import app.di.AppContainer
import com.dralera.client.R
import com.dralera.client.data.KtvSong
import app.model.VocalChannel
import java.io.File
import com.dralera.client.ui.itv.HomeKeys
import com.dralera.client.ui.login.Screens
import kotlinx.coroutines.runBlocking
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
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
class KtvActivityTest {
    private lateinit var server: BoxStubServer
    /**
     * Set by the tests that build KtvActivity so tearDown can pause, stop and destroy it; it stays
     * null when a test builds none.
     */
    private var controller: ActivityController<KtvActivity>? = null

    @Before
    fun setUp() {
        val app = RuntimeEnvironment.getApplication()
        server = StandIn.start(app)
        KtvPlayback.instance = null
        KtvDownloadManager.instance = null
        runBlocking { AppContainer.get(app).client.deviceLogin("key", JSONObject().put("device_id", "ktv-browser")) }
    }

    @After
    fun tearDown() {
        // The ?. chain skips the activity teardown when no KtvActivity was stored.
        controller?.pause()?.stop()?.destroy()
        server.close()
    }

    private fun rows(list: RecyclerView): List<ViewGroup> {
        // Raw ints act as MeasureSpecs in UNSPECIFIED mode; laid out in a 1920×1080 box, the list
        // attaches its rows, which are returned as its children.
        list.measure(1920, 1080)
        list.layout(0, 0, 1920, 1080)
        return (0 until list.childCount).map { list.getChildAt(it) as ViewGroup }
    }

    private fun songIds(activity: KtvActivity): List<Long> {
        // Waits out any load the last action started, so the items reflect the filter just
        // applied.
        Screens.waitUntil { !activity.loading }
        return activity.songAdapter.items.map { (it as com.dralera.client.data.KtvSong).id }
    }

    /**
     * Finds the filter chip whose text equals text exactly; first throws when none matches.
     */
    private fun chip(activity: KtvActivity, text: String) =
        (0 until activity.filterRow.childCount).map { activity.filterRow.getChildAt(it) as TextView }.first { it.text == text }

    @Test
    fun browserFiltersByChipsArtistAndSearchThenQueuesAndOpensThePlayer() {
        val c = Robolectric.buildActivity(KtvActivity::class.java).setup()
        controller = c
        val activity = c.get()
        // Waits until meta has loaded and the artist list holds three entries.
        Screens.waitUntil { activity.meta != null && activity.artistAdapter.itemCount == 3 }
        // Unfiltered, all six songs, 101 to 106, are listed.
        assertEquals(listOf(101L, 102L, 103L, 104L, 105L, 106L), songIds(activity))

        chip(activity, "儿歌").performClick()
        assertEquals(listOf(106L), songIds(activity))
        // With the "3 characters" chip on and the category set back to all, songs 103, 104 and 106
        // remain, as the next assertion shows.
        chip(activity, "3 characters").performClick()
        chip(activity, "All categories").performClick()
        assertEquals(listOf(103L, 104L, 106L), songIds(activity))
        // Choosing the first artist narrows those three to 103 alone.
        rows(activity.findViewById(R.id.ktv_artist_list))[0].performClick()
        assertEquals(listOf(103L), songIds(activity))
        // The artist's chip, marked ✕, drops the artist filter and brings the three songs back.
        chip(activity, "Lin Yue ✕").performClick()
        assertEquals(listOf(103L, 104L, 106L), songIds(activity))

        // The keyboard's search key searches as the button does; an empty keyword drops the search.
        activity.searchInput.setText("lantern")
        activity.searchInput.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH)
        assertEquals(listOf(105L, 106L), songIds(activity))
        activity.searchInput.setText("")
        activity.findViewById<TextView>(R.id.ktv_search_button).performClick()
        assertEquals(listOf(103L, 104L, 106L), songIds(activity))
        // The search button gives the same 105 and 106 as the keyboard's search key.
        activity.searchInput.setText("lantern")
        activity.findViewById<TextView>(R.id.ktv_search_button).performClick()
        assertEquals(listOf(105L, 106L), songIds(activity))

        // Under the "lantern" search row 0 is 105 and row 1 is 106, so the two clicks queue 105
        // then 106 and the star on row 1 favourites 106.
        val songs = rows(activity.songList)
        songs[0].performClick()
        songs[1].performClick()
        songs[1].findViewById<TextView>(R.id.ktv_item_favorite).performClick()
        assertEquals(listOf(105L, 106L), activity.getPlayback().playQueue.queue.songs().map { it.id })
        assertTrue(activity.getFavorites().containsSong(106L))
        // The queue button's text is ktv_queue_count formatted with 2.
        assertEquals(activity.getString(R.string.ktv_queue_count, 2), activity.queueButton.text.toString())

        activity.findViewById<TextView>(R.id.ktv_play_button).performClick()
        assertEquals(KtvPlayerActivity::class.java.name, shadowOf(activity).nextStartedActivity.component?.className)
        activity.findViewById<TextView>(R.id.ktv_clear_queue_button).performClick()
        assertTrue(activity.getPlayback().playQueue.queue.entries.isEmpty())
    }

    @Test
    fun aSongStarredByTheRemoteInTheBrowserIsAFavouriteOfTheKtvHome() {
        // Outside touch mode, views take focus from key presses, which the DPAD steps need.
        androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().setInTouchMode(false)
        val c = Robolectric.buildActivity(KtvActivity::class.java).setup()
        controller = c
        c.windowFocusChanged(true)
        val activity = c.get()
        // Waits for all six songs and for attached rows, so row 0 exists.
        Screens.waitUntil { activity.songAdapter.itemCount == 6 && activity.songList.childCount > 0 }
        // The first row, 月光小路 (101): RIGHT reaches its star, OK stars the song.
        val row = activity.songList.getChildAt(0)
        // requestFocus returns false when the row cannot take focus, and the test fails at that
        // point.
        assertTrue(row.requestFocus())
        HomeKeys.press(activity, KeyEvent.KEYCODE_DPAD_RIGHT)
        assertEquals(row.findViewById<View>(R.id.ktv_item_favorite), activity.window.currentFocus)
        HomeKeys.press(activity, KeyEvent.KEYCODE_DPAD_CENTER)
        assertTrue(activity.getFavorites().containsSong(101L))
        // A separately built KtvHomeActivity also sees 101 as a favourite. It is not held in
        // controller, so it is destroyed here.
        val home = Robolectric.buildActivity(KtvHomeActivity::class.java).setup()
        assertTrue(home.get().favorites.containsSong(101L))
        home.pause().stop().destroy()
    }

    @Test
    fun aSongThatEndsGivesWayToTheNextAndItsPlayIsReported() {
        val app = RuntimeEnvironment.getApplication()
        val playback = KtvPlayback.get(app)
        // Queues 101 and 102 directly, with entry keys k101 and k102, and saves the queue before
        // the player activity is built.
        for (id in listOf(101L, 102L)) playback.playQueue.queue.entries.add(KtvQueueEntry("k$id", KtvSong(id, "Song $id", listOf("Singer"), null, null)))
        playback.playQueue.saveQueue()
        val player = Robolectric.buildActivity(KtvPlayerActivity::class.java).setup()
        // The player starts on the queue head, 101.
        Screens.waitUntil(what = "first song") { playback.player.currentMediaItem != null && playback.currentTrackId == 101L }

        // The player's own events: the song plays (its play is reported once), then ends.
        playback.events.onIsPlayingChanged(true)
        playback.events.onIsPlayingChanged(true)
        // Polls until the server has received at least one play report.
        Screens.waitUntil(what = "play report") { server.received(BoxStubServer.PREFIX + "/ktv/play-report").isNotEmpty() }
        playback.events.onPlaybackStateChanged(Player.STATE_ENDED)
        // After STATE_ENDED, 102 becomes the current track and gets a media item.
        Screens.waitUntil(what = "next song") { playback.currentTrackId == 102L && playback.player.currentMediaItem != null }
        val reports = server.received(BoxStubServer.PREFIX + "/ktv/play-report")
        // Each report's song_id is read as a Number; the list must be exactly [101], so the
        // repeated playing event added no second report.
        assertEquals(listOf(101L), reports.map { (it.body["song_id"] as Number).toLong() })
        // 101 has left the queue, leaving 102 alone.
        assertEquals(listOf(102L), playback.playQueue.queue.songs().map { it.id })
        player.pause().stop().destroy()
    }

    @Test
    fun theAccountCheckKeepsOfflineCopiesShutForAnExpiredAccount() {
        val manager = KtvDownloadManager.get(RuntimeEnvironment.getApplication())
        // The account check saved the stand-in's expiry (its plan has run out), so a copy in the
        // download store is not played offline.
        val key = manager.currentUserKey()
        // The preference keys carry the currentUserKey prefix; known turns true once the account
        // check has run.
        Screens.waitUntil(what = "account check") { manager.prefs.getBoolean("$key:known", false) }
        // remainingDays of the saved expiry must be 0.
        assertEquals(0, manager.remainingDays(manager.prefs.getString("$key:expires", "")!!))
        val store = manager.getStorages(false)[0].store
        // Writes a minimal master playlist into the temp directory for 101, then publishes it, so
        // the store counts 101 as downloaded.
        store.tempFile(101).mkdirs()
        File(store.tempFile(101), "master.m3u8").writeText("#EXTM3U\n")
        store.publish(DownloadedSong(101, "Song 101", listOf("Singer"), 214, VocalChannel.LEFT, 8L, 0L, 0L, 0))
        assertTrue(manager.isDownloaded(101))
        // findOfflineTrack still returns null although the copy exists.
        assertNull(runBlocking { manager.findOfflineTrack(101) })
    }
}
