/*
 * Robolectric tests that drive the grid-style home screens on a TV-sized landscape configuration
 * against a local BoxStubServer started with a paid plan, each test beginning after a device login
 * as "corex-test". startCorexHome picks the home class for a style, builds it with window focus
 * and drains the main looper; open builds any other page without focus. Cards are found by their
 * visible text and clicked, and results are read from the intents Robolectric records as started,
 * where each nextStartedActivity call consumes one recorded start in order. tearDown releases any
 * preview player left with PlayerHandoff before closing the server.
 */
package com.dralera.client.ui.itv

import android.app.Activity
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.os.Looper
import android.view.KeyEvent
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import app.di.AppContainer
import app.di.api
import app.di.apiRepository
import app.player.PlayerHandoff
import com.dralera.client.R
import com.dralera.client.ui.MainActivity
import com.dralera.client.ui.live.PlayerActivity
import kotlinx.coroutines.runBlocking
import org.json.JSONObject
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
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import stubs.BoxStubServer
import stubs.StandIn

/** The Corex home and the screens its cards open, against the stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w960dp-h540dp-land-television-xhdpi")
class CorexHomesTest {
    /**
     * Assigned in setUp and closed in tearDown; the share-device test also reads the requests it
     * received.
     */
    private lateinit var server: BoxStubServer
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        // Runs before every test so each activity starts against a fresh server with paidPlan set.
        server = StandIn.start(app, paidPlan = true)
        // Blocks until the login finishes, so the account exists before any home is built;
        // "corex-test" is the device id the share-device test expects in its list and in the
        // DELETE path.
        runBlocking { AppContainer.from(app).api.deviceLogin("key", JSONObject().put("device_id", "corex-test")) }
    }

    @After
    fun tearDown() {
        // The live-preview test leaves a preview player with PlayerHandoff (it asserts
        // hasPreview), so it is released here before the next test starts.
        PlayerHandoff.releaseHandoff()
        server.close()
    }

    /**
     * Returns the base type; the Htmax and IptvPro tests cast the result further to their own
     * subclasses.
     */
    private fun startCorexHome(style: String = ItvHomeActivity.HOME_STYLE_COREX_GRID): CorexHomeActivity {
        // Leaves touch mode so focus behaves as with a remote; the preview test depends on the
        // preview card holding focus when the home is up.
        androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().setInTouchMode(false)
        val home = ItvHomeActivity.homeClassFor(style)
        // getActivityInfo throws if the class is not declared in the manifest, so an unregistered
        // home fails here rather than later.
        app.packageManager.getActivityInfo(ComponentName(app, home), 0)
        @Suppress("UNCHECKED_CAST")
        val controller = Robolectric.buildActivity(home as Class<Activity>, Intent(app, home)).setup()
        // Window focus lets focus-dependent start-up code run, such as giving the first card or
        // the preview focus.
        controller.windowFocusChanged(true)
        // Drains the work the activity posted during start-up before the test looks at its views.
        shadowOf(Looper.getMainLooper()).idle()
        return controller.get() as CorexHomeActivity
    }

    /**
     * Same manifest check as startCorexHome, but with no window focus and no looper drain; callers
     * wait for what they need through HomeWait.
     */
    private fun <T : Activity> open(type: Class<T>): T {
        app.packageManager.getActivityInfo(ComponentName(app, type), 0)
        return Robolectric.buildActivity(type).setup().get()
    }

    /**
     * findViewsWithText matches views whose text contains the query, ignoring case, so "Shows"
     * would also match a longer title containing it; callers take the first match.
     */
    private fun viewsWithText(activity: Activity, text: String): List<View> =
        ArrayList<View>().also { activity.window.decorView.findViewsWithText(it, text, View.FIND_VIEWS_WITH_TEXT) }

    /** The grid card that holds the title [text]. */
    private fun card(activity: Activity, text: String): View =
        generateSequence(viewsWithText(activity, text).first().parent as View) { it.parent as? View }.first { it.isFocusable }

    @Test
    fun categoryGridShowsTheStandInsBundlesAndOpensThem() {
        val home = startCorexHome()
        HomeWait.until("the bundle cards") { viewsWithText(home, "Shows").isNotEmpty() }
        // Clicking the Cinema card should start MainActivity with bundle 10 and category 1; the -1
        // defaults make a missing extra fail the checks.
        card(home, "Cinema").performClick()
        val started = shadowOf(app).nextStartedActivity
        assertEquals(MainActivity::class.java.name, started.component!!.className)
        assertEquals(10L, started.getLongExtra("extra_open_vod_bundle_id", -1))
        assertEquals(1L, started.getLongExtra("extra_open_vod_category_id", -1))
        // Past the bundles: fallback titles, then the after-sales card that opens its page.
        card(home, home.getString(R.string.itv_home_cat_after_sales)).performClick()
        // Only one start happens between the two clicks, so this recorded start belongs to the
        // after-sales card.
        assertEquals(CorexAfterSalesActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
    }

    @Test
    fun livePreviewPlaysTheLastChannelAndOkHandsItToThePlayer() {
        // commit writes synchronously, so the home reads channel 101 as the last channel when it
        // is created.
        app.getSharedPreferences("live_channel_memory", Context.MODE_PRIVATE).edit().putLong("last_channel_id", 101L).commit()
        val home = startCorexHome()
        // The preview URL is filled asynchronously, so the test waits rather than reading it right
        // after start-up.
        HomeWait.until("the preview stream") { home.previewUrls.isNotEmpty() }
        assertTrue(home.previewUrls[0].endsWith("/streams/101/index.m3u8"))
        val card = home.findViewById<View>(R.id.live_preview_card)
        // The preview card must already hold focus, since the DPAD_CENTER below goes to the
        // focused view.
        assertTrue(card.isFocused)
        HomeKeys.press(home, KeyEvent.KEYCODE_DPAD_CENTER)
        val started = shadowOf(app).nextStartedActivity
        assertEquals(PlayerActivity::class.java.name, started.component!!.className)
        // The player gets the same channel id 101 that the preview was playing.
        assertEquals(101L, started.getLongExtra("id", -1))
        // The preview's player waits for the player screen instead of being released.
        assertTrue(PlayerHandoff.hasPreview())
        // After handing off, the home keeps no engine of its own, so its lifecycle cannot stop the
        // player now held by PlayerHandoff.
        assertEquals(null, home.previewEngine)
    }

    @Test
    fun backAsksBeforeLeavingWithTheSignedInAccountsId() {
        // The login form's sign-in (account and password) with the account of setUp's device.
        val account = JSONObject(runBlocking { AppContainer.from(app).api.request("POST", "/api/box/v1/auth/device-login",
            JSONObject().put("device", JSONObject().put("device_id", "corex-test"))) })
        // Signs in with the username and password_plain from the device-login answer, so the
        // home's exit dialog can show that account's end_user_id.
        runBlocking { AppContainer.from(app).apiRepository.signInWithAccount(account.getString("username"), account.getString("password_plain"), "box", "14") }
        val home = startCorexHome()
        HomeKeys.press(home, KeyEvent.KEYCODE_BACK)
        // The exit dialog is the latest AlertDialog; its message view holds the text checked
        // below.
        val message = (ShadowDialog.getLatestDialog() as AlertDialog).findViewById<TextView>(android.R.id.message)!!.text.toString()
        // The message is passed as the assertion text, so a failure prints what the dialog
        // actually said.
        assertTrue(message, message.contains(home.getString(R.string.me_device_id) + ": " + account.getString("end_user_id")))
    }

    @Test
    fun catchupListsTheOpenCatchupChannelAndPlaysAProgramme() {
        val home = startCorexHome()
        // The tile is the grandparent of its label text view, and that view takes the click.
        viewsWithText(home, home.getString(R.string.itv_home_tile_catchup)).first().let { (it.parent.parent as View).performClick() }
        assertEquals(CorexCatchupActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
        // Robolectric only records the start, so the catch-up page is built here by hand after its
        // class is checked.
        val catchup = open(CorexCatchupActivity::class.java)
        HomeWait.until("the programmes") { catchup.programs.isNotEmpty() }
        // Only the catch-up channel of the open category: the locked one stays out.
        assertEquals(listOf(101L), catchup.channels.map { it.id })
        HomeWait.until("the programme rows") { catchup.programList.childCount > 0 }
        catchup.programList.getChildAt(0).performClick()
        // The programme click starts the player asynchronously, so the test waits for a recorded
        // start before consuming it.
        HomeWait.until("the player") { shadowOf(app).peekNextStartedActivity() != null }
        val started = shadowOf(app).nextStartedActivity
        assertEquals("catchup", started.getStringExtra("kind"))
        // The player gets the id of the first programme, the one whose row was clicked.
        assertEquals(catchup.programs[0].id, started.getLongExtra("program_id", -1))
    }

    @Test
    fun catchupPickersChooseTheDayAndTheChannelByOk() {
        // Built with window focus so the key presses below reach the page through its view root.
        app.packageManager.getActivityInfo(ComponentName(app, CorexCatchupActivity::class.java), 0)
        val controller = Robolectric.buildActivity(CorexCatchupActivity::class.java).setup()
        controller.windowFocusChanged(true)
        val catchup = controller.get()
        HomeWait.until("the programmes") { catchup.programs.isNotEmpty() }
        // Keeps today's list so the later wait can tell that a different day's programmes replaced
        // it.
        val todays = catchup.programs
        // Yesterday's row: its day is chosen and the programmes shown are that day's.
        HomeWait.until("the date rows") { catchup.dateList.childCount > 1 }
        // Row 1 is the second date row; focusing it makes DPAD_CENTER act on it.
        catchup.dateList.getChildAt(1).requestFocus()
        HomeKeys.press(catchup, KeyEvent.KEYCODE_DPAD_CENTER)
        assertEquals(catchup.dates[1], catchup.selectedDate)
        // Waits until the list is non-empty and shares no entry with today's list, so a cleared
        // list does not pass.
        HomeWait.until("yesterday's programmes") { catchup.programs.isNotEmpty() && catchup.programs.none { it in todays } }
        // OK on a channel row selects that channel (with nothing selected before).
        catchup.selectedChannel = null
        HomeWait.until("the channel rows") { catchup.channelList.childCount > 0 }
        catchup.channelList.getChildAt(0).requestFocus()
        HomeKeys.press(catchup, KeyEvent.KEYCODE_DPAD_CENTER)
        assertEquals(catchup.channels[0], catchup.selectedChannel)
    }

    @Test
    fun shareDeviceListsTheAccountsDevicesAndRemovesOne() {
        val page = open(CorexShareDeviceActivity::class.java)
        // Exactly one row is expected: the device logged in by setUp.
        HomeWait.until("the device rows") { page.deviceList.childCount == 1 }
        assertTrue((page.deviceList.getChildAt(0) as Button).text.contains("corex-test"))
        page.deviceList.getChildAt(0).performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        HomeWait.until("the emptied list") { page.deviceList.childCount == 0 }
        // The server must have received a DELETE for that device's path, not only had the row
        // vanish locally.
        assertTrue(server.received("/api/box/v1/me/devices/corex-test").any { it.method == "DELETE" })
    }

    @Test
    fun afterSalesShowsTheCustomerServiceOfTheServerConfig() {
        val page = open(CorexAfterSalesActivity::class.java)
        // The card text comes from the server's config and is filled asynchronously.
        HomeWait.until("the config's card") { page.textView.text.startsWith("After-sales hotline") }
        // The secondary button closes the page, which isFinishing confirms.
        page.findViewById<View>(R.id.after_sales_secondary).performClick()
        assertTrue(page.isFinishing)
    }

    @Test
    fun htmaxHomePutsTheFirstBundlesOnTopAndItsOwnEntriesInTheGrid() {
        // The HTMAX style resolves to HtmaxHomeActivity, which exposes topActions.
        val home = startCorexHome(ItvHomeActivity.HOME_STYLE_HTMAX_GRID) as HtmaxHomeActivity
        // Bundle titles must sit inside topActions, checked by walking up from each matching view.
        HomeWait.until("the bundle top actions") { viewsWithText(home, "Shows").any { home.topActions.hasDescendant(it) } }
        assertTrue(viewsWithText(home, "Cinema").any { home.topActions.hasDescendant(it) })
        // The share-device entry sits in the grid and opens CorexShareDeviceActivity.
        card(home, home.getString(R.string.corex_home_share_device)).performClick()
        assertEquals(CorexShareDeviceActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
    }

    @Test
    fun iptvProHomeShowsThreeBundleTilesAndOpensTheVodHomeForAPlaceholder() {
        // The IPTVPRO style resolves to IptvProHomeActivity, which exposes fallbackCategoryNames.
        val home = startCorexHome(ItvHomeActivity.HOME_STYLE_IPTVPRO_GRID) as IptvProHomeActivity
        // The stand-in has two bundles, so the tiles at 4, 2 and 3 are the fallback titles.
        HomeWait.until("the bundle tiles") { viewsWithText(home, home.fallbackCategoryNames[4]).isNotEmpty() }
        // Even a tile showing a fallback title starts MainActivity with bundle 10.
        card(home, home.fallbackCategoryNames[2]).performClick()
        HomeWait.until("the VOD page") { shadowOf(app).peekNextStartedActivity() != null }
        val started = shadowOf(app).nextStartedActivity
        assertEquals(MainActivity::class.java.name, started.component!!.className)
        assertEquals(10L, started.getLongExtra("extra_open_vod_bundle_id", -1))
    }

    /**
     * Walks up from view through its parents and is true when this view is met; a view counts as
     * its own descendant.
     */
    private fun View.hasDescendant(view: View): Boolean =
        generateSequence(view) { it.parent as? View }.any { it === this }
}
