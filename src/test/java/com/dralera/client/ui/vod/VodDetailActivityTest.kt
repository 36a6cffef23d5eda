/*
 * Runs VodDetailActivity under Robolectric against a BoxStubServer launched by StandIn.start,
 * after setUp logs the device in with deviceLogin. Each test opens the screen through open, which
 * builds the activity with a vod_id extra, gives its window focus and blocks until the activity's
 * detail field is loaded. press then sends key events through the view root, as a remote would.
 * The tests check the loaded title and episode list, the intent that OK on the focused play button
 * starts, the focus colours of the buttons, the favourite round trip through local storage and the
 * server, and the poster fallback.
 */
package com.dralera.client.ui.vod

import android.content.Intent
import android.os.Looper
import android.view.KeyEvent
import android.widget.ImageView
import app.di.AppContainer
import app.di.api
import app.vod.VodFavorites
import com.dralera.client.R
import com.dralera.client.ui.live.PlayerActivity
import com.dralera.client.ui.login.Screens
import kotlinx.coroutines.runBlocking
import org.json.JSONObject
import androidx.test.platform.app.InstrumentationRegistry
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.Shadows.shadowOf
import stubs.BoxStubServer
import stubs.StandIn

/** The VOD detail screen against the stand-in: detail, episodes, play and favourite. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w960dp-h540dp-land-television")
class VodDetailActivityTest {
    /**
     * One server per test, started in setUp and closed in tearDown, so request logs read through
     * received() cover only the current test.
     */
    private lateinit var server: BoxStubServer

    @Before
    fun setUp() {
        val app = RuntimeEnvironment.getApplication()
        server = StandIn.start(app)
        // runBlocking returns only after the login completes, so no screen is opened before it.
        runBlocking { AppContainer.from(app).api.deviceLogin("key", JSONObject().put("device_id", "vod-detail-test")) }
    }

    @After
    fun tearDown() = server.close()

    /**
     * Returns only after the activity's detail is non-null, so callers can read the bound views at
     * once.
     */
    private fun open(vodId: Long): VodDetailActivity {
        val intent = Intent(RuntimeEnvironment.getApplication(), VodDetailActivity::class.java).putExtra("vod_id", vodId)
        // A TV has no touch mode: focus and the OK key work as with a remote.
        InstrumentationRegistry.getInstrumentation().setInTouchMode(false)
        // setup() takes the activity through create, start and resume, and
        // windowFocusChanged(true) then marks its window as focused, as on a device.
        val controller = Robolectric.buildActivity(VodDetailActivity::class.java, intent).setup()
        controller.windowFocusChanged(true)
        Screens.waitUntil(what = "the detail") { controller.get().detail != null }
        return controller.get()
    }

    /**
     * Sends a full down and up pair through the view root, so the focus system and the activity's
     * key handling both see it. Idling the main looper afterwards runs any click or navigation
     * that the key queued.
     */
    private fun press(activity: VodDetailActivity, keyCode: Int) {
        val root = activity.window.decorView.viewRootImpl
        root.dispatchInputEvent(KeyEvent(KeyEvent.ACTION_DOWN, keyCode))
        root.dispatchInputEvent(KeyEvent(KeyEvent.ACTION_UP, keyCode))
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun detailShowsTitleAndEpisodesAndOkOnPlayStartsThePlayer() {
        // For item 2001 the list shows three episode ranges, and the play intent must carry kind
        // episode, the item id and episode id 200101.
        val activity = open(2001)
        assertEquals("Northbound", activity.binding.tvTitle.text.toString())
        assertEquals(3, activity.binding.episodeRangeList.childCount)

        // Play holds the initial focus, so DPAD_CENTER activates it without any navigation first.
        assertTrue(activity.binding.playButton.isFocused)
        press(activity, KeyEvent.KEYCODE_DPAD_CENTER)
        val started = shadowOf(activity).nextStartedActivity
        assertEquals(PlayerActivity::class.java.name, started.component?.className)
        assertEquals("episode", started.getStringExtra("kind"))
        assertEquals(2001L, started.getLongExtra("vod_id", -1L))
        assertEquals(200101L, started.getLongExtra("id", -1L))
    }

    @Test
    fun theFocusedButtonIsDrawnInOtherColoursThanTheRest() {
        val activity = open(2001)
        // Two RIGHT presses from the initially focused play button land on download.
        press(activity, KeyEvent.KEYCODE_DPAD_RIGHT)
        press(activity, KeyEvent.KEYCODE_DPAD_RIGHT)
        val b = activity.binding
        assertTrue(b.downloadButton.isFocused)
        // Reads the fill colour of the drawable that the background currently shows for the view's
        // state. It is null when that drawable is not a GradientDrawable, which is why download's
        // colour is first checked to be non-null.
        fun colour(view: android.view.View) = (view.background.current as? android.graphics.drawable.GradientDrawable)?.color?.defaultColor
        assertNotNull(colour(b.downloadButton))
        assertNotEquals(colour(b.playButton), colour(b.downloadButton))
        // Play and favourite are both unfocused here, so they must share the same colour.
        assertEquals(colour(b.playButton), colour(b.favoriteButton))
    }

    @Test
    fun favouriteToggleIsStoredAndReachesTheStandIn() {
        val activity = open(1001)
        val api = AppContainer.from(activity).api
        // The first click adds 1001: the wait expects it in the local store, and the label
        // switches to the remove text.
        activity.binding.favoriteButton.performClick()
        Screens.waitUntil(what = "the stored favourite") { 1001L in VodFavorites.getFavoriteIds(activity) }
        assertEquals(activity.getString(R.string.vod_detail_favorite_remove), activity.binding.favoriteButton.text.toString())
        // The server's favourite list must hold exactly this item, which shows that the toggle
        // reached the server and not only the local store.
        assertEquals(listOf(1001L), runBlocking { api.fetchFavoriteVods() }.map { it.id })

        activity.binding.favoriteButton.performClick()
        Screens.waitUntil(what = "the removed favourite") { 1001L !in VodFavorites.getFavoriteIds(activity) }
        assertTrue(VodFavorites.getFavoriteItems(activity).isEmpty())
        // Removal is checked by the server's request log: exactly one DELETE to the item's
        // favourite path.
        assertEquals(listOf("DELETE"), server.received("/api/box/v1/me/favorites/vod/1001").map { it.method })
    }

    @Test
    fun aPosterThatFailsToLoadShowsThePlaceholder() {
        val activity = open(1001)
        val poster = activity.binding.ivPoster
        // The stand-in serves no poster images: the load fails and the placeholder's tint shows.
        Screens.waitUntil(what = "the poster placeholder") { poster.colorFilter != null }
        // Besides the tint, the placeholder is drawn with CENTER_INSIDE scaling.
        assertEquals(ImageView.ScaleType.CENTER_INSIDE, poster.scaleType)
    }
}
