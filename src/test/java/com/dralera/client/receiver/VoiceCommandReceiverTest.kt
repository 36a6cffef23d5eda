package com.dralera.client.receiver

import android.content.Intent
import android.os.Looper
import android.view.KeyEvent
import android.view.View
import androidx.media3.common.Player
import app.di.AppContainer
import app.model.PreferenceStore
import com.dralera.client.ui.itv.HomeKeys
import com.dralera.client.ui.login.Screens
import org.robolectric.Robolectric
import app.repo.LiveTarget
import com.dralera.client.ui.live.PlayerActivity
import kotlinx.coroutines.runBlocking
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubs.BoxStubServer
import stubs.StandIn

@RunWith(RobolectricTestRunner::class)
class VoiceCommandReceiverTest {
    private lateinit var server: BoxStubServer
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        server = StandIn.start(app)
    }

    @After
    fun tearDown() = server.close()

    private fun voiceResult(): Intent? {
        val deadline = System.currentTimeMillis() + 30_000
        while (System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            shadowOf(app).broadcastIntents.lastOrNull { it.action == "com.pelsatro.sllbox.action.VOICE_RESULT" }?.let { return it }
            Thread.sleep(20)
        }
        return null
    }

    private fun sendCommand(text: String) = app.sendBroadcast(
        Intent("com.pelsatro.sllbox.action.VOICE_COMMAND").setPackage(app.packageName)
            .putExtra("voice", text).putExtra("request_id", "r1"))

    @Test
    fun voiceBroadcastPlaysTheNamedChannelOfTheLineup() {
        runBlocking { AppContainer.get(app).client.deviceLogin("key", JSONObject().put("device_id", "voice-test")) }
        sendCommand("Stub Weather")
        val result = voiceResult()
        assertNotNull(result)
        assertEquals("com.pelsatro.speech", result!!.`package`)
        assertEquals("r1", result.getStringExtra("request_id"))
        assertTrue(result.getBooleanExtra("success", false))
        assertEquals("channel", result.getStringExtra("result_type"))
        val started = shadowOf(app).nextStartedActivity
        assertEquals(PlayerActivity::class.java.name, started.component!!.className)
        val target = PlayerActivity.targetFrom(started) as LiveTarget
        val weather = runBlocking { AppContainer.get(app).dataLoader.findChannel("Stub Weather") }!!
        assertEquals(weather.id, target.channelId)
    }

    @Test
    fun withoutALoginTheCommandIsRefusedAndReportedAsFailed() {
        sendCommand("Stub Weather")
        val result = voiceResult()
        assertNotNull(result)
        assertEquals(false, result!!.getBooleanExtra("success", true))
        assertEquals("error", result.getStringExtra("result_type"))
    }

    @Test
    fun aChannelOfALockedCategoryAsksForItsPasswordBeforeItPlays() {
        runBlocking { AppContainer.get(app).client.deviceLogin("key", JSONObject().put("device_id", "voice-test")) }
        PreferenceStore.getInstance(app).setPassword("2468")
        sendCommand("Stub Night Movies")
        assertNotNull(voiceResult())
        val controller = Robolectric.buildActivity(PlayerActivity::class.java, shadowOf(app).nextStartedActivity).setup()
        controller.windowFocusChanged(true)
        val player = controller.get()
        Screens.waitUntil(30_000, "the lineup") { player.channelsLoaded }
        // Nothing played, not even before the lineup told the category is locked: the category's password row asks first.
        assertEquals(View.VISIBLE, player.b.rowLayoutOne.visibility)
        assertNull(player.playerEngine?.exoPlayer?.currentMediaItem)
        for (code in listOf(KeyEvent.KEYCODE_2, KeyEvent.KEYCODE_4, KeyEvent.KEYCODE_6, KeyEvent.KEYCODE_8, KeyEvent.KEYCODE_ENTER)) {
            HomeKeys.press(player, code)
        }
        assertTrue(player.playerEngine!!.exoPlayer.currentMediaItem!!.localConfiguration!!.uri.toString().endsWith("/streams/201/index.m3u8"))
        controller.pause().stop().destroy()
    }
}
