package com.dralera.client.ui.live

import android.app.Application
import android.content.Context
import android.os.Looper
import android.os.SystemClock
import android.view.KeyEvent
import android.view.View
import androidx.media3.common.Player
import androidx.media3.exoplayer.hls.HlsManifest
import app.di.AppContainer
import app.di.apiRepository
import app.model.PreferenceStore
import app.repo.LiveTarget
import com.dralera.client.R
import java.time.Duration
import kotlinx.coroutines.runBlocking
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
import org.robolectric.shadows.ShadowTrafficStats
import stubs.BoxStubServer
import stubs.StandIn

/** The live jobs on the stand-in's lineup, loaded by the player through the app's container. */
@RunWith(RobolectricTestRunner::class)
class LiveChannelsTest {
    private lateinit var server: BoxStubServer
    private lateinit var controller: ActivityController<PlayerActivity>
    private lateinit var activity: PlayerActivity

    @Before
    fun setUp() {
        val app: Application = RuntimeEnvironment.getApplication()
        server = StandIn.start(app)
        // A device login as the app makes it; the account's password (from a password login) guards locked categories.
        runBlocking { AppContainer.get(app).apiRepository.submitVerification("test-box", "1.0") }
        PreferenceStore.getInstance(app).setPassword("2468")
        start()
    }

    /** The player opened on channel 101, as a home starts it, once it plays from the lineup. */
    private fun start() {
        val app: Application = RuntimeEnvironment.getApplication()
        PlayerActivity.launch(app, LiveTarget(101L), "直播")
        controller = Robolectric.buildActivity(PlayerActivity::class.java, shadowOf(app).getNextStartedActivity()).setup()
        controller.windowFocusChanged(true)
        activity = controller.get()
        waitFor { activity.channelsLoaded && activity.candidates.firstOrNull() == streamOf(101) }
        Thread.sleep(500)
        idle()
    }

    private fun waitFor(condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 30_000
        while (!condition() && System.currentTimeMillis() < deadline) {
            idle()
            Thread.sleep(20)
        }
        assertTrue(condition())
    }

    @After
    fun tearDown() {
        controller.pause().stop().destroy()
        server.close()
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))

    /** Presses each key; [holdMs] keeps it down that long first (a long press). */
    private fun press(vararg codes: Int, holdMs: Long = 0) {
        for (code in codes) {
            val now = SystemClock.uptimeMillis()
            val root = activity.window.decorView.viewRootImpl
            root.dispatchInputEvent(KeyEvent(now, now, KeyEvent.ACTION_DOWN, code, 0))
            if (holdMs > 0) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(holdMs))
            root.dispatchInputEvent(KeyEvent(now, now, KeyEvent.ACTION_UP, code, 0))
            idle()
        }
    }

    private fun playing() = activity.playerEngine!!.exoPlayer.currentMediaItem!!.localConfiguration!!.uri.toString()

    private fun streamOf(id: Long) = server.baseUrl() + "/streams/$id/index.m3u8"

    @Test
    fun channelFromTheLineupPlaysItsStreamWithTheBackupNext() {
        assertEquals(streamOf(101), playing())
        assertEquals(listOf(streamOf(101), server.baseUrl() + "/streams-backup/101/index.m3u8"), activity.candidates)
        assertEquals("Stub News One", activity.b.titleText.text.toString())
    }

    @Test
    fun theChannelsLiveHlsStreamFromTheStandInGetsReady() {
        // media3's HLS module plays the playlist the engine declares as HLS: a live window of
        // MPEG-TS segments that the player reloads, on the primary line.
        val player = activity.playerEngine!!.exoPlayer
        waitFor { player.playbackState == Player.STATE_READY }
        assertTrue(player.currentManifest is HlsManifest)
        assertTrue(player.isCurrentMediaItemLive)
        assertEquals(streamOf(101), playing())
    }

    @Test
    fun numberKeysAndChannelUpDownZap() {
        press(KeyEvent.KEYCODE_3, KeyEvent.KEYCODE_ENTER)
        assertEquals(streamOf(103), playing())
        press(KeyEvent.KEYCODE_DPAD_UP)
        assertEquals(streamOf(102), playing())
        press(KeyEvent.KEYCODE_9, KeyEvent.KEYCODE_9, KeyEvent.KEYCODE_ENTER)
        assertEquals("频道号 99 不存在", activity.b.detailText21.text.toString())
        assertEquals(streamOf(102), playing())
        // The notice goes away by itself, as every notice of the player does.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4))
        assertEquals(View.GONE, activity.b.detailText21.visibility)
    }

    @Test
    fun channelListOpensAndPicks() {
        press(KeyEvent.KEYCODE_DPAD_CENTER)
        assertEquals(View.VISIBLE, activity.b.rowLayoutTwo.visibility)
        assertEquals(3, activity.b.channelFocusListView.adapter!!.itemCount)
        press(KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_CENTER)
        assertEquals(streamOf(102), playing())
        assertEquals(View.GONE, activity.b.rowLayoutTwo.visibility)
    }

    @Test
    fun favouriteTogglesAndIsStored() {
        press(KeyEvent.KEYCODE_DPAD_CENTER, KeyEvent.KEYCODE_MENU)
        // The sync runs over HTTP: let it answer before the paused clock moves on.
        Thread.sleep(2_000)
        waitFor { activity.favoriteChannelIds == setOf(101L) }
        // The rows are built again with the star: focus stays on the channel, not in the category column.
        waitFor { activity.focusedChannelRow() == 0 }
        assertEquals(1, server.received("/api/box/v1/me/favorites/channel").count { it.method == "POST" })
        val stored = activity.getSharedPreferences("live_channel_favorites", Context.MODE_PRIVATE)
            .getStringSet("favorite_channel_ids", emptySet())
        assertEquals(setOf("101"), stored)
        activity.selectCategory(PlayerActivity.FAVORITES)
        assertEquals(listOf(101L), activity.visibleChannels.map { it.id })
        idle()
        // A long press on the row removes it again.
        activity.b.channelFocusListView.getChildAt(0).performLongClick()
        Thread.sleep(2_000)
        waitFor { activity.favoriteChannelIds.isEmpty() }
        assertTrue(activity.visibleChannels.isEmpty())
    }

    @Test
    fun favouriteRemovedRightAfterItWasAddedLosesItsStar() {
        press(KeyEvent.KEYCODE_DPAD_CENTER, KeyEvent.KEYCODE_MENU)
        waitFor { activity.favoriteChannelIds == setOf(101L) }
        // Within 2 s of the list read after the add (the overlay reopened on the playing channel): the read after the removal is not answered from it.
        press(KeyEvent.KEYCODE_BACK, KeyEvent.KEYCODE_DPAD_CENTER, KeyEvent.KEYCODE_MENU)
        waitFor { activity.favoriteChannelIds.isEmpty() }
        assertTrue(activity.channelAdapter.rows.none { it.endsWith("★") })
    }

    @Test
    fun lockedChannelsAskForThePasswordByNumberAndAreSteppedOverByChannelUpDown() {
        // 201 (number 11) is the lineup's last channel, in the locked category: UP from the first wraps past it.
        press(KeyEvent.KEYCODE_DPAD_UP)
        assertEquals(streamOf(103), playing())
        press(KeyEvent.KEYCODE_DPAD_DOWN)
        assertEquals(streamOf(101), playing())
        press(KeyEvent.KEYCODE_1, KeyEvent.KEYCODE_1, KeyEvent.KEYCODE_ENTER)
        assertEquals(streamOf(101), playing())
        assertEquals(View.VISIBLE, activity.b.rowLayoutOne.visibility)
        press(KeyEvent.KEYCODE_2, KeyEvent.KEYCODE_4, KeyEvent.KEYCODE_6, KeyEvent.KEYCODE_8, KeyEvent.KEYCODE_ENTER)
        assertEquals(streamOf(201), playing())
        assertEquals(View.GONE, activity.b.rowLayoutOne.visibility)
    }

    @Test
    fun lockedCategoryAsksForThePasswordAndRefusesAWrongOne() {
        val locked = activity.categoryOptions.single { it.isLocked }.key
        activity.selectCategory(locked)
        assertEquals(View.VISIBLE, activity.b.rowLayoutOne.visibility)
        activity.b.searchEdit.setText("1111")
        activity.b.searchEdit.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_DONE)
        assertEquals("密码错误", activity.b.errorText.text.toString())
        assertNull(activity.unlockedCategoryKey)
        assertTrue(activity.visibleChannels.none { it.id == 201L })

        activity.b.searchEdit.setText("2468")
        activity.b.searchEdit.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_DONE)
        assertEquals(locked, activity.unlockedCategoryKey)
        assertEquals(listOf(201L), activity.visibleChannels.map { it.id })
    }

    /** The live panel's row [label] (with its value after "："): DOWN or UP from the focused row to it. */
    private fun moveToPanelRow(label: String) {
        val rows = (0 until activity.b.panelLayout.childCount).map { activity.b.panelLayout.getChildAt(it) as android.widget.TextView }
        val wanted = rows.indexOfFirst { it.text.toString() == label || it.text.startsWith("$label：") }
        val focused = rows.indexOfFirst { it.isFocused }
        repeat(Math.abs(wanted - focused)) { press(if (wanted > focused) KeyEvent.KEYCODE_DPAD_DOWN else KeyEvent.KEYCODE_DPAD_UP) }
        assertTrue(rows[wanted].isFocused)
    }

    @Test
    fun liveSettingsPanelSwitchesTheNetworkMonitor() {
        press(KeyEvent.KEYCODE_MENU)
        assertEquals(View.VISIBLE, activity.b.sideScrollView.visibility)
        moveToPanelRow(activity.getString(R.string.player_settings_network_monitor))
        press(KeyEvent.KEYCODE_DPAD_CENTER)
        assertTrue(activity.networkMonitorEnabled)
        assertEquals(View.VISIBLE, activity.diagnosticsText.visibility)
        // The row shows its new value and keeps the focus.
        val row = activity.window.currentFocus as android.widget.TextView
        assertEquals(activity.getString(R.string.player_settings_network_monitor) + "：" + activity.getString(R.string.player_switch_on), row.text.toString())
        press(KeyEvent.KEYCODE_MENU)
        assertEquals(View.GONE, activity.b.sideScrollView.visibility)
    }

    @Test
    fun playbackControlsStopAndPlayAgainAndTheStatusHintGivesWay() {
        // Until a status comes, the status line shows the keys' hint, smaller than a status.
        assertEquals(activity.getString(R.string.player_status_hint), activity.b.statusText.text.toString())
        assertTrue(activity.b.statusText.textSize < activity.statusDefaultTextSizePx)
        press(KeyEvent.KEYCODE_MENU)
        moveToPanelRow(activity.getString(R.string.player_live_controls))
        press(KeyEvent.KEYCODE_DPAD_CENTER)
        assertEquals(activity.getString(R.string.player_live_controls), activity.b.sideText.text.toString())
        moveToPanelRow(activity.getString(R.string.player_control_stop))
        press(KeyEvent.KEYCODE_DPAD_CENTER)
        assertEquals(androidx.media3.common.Player.STATE_IDLE, activity.playerEngine!!.exoPlayer.playbackState)
        assertEquals(activity.getString(R.string.player_control_stopped), activity.b.statusText.text.toString())
        assertEquals(activity.statusDefaultTextSizePx, activity.b.statusText.textSize)
        moveToPanelRow(activity.getString(R.string.player_control_play))
        press(KeyEvent.KEYCODE_DPAD_CENTER)
        assertEquals(streamOf(101), playing())
        assertTrue(!activity.playbackStopped)
        // BACK returns to the settings, on the controls row.
        press(KeyEvent.KEYCODE_BACK)
        assertEquals(activity.getString(R.string.player_live_settings), activity.b.sideText.text.toString())
        assertTrue((activity.window.currentFocus as android.widget.TextView).text.startsWith(activity.getString(R.string.player_live_controls)))
    }

    @Test
    fun fashionMenuShowsTheCategoriesAsTextsOverTheChannels() {
        press(KeyEvent.KEYCODE_MENU)
        moveToPanelRow(activity.getString(R.string.player_live_menu_style))
        press(KeyEvent.KEYCODE_DPAD_CENTER, KeyEvent.KEYCODE_MENU, KeyEvent.KEYCODE_DPAD_CENTER)
        assertEquals(View.GONE, activity.b.channelListView.visibility)
        assertEquals(View.VISIBLE, activity.b.categoryScrollOne!!.visibility)
        val strip = activity.b.columnLayoutOne
        assertEquals(activity.categoryOptions.size + 2, strip.childCount)
        // UP from the channels reaches the strip; along it to the favourites text, whose (empty) list OK shows.
        press(KeyEvent.KEYCODE_DPAD_UP)
        val items = (0 until strip.childCount).map { strip.getChildAt(it) }
        val favorites = items.first { it.tag == PlayerActivity.FAVORITES }
        val from = items.indexOfFirst { it.isFocused }
        assertTrue(from >= 0)
        repeat(Math.abs(items.indexOf(favorites) - from)) { press(if (items.indexOf(favorites) > from) KeyEvent.KEYCODE_DPAD_RIGHT else KeyEvent.KEYCODE_DPAD_LEFT) }
        assertTrue(favorites.isFocused)
        press(KeyEvent.KEYCODE_DPAD_CENTER)
        assertEquals(PlayerActivity.FAVORITES, activity.channelFilter)
        assertTrue(favorites.isSelected)
        // The leading button shows the category column beside the strip.
        repeat(strip.childCount) { if (!strip.getChildAt(0).isFocused) press(KeyEvent.KEYCODE_DPAD_LEFT) }
        press(KeyEvent.KEYCODE_DPAD_CENTER)
        assertEquals(View.VISIBLE, activity.b.channelListView.visibility)
    }

    @Test
    fun swipingUpOnTheRightHalfRaisesTheVolume() {
        val audio = activity.getSystemService(Context.AUDIO_SERVICE) as android.media.AudioManager
        audio.setStreamVolume(android.media.AudioManager.STREAM_MUSIC, 0, 0)
        val view = activity.b.playerView
        val x = view.width * 0.75f
        val now = SystemClock.uptimeMillis()
        view.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_DOWN, x, view.height * 0.9f, 0))
        view.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now + 100, android.view.MotionEvent.ACTION_MOVE, x, view.height * 0.4f, 0))
        view.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now + 200, android.view.MotionEvent.ACTION_UP, x, view.height * 0.4f, 0))
        val max = audio.getStreamMaxVolume(android.media.AudioManager.STREAM_MUSIC)
        assertEquals(Math.round(max * 0.5f), audio.getStreamVolume(android.media.AudioManager.STREAM_MUSIC))
        // A tap opens the channel list.
        view.dispatchTouchEvent(android.view.MotionEvent.obtain(now + 300, now + 300, android.view.MotionEvent.ACTION_DOWN, x, 10f, 0))
        view.dispatchTouchEvent(android.view.MotionEvent.obtain(now + 300, now + 350, android.view.MotionEvent.ACTION_UP, x, 10f, 0))
        idle()
        assertEquals(View.VISIBLE, activity.b.rowLayoutTwo.visibility)
    }

    @Test
    fun audioRowOpensTheTrackPopupAndBackReturnsToTheRow() {
        press(KeyEvent.KEYCODE_MENU)
        moveToPanelRow(activity.getString(R.string.player_settings_audio))
        press(KeyEvent.KEYCODE_DPAD_CENTER)
        val popup = activity.liveTrackPopup!!
        assertTrue(popup.isShowing)
        // The stand-in's channel offers no choice of track: the popup says so.
        val list = popup.contentView as android.view.ViewGroup
        assertEquals(activity.getString(R.string.player_track_none), (list.getChildAt(0) as android.widget.TextView).text.toString())
        // The popup's window has the focus, as on a device; BACK goes to it.
        list.viewRootImpl.windowFocusChanged(true)
        idle()
        val now = SystemClock.uptimeMillis()
        list.viewRootImpl.dispatchInputEvent(KeyEvent(now, now, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK, 0))
        list.viewRootImpl.dispatchInputEvent(KeyEvent(now, now, KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK, 0))
        idle()
        assertTrue(!popup.isShowing)
        assertNull(activity.liveTrackPopup)
        assertEquals(activity.getString(R.string.player_settings_audio), (activity.window.currentFocus as android.widget.TextView).text.toString())
    }

    @Test
    fun holdingDownRunsDownTheChannelListUntilItsEnd() {
        press(KeyEvent.KEYCODE_DPAD_CENTER)
        val root = activity.window.decorView.viewRootImpl
        val now = SystemClock.uptimeMillis()
        // A held key sends repeats: from the first of them the list runs on by itself (ChannelHoldTask).
        root.dispatchInputEvent(KeyEvent(now, now, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_DOWN, 1))
        idle()
        assertEquals(2, activity.focusedChannelRow())
        assertTrue(activity.channelHoldRepeatCount >= 2)
        // At the end the last row keeps focus and the hold stops; letting go changes nothing more.
        assertEquals(0, activity.channelHoldKeyCode)
        root.dispatchInputEvent(KeyEvent(now, now, KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_DOWN, 0))
        idle()
        assertEquals(2, activity.focusedChannelRow())
        assertEquals(streamOf(101), playing())
    }

    @Test
    fun aSingleDownOnTheLastChannelRowKeepsIt() {
        // The locked category, opened with its password, lists one channel, whose row takes focus.
        press(KeyEvent.KEYCODE_DPAD_CENTER, KeyEvent.KEYCODE_DPAD_LEFT, KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_CENTER)
        press(KeyEvent.KEYCODE_2, KeyEvent.KEYCODE_4, KeyEvent.KEYCODE_6, KeyEvent.KEYCODE_8, KeyEvent.KEYCODE_ENTER)
        assertEquals(0, activity.focusedChannelRow())
        press(KeyEvent.KEYCODE_DPAD_DOWN)
        assertEquals(0, activity.focusedChannelRow())
    }

    @Test
    fun aNumberTypedOverTheChannelListSelectsItsRowAndOkPlaysIt() {
        press(KeyEvent.KEYCODE_DPAD_CENTER, KeyEvent.KEYCODE_3)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        assertEquals(2, activity.focusedChannelRow())
        assertEquals(streamOf(101), playing())
        press(KeyEvent.KEYCODE_DPAD_CENTER)
        assertEquals(streamOf(103), playing())
    }

    @Test
    fun leftGoesToTheOpenCategoryAndOkOnAnotherListsItsChannels() {
        press(KeyEvent.KEYCODE_DPAD_CENTER, KeyEvent.KEYCODE_DPAD_LEFT)
        val categories = activity.b.channelListView
        fun focusedCategory() = categories.getChildAdapterPosition(activity.window.currentFocus!!)
        // Rows: favourites, News (open), Late Night (locked).
        assertEquals(1, focusedCategory())
        press(KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_CENTER)
        assertEquals(View.VISIBLE, activity.b.rowLayoutOne.visibility)
        // BACK in the password field closes its row only: focus goes back to the open category.
        press(KeyEvent.KEYCODE_BACK)
        assertEquals(View.GONE, activity.b.rowLayoutOne.visibility)
        assertEquals(View.VISIBLE, activity.b.rowLayoutTwo.visibility)
        assertEquals(1, focusedCategory())
        press(KeyEvent.KEYCODE_DPAD_UP, KeyEvent.KEYCODE_DPAD_CENTER)
        assertEquals(PlayerActivity.FAVORITES, activity.channelFilter)
        assertTrue(activity.visibleChannels.isEmpty())
        assertTrue(categories.findViewHolderForAdapterPosition(0)!!.itemView.isSelected)
        // Focus stays on the chosen row: DOWN goes on to the next category.
        assertEquals(0, focusedCategory())
        press(KeyEvent.KEYCODE_DPAD_DOWN)
        assertEquals(1, focusedCategory())
    }

    @Test
    fun theChannelListsPageKeysMoveAPageOfRows() {
        press(KeyEvent.KEYCODE_DPAD_CENTER)
        assertEquals(0, activity.focusedChannelRow())
        press(KeyEvent.KEYCODE_PAGE_DOWN)
        assertEquals(2, activity.focusedChannelRow())
        press(KeyEvent.KEYCODE_PAGE_UP)
        assertEquals(0, activity.focusedChannelRow())
    }

    @Test
    fun aLongPressOnACategoryHidesItsChannelsFromChannelUpDown() {
        // The locked category is opened with its password, so 201 (the lineup's last) is reached by UP from 101.
        press(KeyEvent.KEYCODE_DPAD_CENTER, KeyEvent.KEYCODE_DPAD_LEFT, KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_CENTER)
        press(KeyEvent.KEYCODE_2, KeyEvent.KEYCODE_4, KeyEvent.KEYCODE_6, KeyEvent.KEYCODE_8, KeyEvent.KEYCODE_ENTER)
        // Focus is on the opened category's channel; LEFT goes to the category's row, where OK is held down.
        assertEquals(listOf(201L), activity.visibleChannels.map { it.id })
        assertEquals(0, activity.focusedChannelRow())
        // The opened category's row is the one marked.
        assertTrue(activity.b.channelListView.findViewHolderForAdapterPosition(2)!!.itemView.isSelected)
        press(KeyEvent.KEYCODE_DPAD_LEFT)
        press(KeyEvent.KEYCODE_DPAD_CENTER, holdMs = 1_000)
        val row = activity.b.channelListView.findViewHolderForAdapterPosition(2)!!.itemView
        assertTrue((row as android.widget.TextView).text.startsWith("\u2298"))
        // The rows were built again: focus stays on the pressed row.
        assertEquals(row, activity.window.currentFocus)
        press(KeyEvent.KEYCODE_BACK, KeyEvent.KEYCODE_DPAD_UP)
        assertEquals(streamOf(103), playing())
    }

    @Test
    fun aLockedChannelAmongTheFavouritesAsksForItsCategorysPassword() {
        // 201 was made a favourite in an earlier session, with its category opened; a new session starts.
        activity.getSharedPreferences("live_channel_favorites", Context.MODE_PRIVATE).edit()
            .putStringSet("favorite_channel_ids", setOf("201")).commit()
        controller.pause().stop().destroy()
        start()
        press(KeyEvent.KEYCODE_DPAD_CENTER, KeyEvent.KEYCODE_DPAD_LEFT, KeyEvent.KEYCODE_DPAD_UP, KeyEvent.KEYCODE_DPAD_CENTER)
        assertEquals(listOf(201L), activity.visibleChannels.map { it.id })
        press(KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_DPAD_CENTER)
        assertEquals(View.VISIBLE, activity.b.rowLayoutOne.visibility)
        assertEquals(streamOf(101), playing())
        press(KeyEvent.KEYCODE_2, KeyEvent.KEYCODE_4, KeyEvent.KEYCODE_6, KeyEvent.KEYCODE_8, KeyEvent.KEYCODE_ENTER)
        assertEquals(streamOf(201), playing())
        // The overlay closes, as when a row plays without a password.
        assertEquals(View.GONE, activity.b.rowLayoutTwo.visibility)
    }

    @Test
    fun theInfoBarShowsTheProgrammeNowAndTheSpeedWhileItShows() {
        ShadowTrafficStats.setTotalRxBytes(0)
        press(KeyEvent.KEYCODE_DPAD_DOWN)
        assertEquals(View.VISIBLE, activity.b.controlsLayout.visibility)
        // The bar is refreshed every 2 s while it shows (OverlayRefreshTask): 1 MiB in 2 s.
        ShadowTrafficStats.setTotalRxBytes(1024 * 1024)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        assertTrue(activity.b.speedText.text.toString().removeSuffix(" KB/s").toInt() in 490..512)
        waitFor { activity.b.epgTitleText.text.startsWith("正在播放: ") }
    }

    @Test
    fun theSystemNoticesRunAlongTheTop() {
        waitFor { activity.noticeMarquee.visibility == View.VISIBLE }
        assertTrue(activity.noticeMarquee.text.toString().contains("Welcome to the stand-in backend."))
    }

    @Test
    fun aTapOnThePictureOpensTheChannelListAndAnotherClosesIt() {
        fun tap() {
            val now = SystemClock.uptimeMillis()
            activity.b.playerView.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_DOWN, 100f, 100f, 0))
            activity.b.playerView.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_UP, 100f, 100f, 0))
            idle()
        }
        tap()
        assertEquals(View.VISIBLE, activity.b.rowLayoutTwo.visibility)
        tap()
        assertEquals(View.GONE, activity.b.rowLayoutTwo.visibility)
    }

    @Test
    fun aTapOnTheChannelListsBackdropClosesIt() {
        press(KeyEvent.KEYCODE_DPAD_CENTER)
        // The panel's own padding, beside its lists, through the window as a finger's touch.
        val at = IntArray(2).also { activity.b.rowLayoutTwo.getLocationInWindow(it) }
        val now = SystemClock.uptimeMillis()
        for (action in listOf(android.view.MotionEvent.ACTION_DOWN, android.view.MotionEvent.ACTION_UP)) {
            activity.window.decorView.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, action, at[0] + 2f, at[1] + 2f, 0))
        }
        idle()
        assertEquals(View.GONE, activity.b.rowLayoutTwo.visibility)
    }
}
