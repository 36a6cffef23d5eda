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

    @Test
    fun aRefusedLineupShowsTheErrorInsteadOfChannels() {
        // No sign-in: the stand-in refuses the lineup.
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val fragment = LiveFragment()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        assertEquals(app.getString(com.dralera.client.R.string.live_loading), fragment.statusText.text.toString())
        waitFor { fragment.statusText.text.startsWith("频道加载失败") }
        assertTrue(fragment.statusText.text.toString(), fragment.statusText.text.contains("4013"))
        assertEquals(0, fragment.visibleChannels.size)
    }
}
