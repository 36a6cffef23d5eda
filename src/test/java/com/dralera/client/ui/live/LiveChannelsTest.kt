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

        PlayerActivity.launch(app, LiveTarget(101L), "直播")
        controller = Robolectric.buildActivity(PlayerActivity::class.java, shadowOf(app).getNextStartedActivity()).setup()
        controller.windowFocusChanged(true)
        activity = controller.get()
        waitFor { activity.channelsLoaded && activity.candidates.firstOrNull() == streamOf(101) }
        Thread.sleep(500)
        idle()
    }

    private fun waitFor(condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 10_000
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

    private fun press(vararg codes: Int) {
        for (code in codes) {
            val now = SystemClock.uptimeMillis()
            val root = activity.window.decorView.viewRootImpl
            root.dispatchInputEvent(KeyEvent(now, now, KeyEvent.ACTION_DOWN, code, 0))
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
}
