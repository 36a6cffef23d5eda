/*
 * Tests HistoryFavoriteActivity, opened from the home screen's menu, in a TV-sized landscape
 * configuration against a paid-plan BoxStubServer. setUp resets the process-wide
 * VodDownloadManager and logs the device in before any test calls the api. seed stores one
 * favourite and one episode watch on the server. openFromHome starts the screen the way the home
 * menu does, waitForItems waits for the grid to be laid out, and press sends real key events
 * through the window. The download tests queue PlaybackRequests on the manager and then open the
 * downloads tab.
 */
package com.dralera.client.ui.history

import android.content.Intent
import android.os.Looper
import android.view.KeyEvent
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.test.platform.app.InstrumentationRegistry
import app.di.AppContainer
import app.di.api
import app.di.syncRepository
import app.history.HistoryTab
import app.repo.MovieTarget
import app.vod.PlaybackRequest
import app.vod.DownloadStatus
import app.vod.VodDownloadManager
import app.vod.VodFavorites
import com.dralera.client.R
import com.dralera.client.ui.itv.IfunstvHomeActivity
import com.dralera.client.ui.live.PlayerActivity
import com.dralera.client.ui.vod.VodDetailActivity
import com.dralera.client.ui.login.Screens
import kotlinx.coroutines.runBlocking
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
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
import org.robolectric.shadows.ShadowDialog
import stubs.BoxStubServer
import stubs.StandIn
import java.io.File
import javax.imageio.ImageIO

/** The history / favourites screen, opened from the ITV home, against the stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w960dp-h540dp-land-television")
class HistoryFavoriteActivityTest {
    /**
     * Started in setUp and closed in tearDown, so each test gets its own server.
     */
    private lateinit var server: BoxStubServer
    private val app get() = RuntimeEnvironment.getApplication()
    /**
     * Both getters are read again on each use, so api always belongs to the current test's
     * application container.
     */
    private val api get() = AppContainer.from(app).api

    @Before
    fun setUp() {
        // The download manager is one per process; each test's application gets its own.
        VodDownloadManager.instance = null
        // On a paid plan, as downloads are authorised for one only.
        server = StandIn.start(app, paidPlan = true)
        // Every later api call, including those in seed, needs the session this login opens.
        runBlocking { api.deviceLogin("key", JSONObject().put("device_id", "history-test")) }
    }

    @After
    fun tearDown() = server.close()

    /** The stand-in holds favourite 1001 and a watch of episode 200102 of 2001 stopped at 600 s. */
    private fun seed() = runBlocking {
        api.addFavorite("vod", 1001)
        // start and progress each get their own copy of this object, so both carry the same
        // session id "s1" and the progress is tied to that watch.
        val session = JSONObject().put("client_session_id", "s1")
        api.request("POST", "/api/box/v1/playback/start", JSONObject(session.toString())
            .put("content_type", "vod").put("content_id", 2001).put("sub_id", 200102).put("duration_seconds", 2700))
        // 600 seconds, which the resume test expects back as 600_000 ms.
        api.request("POST", "/api/box/v1/playback/progress", JSONObject(session.toString()).put("position_seconds", 600))
    }

    /** Presses the home's history cell (or the favourites cell before it) and starts the screen it asks for. */
    private fun openFromHome(cellFromEnd: Int = 2): ActivityController<HistoryFavoriteActivity> {
        // setup() takes the home through create, start and resume, and window focus lets its views
        // handle keys.
        val homeController = Robolectric.buildActivity(IfunstvHomeActivity::class.java).setup()
        homeController.windowFocusChanged(true)
        val cells = homeController.get().binding.menuRecycler
        // Live, EPG, the VOD categories, then favourites, history and records.
        @Suppress("UNCHECKED_CAST")
        val adapter = cells.adapter as androidx.recyclerview.widget.RecyclerView.Adapter<androidx.recyclerview.widget.RecyclerView.ViewHolder>
        // The last cells are favourites, history and records, so 2 from the end is history and 3
        // is favourites. With 10 cells, history is index 8.
        val history = adapter.itemCount - cellFromEnd
        // The holder is built and bound by hand, so the click runs the cell's bound listener
        // whether or not the cell is laid out on screen.
        val cell = adapter.createViewHolder(cells, adapter.getItemViewType(history))
        adapter.bindViewHolder(cell, history)
        cell.itemView.performClick()
        // The home only asks for the screen, and the test builds that activity itself from the
        // same intent.
        val intent: Intent = shadowOf(app).nextStartedActivity
        assertEquals(HistoryFavoriteActivity::class.java.name, intent.component!!.className)
        // Out of touch mode, the cards can take D-pad focus.
        InstrumentationRegistry.getInstrumentation().setInTouchMode(false)
        val controller = Robolectric.buildActivity(HistoryFavoriteActivity::class.java, intent).setup()
        controller.windowFocusChanged(true)
        return controller
    }

    /**
     * Every tab's cards are shown in this same RecyclerView.
     */
    private fun grid(activity: HistoryFavoriteActivity) = activity.myFavoriteRecycler

    private fun waitForItems(activity: HistoryFavoriteActivity, count: Int) =
        Screens.waitUntil(what = "$count cards", stepMs = 10) { grid(activity).adapter?.itemCount == count && grid(activity).childCount == count }

    private fun press(activity: HistoryFavoriteActivity, keyCode: Int) {
        val root = activity.window.decorView.viewRootImpl
        // Keys go through the view root, so key handling and focus search run as they do for a
        // hardware key, and idle then runs the work they posted.
        root.dispatchInputEvent(KeyEvent(KeyEvent.ACTION_DOWN, keyCode))
        root.dispatchInputEvent(KeyEvent(KeyEvent.ACTION_UP, keyCode))
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun titleAt(activity: HistoryFavoriteActivity, position: Int) =
        grid(activity).getChildAt(position).findViewById<TextView>(R.id.tv_title).text.toString()

    @Test
    fun tabsShowTheHistoryAndFavouritesTheStandInHolds() {
        seed()
        // A movie watched after the episode: a record without an episode number.
        runBlocking {
            // No sub_id here, so this watch is of a whole movie, not an episode.
            api.request("POST", "/api/box/v1/playback/start", JSONObject().put("client_session_id", "s2")
                .put("content_type", "vod").put("content_id", 1002).put("duration_seconds", 5400))
        }
        val activity = openFromHome().get()
        waitForItems(activity, 2)
        // The movie, watched last, comes first, so the history lists the newest watch first.
        assertEquals(listOf("Signal Lost", "Northbound"), listOf(titleAt(activity, 0), titleAt(activity, 1)))

        // Switching tabs refills the same grid with the single favourite from seed.
        activity.findViewById<View>(R.id.menuMyFavorite).performClick()
        waitForItems(activity, 1)
        assertEquals("The Quiet Harbor", titleAt(activity, 0))
    }

    @Test
    fun okOnAHistoryCardResumesItInThePlayerAtItsPosition() {
        seed()
        val activity = openFromHome().get()
        waitForItems(activity, 1)
        press(activity, KeyEvent.KEYCODE_DPAD_DOWN)
        // The first D-pad key may only turn on remote navigation, so DOWN is pressed again if
        // focus has not yet reached the card.
        if (activity.window.currentFocus !== grid(activity).getChildAt(0)) press(activity, KeyEvent.KEYCODE_DPAD_DOWN)
        // The focused card's highlight keeps its poster and title readable: the placeholder art lets them through.
        val highlight = grid(activity).getChildAt(0).findViewById<View>(R.id.v_focus)
        assertEquals(1f, highlight.alpha)
        val art = ImageIO.read(activity.resources.openRawResource(shadowOf(highlight.background).createdFromResId))
        // ushr 24 keeps the alpha byte of the ARGB pixel. Below 255 means the centre of the
        // highlight art is see-through.
        assertTrue(art.getRGB(art.width / 2, art.height / 2) ushr 24 < 255)
        press(activity, KeyEvent.KEYCODE_DPAD_CENTER)

        val started = shadowOf(activity).nextStartedActivity
        assertEquals(PlayerActivity::class.java.name, started.component?.className)
        assertEquals("episode", started.getStringExtra("kind"))
        assertEquals(2001L, started.getLongExtra("vod_id", -1L))
        assertEquals(200102L, started.getLongExtra("id", -1L))
        // The position is 600 s × 1000 = 600_000 ms, taken from the progress seed sent.
        assertEquals(600_000L, started.getLongExtra("start_position_ms", -1L))
    }

    @Test
    fun theFavouritesCellOpensItsTabWhereOkOpensAFavouriteNeverPlayed() {
        seed()
        // Three from the end is the favourites cell, so the screen opens on that tab.
        val activity = openFromHome(cellFromEnd = 3).get()
        waitForItems(activity, 1)
        assertEquals("The Quiet Harbor", titleAt(activity, 0))
        press(activity, KeyEvent.KEYCODE_DPAD_DOWN)
        if (activity.window.currentFocus !== grid(activity).getChildAt(0)) press(activity, KeyEvent.KEYCODE_DPAD_DOWN)
        press(activity, KeyEvent.KEYCODE_DPAD_CENTER)

        val started = shadowOf(activity).nextStartedActivity
        assertEquals(VodDetailActivity::class.java.name, started.component?.className)
        // 1001 has no playback record, so OK opens its detail screen and not the player.
        assertEquals(1001L, started.getLongExtra("vod_id", -1L))
    }

    @Test
    fun deletingAFocusedFavouriteKeepsTheTabAndFocusesTheNextCard() {
        seed()
        // Two favourites, so a card is left to take focus after the deletion.
        runBlocking { api.addFavorite("vod", 1002) }
        // From the history cell, RIGHT along the menus to the favourites tab, then DOWN to its first card.
        val activity = openFromHome().get()
        // The screen's sync on resume ends with the preferences: a favourites list it fetched before
        // the deletion would otherwise be written back after it.
        Screens.waitUntil(what = "the screen's sync", stepMs = 10) { server.received("/api/box/v1/me/prefs").isNotEmpty() }
        // From the history tab, RIGHT moves to the favourites tab.
        press(activity, KeyEvent.KEYCODE_DPAD_RIGHT)
        assertEquals(HistoryTab.MY_FAVORITE, activity.currentTab)
        waitForItems(activity, 2)
        press(activity, KeyEvent.KEYCODE_DPAD_DOWN)
        assertEquals(grid(activity).getChildAt(0), activity.window.currentFocus)
        grid(activity).getChildAt(0).performLongClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        Screens.waitUntil(what = "the one favourite left") { grid(activity).adapter?.itemCount == 1 }
        // The remaining card moves up to index 0 and must take focus without the tab changing.
        Screens.waitUntil(what = "focus on the next card", stepMs = 10) { grid(activity).childCount == 1 && activity.window.currentFocus == grid(activity).getChildAt(0) }
        assertEquals(HistoryTab.MY_FAVORITE, activity.currentTab)
    }

    @Test
    fun longPressDeletesAFavouriteOnBothSidesAfterConfirmation() {
        seed()
        val activity = openFromHome().get()
        activity.findViewById<View>(R.id.menuMyFavorite).performClick()
        waitForItems(activity, 1)

        waitForItems(activity, 1)
        // A long press opens the confirm dialog, and the positive button deletes.
        grid(activity).getChildAt(0).performLongClick()
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        Screens.waitUntil(what = "the emptied favourites") { grid(activity).adapter?.itemCount == 0 }

        // Exactly one request reached that favourite's path on the server, and it was a DELETE.
        assertEquals(listOf("DELETE"), server.received("/api/box/v1/me/favorites/vod/1001").map { it.method })
        // The favourite is also gone from the ids stored on the device.
        assertTrue(VodFavorites.getFavoriteIds(activity).isEmpty())
    }

    @Test
    fun aDeletedHistoryEntryStaysDeletedAfterTheNextSync() {
        seed()
        val controller = openFromHome()
        val activity = controller.get()
        waitForItems(activity, 1)
        waitForItems(activity, 1)
        grid(activity).getChildAt(0).performLongClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        Screens.waitUntil(what = "the emptied history") { grid(activity).adapter?.itemCount == 0 }

        // A sync with the stand-in, which still lists the watch, then a return to the screen.
        runBlocking { AppContainer.from(app).syncRepository.syncAll() }
        // pause and resume run the screen's resume refresh, and idle lets its result render.
        controller.pause().resume()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(0, grid(activity).adapter?.itemCount)
    }

    @Test
    fun anEmptyTabShowsItsEmptyState() {
        val activity = openFromHome().get()
        // Nothing is seeded, so once the continue-watching request has arrived and the looper is
        // idle, the history tab must be empty.
        Screens.waitUntil(what = "the first sync") { server.received("/api/box/v1/me/continue-watching").isNotEmpty() }
        shadowOf(Looper.getMainLooper()).idle()
        val empty = activity.findViewById<TextView>(R.id.pageContent)
        assertEquals(View.VISIBLE, empty.visibility)
        assertEquals(activity.getString(R.string.history_empty), empty.text.toString())
        // In the empty state the grid is hidden and only the message shows.
        assertEquals(View.GONE, grid(activity).visibility)
    }

    @Test
    fun favouritesRefreshWhenTheScreenReturns() {
        seed()
        val controller = openFromHome()
        val activity = controller.get()
        activity.findViewById<View>(R.id.menuMyFavorite).performClick()
        waitForItems(activity, 1)

        // The client reuses a just-finished identical request for 2 s (RequestCoordinator): let the
        // screen's own sync settle first.
        Screens.waitUntil(what = "the first sync") { server.received("/api/box/v1/me/continue-watching").isNotEmpty() }
        // This waits just over the 2 s window, so the refresh on resume sends a new request.
        Thread.sleep(2_100)
        // Marked elsewhere (the detail screen) while this screen is in the background.
        controller.pause()
        // While paused, 1002 is marked, so the screen only learns of it through its refresh on
        // resume.
        runBlocking { AppContainer.from(app).syncRepository.syncVod(1002, true) }
        controller.resume()
        Screens.waitUntil(what = "the second favourite") { grid(activity).adapter?.itemCount == 2 }
    }

    /** Downloads movie 1001 from the stand-in through the manager. */
    private fun downloadMovie1001() {
        val manager = VodDownloadManager.getInstance(app)
        // The request names movie 1001, and the wait ends once the manager lists a finished item.
        manager.enqueue(listOf(PlaybackRequest(1001, 0, null, "The Quiet Harbor", "The Quiet Harbor", null, MovieTarget(1001), null, 0L)))
        Screens.waitUntil(what = "the finished download") { manager.downloadedItems().isNotEmpty() }
    }

    /** With movie 1001 downloaded, the screen's downloads tab. */
    private fun openDownloadsTabWithADownload(): HistoryFavoriteActivity {
        downloadMovie1001()
        return openDownloadsTab(1)
    }

    /** The screen's downloads tab, once it shows [count] cards. */
    private fun openDownloadsTab(count: Int): HistoryFavoriteActivity {
        val activity = openFromHome().get()
        // The downloads tab fills the same grid, so waitForItems works here too.
        activity.findViewById<View>(R.id.menuMyDownloads).performClick()
        waitForItems(activity, count)
        return activity
    }

    @Test
    fun aDownloadShowsInItsTabPlaysFromLocalStorageAndDeletesWithItsFiles() {
        val activity = openDownloadsTabWithADownload()
        assertEquals("The Quiet Harbor", grid(activity).getChildAt(0).findViewById<TextView>(R.id.tvTitle).text.toString())
        // The first D-pad key turns the screen's remote navigation on; then OK on the card.
        press(activity, KeyEvent.KEYCODE_DPAD_DOWN)
        // A late event of the download manager can re-render the tab: wait for its card to be laid out again.
        waitForItems(activity, 1)
        // A re-render can drop focus, so the card is focused again directly before OK.
        grid(activity).getChildAt(0).requestFocus()
        press(activity, KeyEvent.KEYCODE_DPAD_CENTER)
        val started = shadowOf(activity).nextStartedActivity
        assertEquals(PlayerActivity::class.java.name, started.component?.className)
        assertEquals(1001L, started.getLongExtra("id", -1L))
        val folder = File(activity.filesDir, "vod_downloads/1001_0")
        // The player gets a file: URI of the stored playlist, so playback reads from device
        // storage.
        assertEquals(android.net.Uri.fromFile(File(folder, "index.m3u8")).toString(), started.getStringExtra("primary_source_url"))

        waitForItems(activity, 1)
        grid(activity).getChildAt(0).performLongClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        Screens.waitUntil(what = "the emptied downloads") { grid(activity).adapter?.itemCount == 0 }
        // Deleting the card also removes its folder from the files directory.
        assertFalse(folder.exists())
        assertTrue(VodDownloadManager.getInstance(app).downloadedItems().isEmpty())
    }

    @Test
    fun aDownloadDeletedWhileItRunsStaysDeletedWhenItsLastSegmentArrives() {
        // The stand-in holds the last of movie 1001's 104 one-minute segments.
        val lastSegment = java.util.concurrent.CompletableFuture<Unit>()
        // The server does not answer this path until the future completes, so the download stays
        // running.
        server.held["/vod-streams/1001-6180-60.ts"] = lastSegment
        val manager = VodDownloadManager.getInstance(app)
        manager.enqueue(listOf(PlaybackRequest(1001, 0, null, "The Quiet Harbor", "The Quiet Harbor", null, MovieTarget(1001), null, 0L)))
        // Once the segment has been asked for, the download is known to be under way when it is
        // deleted.
        Screens.waitUntil(what = "the last segment asked for") { server.received("/vod-streams/1001-6180-60.ts").isNotEmpty() }
        val activity = openDownloadsTab(1)
        press(activity, KeyEvent.KEYCODE_DPAD_DOWN)
        waitForItems(activity, 1)
        grid(activity).getChildAt(0).requestFocus()
        // A long press of OK on the running download's card, then the dialog's delete.
        val root = activity.window.decorView.viewRootImpl
        root.dispatchInputEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_CENTER))
        // OK is held for one second of main-looper time before it is released, so the card treats
        // it as a long press.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1))
        root.dispatchInputEvent(KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_CENTER))
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        Screens.waitUntil(what = "the emptied downloads") { grid(activity).adapter?.itemCount == 0 }
        var ended = false
        // The listener shows that the manager has handled the segment's late arrival, so the
        // checks below run after it.
        manager.listeners.add { ended = true }
        lastSegment.complete(Unit)
        Screens.waitUntil(what = "the download's end") { ended }
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(0, grid(activity).adapter?.itemCount)
        assertTrue(manager.downloadedItems().isEmpty())
        // The late segment must not bring back the folder or a finished item.
        assertFalse(File(activity.filesDir, "vod_downloads/1001_0").exists())
    }

    @Test
    fun deletingTheMiddleOfThreeDownloadsFocusesTheCardThatTookItsPlace() {
        val manager = VodDownloadManager.getInstance(app)
        // Added in this order, newest first: the cards show 1001, 1002, 3001.
        manager.enqueue(listOf(1001L to "The Quiet Harbor", 1002L to "Signal Lost", 3001L to "Kite Day").mapIndexed { i, (id, title) ->
            PlaybackRequest(id, 0, null, title, title, null, MovieTarget(id), null, 3000L - i * 1000L)
        })
        Screens.waitUntil(what = "the finished downloads") { manager.downloadedItems().size == 3 }
        val activity = openDownloadsTab(3)
        press(activity, KeyEvent.KEYCODE_DPAD_DOWN)
        waitForItems(activity, 3)
        grid(activity).getChildAt(0).requestFocus()
        // RIGHT moves from the first card to the second, 1002, which is then deleted.
        press(activity, KeyEvent.KEYCODE_DPAD_RIGHT)
        assertEquals(grid(activity).getChildAt(1), activity.window.currentFocus)
        activity.window.currentFocus!!.performLongClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        Screens.waitUntil(what = "focus on the card after the deleted one", stepMs = 10) {
            grid(activity).childCount == 2 && activity.window.currentFocus == grid(activity).getChildAt(1)
        }
        // 3001 moves into the deleted card's place at index 1, and focus stays at that index.
        assertEquals("Kite Day", grid(activity).getChildAt(1).findViewById<TextView>(R.id.tvTitle).text.toString())
    }

    @Test
    fun aDownloadThatFailedOnA404IsLabelledFailed() {
        val manager = VodDownloadManager.getInstance(app)
        // Paper Moons's play address answers 404.
        manager.enqueue(listOf(PlaybackRequest(1003, 0, null, "Paper Moons", "Paper Moons", null, MovieTarget(1003), null, 0L)))
        // The tasks are read under the manager's lock, and the wait ends once every task is
        // FAILED.
        Screens.waitUntil(what = "the failed download") { synchronized(manager.lock) { manager.tasks.values.all { it.status == DownloadStatus.FAILED } } }
        val activity = openDownloadsTab(1)
        // The badge shows that failure on the card.
        assertEquals("Failed", grid(activity).getChildAt(0).findViewById<TextView>(R.id.tvBadge).text.toString())
    }

    @Test
    fun clearingTheDownloadsTabRemovesEveryDownloadAndItsFiles() {
        val activity = openDownloadsTabWithADownload()
        // The clear button asks for confirmation first.
        activity.findViewById<View>(R.id.clearDownloadsButton).performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        Screens.waitUntil(what = "the emptied downloads") {
            // isNullOrEmpty accepts a missing folder (list() returns null) as well as an empty
            // one.
            grid(activity).adapter?.itemCount == 0 && File(activity.filesDir, "vod_downloads").list().isNullOrEmpty()
        }
        assertEquals(activity.getString(R.string.download_empty), activity.findViewById<TextView>(R.id.pageContent).text.toString())
    }

    @Test
    fun aRenderAfterTheGridIsSizedKeepsTheFocusedCardAndTheTab() {
        seed()
        runBlocking { api.addFavorite("vod", 1002) }
        val activity = openFromHome().get()
        // RIGHT before the sync lands: the favourites tab first renders while its grid has no width yet.
        press(activity, KeyEvent.KEYCODE_DPAD_RIGHT)
        waitForItems(activity, 2)
        press(activity, KeyEvent.KEYCODE_DPAD_DOWN)
        val card = grid(activity).getChildAt(0)
        assertEquals(card, activity.window.currentFocus)
        // The next render (a refreshed poster or the sync's) sizes the cards to the grid.
        activity.renderMyFavoriteContent()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(card, activity.window.currentFocus)
        assertEquals(HistoryTab.MY_FAVORITE, activity.currentTab)
    }
}
