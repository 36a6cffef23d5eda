package com.dralera.client.ui.live

import android.view.KeyEvent
import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import app.model.PreferenceStore
import com.dralera.client.ClientApp
import com.dralera.client.ui.epg.EpgActivity
import kotlinx.coroutines.runBlocking
import org.json.JSONObject
import com.dralera.client.ui.login.Screens
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import stubs.StandIn

/** The live page on the stand-in's lineup: chips, a locked category's password, OK to the player, the EPG key. */
@RunWith(RobolectricTestRunner::class)
class LiveFragmentTest {
    private val app = RuntimeEnvironment.getApplication() as ClientApp
    private val server = StandIn.start(app)

    @After
    fun tearDown() = server.close()

    private fun waitFor(condition: () -> Boolean) = Screens.waitUntil(15_000, "the live page", done = condition)

    private fun LiveFragment.chips() = (0 until chipRow.childCount).map { (chipRow.getChildAt(it) as TextView).text.toString() }

    private fun LiveFragment.row(i: Int): View {
        waitFor { channelList.findViewHolderForAdapterPosition(i) != null }
        return channelList.findViewHolderForAdapterPosition(i)!!.itemView
    }

    @Test
    fun listsTheLineupByCategoryUnlocksTheLockedOneAndOpensPlayerAndEpg() {
        runBlocking { app.container.client.deviceLogin("key", JSONObject().put("device_id", "live-test")) }
        PreferenceStore.getInstance(app).setPassword("2468")
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val fragment = LiveFragment()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        waitFor { fragment.visibleChannels.isNotEmpty() }

        assertEquals(listOf("News", "\uD83D\uDD12 Late Night"), fragment.chips())
        assertEquals(listOf("Stub News One", "Stub News Two", "Stub Weather"), fragment.visibleChannels.map { it.name })

        // The locked category shows no channel until its password is typed; a wrong one is cleared.
        fragment.chipRow.getChildAt(1).performClick()
        assertEquals(View.VISIBLE, fragment.passwordRow.visibility)
        assertEquals(0, fragment.visibleChannels.size)
        fragment.passwordInput.setText("1111")
        assertEquals("密码错误", fragment.statusText.text.toString())
        assertEquals("", fragment.passwordInput.text.toString())
        fragment.passwordInput.setText("2468")
        assertEquals(View.GONE, fragment.passwordRow.visibility)
        assertEquals(listOf("Stub Night Movies"), fragment.visibleChannels.map { it.name })
        assertEquals("Late Night", fragment.chips()[1])

        // OK on a channel opens the player on it; the EPG key opens its EPG.
        fragment.row(0).performClick()
        val player = shadowOf(app).nextStartedActivity
        assertEquals(PlayerActivity::class.java.name, player.component!!.className)
        assertEquals(201L, player.getLongExtra("id", -1))
        assertEquals(server.baseUrl() + "/streams/201/index.m3u8", player.getStringExtra("url"))
        // The player shows the category unlocked here without asking for its password again.
        val opened = Robolectric.buildActivity(PlayerActivity::class.java, player).setup()
        waitFor { opened.get().channelsLoaded }
        assertEquals(View.GONE, opened.get().b.rowLayoutOne.visibility)
        assertEquals(listOf(201L), opened.get().visibleChannels.map { it.id })
        opened.pause().stop().destroy()
        fragment.row(0).dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_GUIDE))
        val epg = shadowOf(app).nextStartedActivity
        assertEquals(EpgActivity::class.java.name, epg.component!!.className)
        assertEquals(201L, epg.getLongExtra("channel_id", -1))
        assertEquals(11, epg.getIntExtra("channel_no", -1))
    }

    private fun press(activity: FragmentActivity, vararg codes: Int) {
        for (code in codes) {
            val root = activity.window.decorView.viewRootImpl
            root.dispatchInputEvent(KeyEvent(KeyEvent.ACTION_DOWN, code))
            root.dispatchInputEvent(KeyEvent(KeyEvent.ACTION_UP, code))
            // The clock moves on so that layout frames run and focus lands.
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100))
        }
    }

    @Test
    @Config(qualifiers = "w960dp-h540dp-land-television-xhdpi")
    fun thePinPadTypesAndDeletesTheLockedCategorysPassword() {
        runBlocking { app.container.client.deviceLogin("key", JSONObject().put("device_id", "live-test")) }
        PreferenceStore.getInstance(app).setPassword("2468")
        val controller = Robolectric.buildActivity(FragmentActivity::class.java).setup()
        controller.windowFocusChanged(true)
        val activity = controller.get()
        val fragment = LiveFragment()
        // A lineup stored by an earlier test shows first and the server's answer draws the chips again:
        // the stand-in holds that answer until the stored one has shown, and the keys wait for it.
        val lineups = java.util.concurrent.CompletableFuture<Unit>()
        server.held["/api/box/v1/live/lineups"] = lineups
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        waitFor { server.received("/api/box/v1/live/lineups").isNotEmpty() }
        val stored = fragment.vm.uiState.value
        lineups.complete(Unit)
        waitFor { fragment.vm.uiState.value.let { it !== stored && it is app.ui.SuccessResult } && fragment.visibleChannels.isNotEmpty() }

        // The first key focuses the first chip; RIGHT and OK on the locked chip open the password row,
        // and DOWN from the field reaches the pad's "1" below it.
        press(activity, KeyEvent.KEYCODE_DPAD_RIGHT)
        assertTrue(fragment.chipRow.getChildAt(0).isFocused)
        press(activity, KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_DPAD_CENTER, KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_CENTER)
        assertEquals("1", fragment.passwordInput.text.toString())
        // The delete key at the end takes it back; then 2, 4, 6, 8 open the category.
        press(activity, *IntArray(10) { KeyEvent.KEYCODE_DPAD_RIGHT }, KeyEvent.KEYCODE_DPAD_CENTER)
        assertEquals("", fragment.passwordInput.text.toString())
        press(activity, *IntArray(9) { KeyEvent.KEYCODE_DPAD_LEFT }, KeyEvent.KEYCODE_DPAD_CENTER)
        for (step in 1..3) press(activity, KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_DPAD_CENTER)
        assertEquals(View.GONE, fragment.passwordRow.visibility)
        assertEquals(listOf("Stub Night Movies"), fragment.visibleChannels.map { it.name })
    }

    @Test
    fun aRefusedLineupShowsTheErrorInsteadOfChannels() {
        // No sign-in: the stand-in refuses the lineup.
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val fragment = LiveFragment()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        assertEquals(app.getString(com.dralera.client.R.string.live_loading), fragment.statusText.text.toString())
        waitFor { fragment.statusText.text.startsWith("频道加载失败") }
        assertTrue(fragment.statusText.text.toString(), fragment.statusText.text.contains("4010"))
        assertEquals(0, fragment.visibleChannels.size)
    }
}
