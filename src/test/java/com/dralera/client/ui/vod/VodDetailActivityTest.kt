package com.dralera.client.ui.vod

import android.content.Intent
import android.os.Looper
import android.view.KeyEvent
import app.vod.VodFavorites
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
import stubs.BoxStubServer
import stubs.StandIn

/** The VOD detail screen against the stand-in: detail, episodes, play and favourite. */
@RunWith(RobolectricTestRunner::class)
@org.robolectric.annotation.Config(application = android.app.Application::class)
class VodDetailActivityTest {
    private lateinit var server: BoxStubServer

    @Before
    fun setUp() {
        server = StandIn.start(RuntimeEnvironment.getApplication())
    }

    @After
    fun tearDown() = server.close()

    private fun open(vodId: Long): VodDetailActivity {
        val intent = Intent(RuntimeEnvironment.getApplication(), VodDetailActivity::class.java).putExtra("vod_id", vodId)
        val controller = Robolectric.buildActivity(VodDetailActivity::class.java, intent).setup()
        controller.windowFocusChanged(true)
        waitUntil { controller.get().detail != null }
        return controller.get()
    }

    private fun waitUntil(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!condition()) {
            check(System.currentTimeMillis() < end) { "timed out" }
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
    }

    private fun press(activity: VodDetailActivity, keyCode: Int) {
        val root = activity.window.decorView.viewRootImpl
        root.dispatchInputEvent(KeyEvent(KeyEvent.ACTION_DOWN, keyCode))
        root.dispatchInputEvent(KeyEvent(KeyEvent.ACTION_UP, keyCode))
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun detailShowsTitleAndEpisodesAndOkOnPlayStartsThePlayer() {
        val activity = open(2001)
        assertEquals("Northbound", activity.binding.tvTitle.text.toString())
        assertEquals(3, activity.binding.episodeRangeList.childCount)

        press(activity, KeyEvent.KEYCODE_DPAD_CENTER)
        val started = shadowOf(activity).nextStartedActivity
        assertEquals(VodDetailActivity.PLAYER_ACTIVITY, started.component?.className)
        assertEquals("episode", started.getStringExtra("kind"))
        assertEquals(2001L, started.getLongExtra("vod_id", -1L))
        assertEquals(200101L, started.getLongExtra("id", -1L))
    }

    @Test
    fun favouriteToggleIsStoredAndReachesTheStandIn() {
        val activity = open(1001)
        activity.binding.favoriteButton.performClick()
        waitUntil { 1001L in VodFavorites.getFavoriteIds(activity) }
        assertEquals(activity.getString(com.dralera.client.R.string.vod_detail_favorite_remove), activity.binding.favoriteButton.text.toString())

        activity.binding.favoriteButton.performClick()
        waitUntil { 1001L !in VodFavorites.getFavoriteIds(activity) }
        assertTrue(VodFavorites.getFavoriteItems(activity).isEmpty())
    }
}
