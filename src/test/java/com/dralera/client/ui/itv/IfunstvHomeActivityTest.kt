/*
 * Robolectric tests of IfunstvHomeActivity on a TV configuration, each against a freshly started
 * BoxStubServer with no paid plan. startHome builds the home, gives it window focus and drains the
 * main looper, so each test starts from a laid-out menu grid. The tests cover the grid's cell
 * count and first focus, how focus survives a late bundles answer (held by a CompletableFuture on
 * the server), the exit dialog, the button visibility the config sets, and the notice marquee
 * after its first poll. HomeKeys sends remote keys through the view root, so focus decides which
 * cell a key acts on.
 */
package com.dralera.client.ui.itv

import android.os.Looper
import android.view.KeyEvent
import androidx.appcompat.app.AlertDialog
import app.di.AppContainer
import app.di.api
import app.di.authContext
import com.dralera.client.ui.MainActivity
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import android.view.View
import android.widget.TextView
import java.util.concurrent.CompletableFuture
import org.json.JSONObject
import java.time.Duration
import org.junit.After
import org.junit.Before
import stubs.BoxStubServer
import stubs.StandIn

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w960dp-h540dp-land-television-xhdpi")
class IfunstvHomeActivityTest {
    private lateinit var server: BoxStubServer

    @Before
    fun setUp() {
        // Started before each test and closed after, so held responses and received requests do
        // not carry over.
        server = StandIn.start(RuntimeEnvironment.getApplication())
    }

    @After
    fun tearDown() = server.close()

    private fun startHome(): IfunstvHomeActivity {
        val controller = Robolectric.buildActivity(IfunstvHomeActivity::class.java).setup()
        controller.windowFocusChanged(true)
        shadowOf(Looper.getMainLooper()).idle()
        return controller.get()
    }

    @Test
    fun menuGridShowsItsCellsAndOkOpensTheTarget() {
        val home = startHome()
        val grid = home.binding.menuRecycler
        // Live, EPG, five VOD categories, favourites, history and records.
        assertEquals(10, grid.adapter!!.itemCount)
        assertTrue("the first cell takes focus", grid.getChildAt(0).hasFocus())

        // DPAD_RIGHT moves focus from the first cell to the EPG cell, so the following OK opens
        // the EPG target.
        HomeKeys.press(home, KeyEvent.KEYCODE_DPAD_RIGHT)
        HomeKeys.press(home, KeyEvent.KEYCODE_DPAD_CENTER)

        val started = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(MainActivity::class.java.name, started.component!!.className)
        assertEquals("epg", started.getStringExtra("extra_open_menu_target"))
        // The return flag tells MainActivity the user came from this home.
        assertTrue(started.getBooleanExtra("extra_return_to_itv_home", false))
    }

    @Test
    fun theFirstCellTakesFocusOnceTheGridHasLaidItOut() {
        val home = startHome()
        val grid = home.binding.menuRecycler
        // A start whose post comes before the grid can take focus: the header holds the window's first focus.
        home.binding.searchButton.requestFocus()
        // Hidden so the grid cannot take focus when the posted start-up callback runs.
        grid.visibility = View.GONE
        // Called directly to act as the post that arrives before the grid can take focus.
        IfunstvHomeActivity.onRecyclerViewPosted(grid, home)
        shadowOf(Looper.getMainLooper()).idle()
        // The header keeps focus while the grid is gone, so focus is not lost or forced.
        assertTrue(home.binding.searchButton.isFocused)
        grid.visibility = View.VISIBLE
        // Once the grid is visible and laid out again, focus moves to its first cell without
        // another call.
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue("the first cell takes focus", grid.findViewHolderForAdapterPosition(0)!!.itemView.hasFocus())
    }

    @Test
    fun theCellInFocusKeepsItWhenTheBundlesAnswerLate() {
        // The device is signed in first so the home asks for the bundles, whose answer is held
        // below.
        runBlocking { AppContainer.get(RuntimeEnvironment.getApplication()).api.deviceLogin("key", JSONObject().put("device_id", "home-test")) }
        val bundles = CompletableFuture<Unit>()
        // The server holds its answer on this path until the future completes, so the home starts
        // with the menu it has before the bundles arrive.
        server.held[BoxStubServer.PREFIX + "/vod/bundles"] = bundles
        val home = startHome()
        val grid = home.binding.menuRecycler
        // Checked before the bundles arrive, so the later check shows focus survived the rebuild.
        assertTrue("the first cell takes focus", grid.getChildAt(0).hasFocus())
        HomeKeys.press(home, KeyEvent.KEYCODE_DPAD_RIGHT)
        // The bundles answer now: the menu is rebuilt with their category ("Shows") after the EPG cell.
        bundles.complete(Unit)
        HomeWait.until("the bundles' cells") {
            // Cell 2 titled "Shows" shows the rebuilt menu has the bundle's category after the EPG
            // cell.
            grid.findViewHolderForAdapterPosition(2)?.itemView?.findViewById<TextView>(com.dralera.client.R.id.title)?.text == "Shows"
        }
        // Focus stays on the EPG cell at position 1, where DPAD_RIGHT moved it, not back to the
        // first cell.
        assertTrue("the EPG cell keeps focus", grid.findViewHolderForAdapterPosition(1)!!.itemView.hasFocus())
        HomeKeys.press(home, KeyEvent.KEYCODE_DPAD_CENTER)
        assertEquals("epg", shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity.getStringExtra("extra_open_menu_target"))
    }

    @Test
    fun backAsksBeforeLeaving() {
        val home = startHome()
        HomeKeys.press(home, KeyEvent.KEYCODE_BACK)

        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertTrue(dialog.isShowing)
        assertFalse(home.isFinishing)

        // The negative button cancels the dialog, which must leave the home running.
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse("cancel keeps the home", home.isFinishing)
    }

    @Test
    fun iosLoginStaysHiddenWhileTheConfigSwitchesSharingOff() {
        // The stand-in's config: setshare {"enabled": false}.
        runBlocking { AppContainer.get(RuntimeEnvironment.getApplication()).authContext.refresh() }
        val home = startHome()
        assertEquals(View.VISIBLE, home.binding.crossScreenButton.visibility)
        // Sharing off keeps the iOS login hidden while the cross-screen button stays shown.
        assertEquals(View.GONE, home.binding.iosLoginButton.visibility)
    }

    @Test
    fun noticeMarqueeShowsTheStandInsNotices() {
        val home = startHome()
        // The first notice poll runs 15 s after the home starts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(16))
        HomeWait.until("the notice marquee") { home.binding.noticeMarquee.visibility == View.VISIBLE }
        val text = home.binding.noticeMarquee.text.toString()
        assertTrue(text, text.contains("Welcome to the stand-in backend."))
        assertTrue(text, text.contains("Streams may pause on Sunday night."))
    }
}
