/*
 * Robolectric tests for the TV home screens chosen by home style, run against a stub box server
 * that setUp starts and logs a device into and that tearDown closes. startHome turns a style into
 * an activity class through ItvHomeActivity.homeClassFor, builds that activity, gives its window
 * focus and drains the main looper. HomeWait then polls until the server's content shows. The
 * tests check which cell has focus, what a click starts (read back through the shadow
 * application's nextStartedActivity), and the apps and hot pages these homes lead to.
 */
package com.dralera.client.ui.itv

import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.os.Looper
import android.view.View
import com.dralera.client.ui.MainActivity
import com.dralera.client.ui.vod.VodFragment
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
import stubs.BoxStubServer
import stubs.StandIn
import app.di.AppContainer
import app.di.api
import kotlinx.coroutines.runBlocking
import org.json.JSONObject

/** The homes other than the ITV one: each opens from its home style and shows the stand-in's content. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w960dp-h540dp-land-television-xhdpi")
class OtherHomesTest {
    private lateinit var server: BoxStubServer
    /**
     * A getter, so each use reads the current test's application.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        server = StandIn.start(app)
        // runBlocking makes setUp wait for the device login to finish before any test builds a
        // home.
        runBlocking { AppContainer.from(app).api.deviceLogin("key", JSONObject().put("device_id", "homes-test")) }
    }

    @After
    fun tearDown() = server.close()

    /** Opens the home the selector names for [style], after checking the manifest declares it. */
    private fun startHome(style: String): Activity {
        val home = ItvHomeActivity.homeClassFor(style)
        // getActivityInfo throws PackageManager.NameNotFoundException for an undeclared component,
        // which fails the test before the activity is built; its result is not used.
        app.packageManager.getActivityInfo(ComponentName(app, home), 0)
        // buildActivity needs a Class of an Activity type, so the class from homeClassFor is cast
        // unchecked.
        @Suppress("UNCHECKED_CAST")
        val controller = Robolectric.buildActivity(home as Class<Activity>, Intent(app, home)).setup()
        // Window focus is needed for the currentFocus and key-press checks the tests make.
        controller.windowFocusChanged(true)
        // Runs all work posted to the main thread during setup before the test reads the screen.
        shadowOf(Looper.getMainLooper()).idle()
        return controller.get()
    }

    /**
     * Reads titles only from cells attached right now, in child order. A cell without a title view
     * yields the string "null", because toString is called on the null text.
     */
    private fun titles(home: ItvHomeActivity): List<String> {
        val grid = home.binding.menuRecycler
        return (0 until grid.childCount).map {
            grid.getChildAt(it).findViewById<android.widget.TextView>(com.dralera.client.R.id.title)?.text.toString()
        }
    }

    @Test
    fun love69HomeShowsTheStandInsCategoriesAndOpensThem() {
        val home = startHome(ItvHomeActivity.HOME_STYLE_LOVE69_GRID) as Love69HomeActivity
        val found = ArrayList<View>()
        HomeWait.until("the category cards") {
            found.clear()
            // found is cleared on each poll because findViewsWithText appends to the list; matches
            // are by content description containing "Kids".
            home.window.decorView.findViewsWithText(found, "Kids", View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION)
            // The wait ends only when a matching card is enabled, which the click below needs.
            found.any { it.isEnabled }
        }
        // It opens on its live card.
        assertEquals(app.getString(com.dralera.client.R.string.itv_live_tv), home.window.currentFocus?.contentDescription)
        found.first { it.isEnabled }.performClick()
        val started = shadowOf(app).nextStartedActivity
        assertEquals(MainActivity::class.java.name, started.component!!.className)
        // getLongExtra falls back to -1, so a missing extra fails against the expected 10 and 3.
        assertEquals(10L, started.getLongExtra("extra_open_vod_bundle_id", -1))
        assertEquals(3L, started.getLongExtra("extra_open_vod_category_id", -1))
    }

    @Test
    fun theOtherGridHomesOpenWithFocusOnTheFirstCell() {
        // Each of the four styles gets a fresh home from startHome, and each assertion passes the
        // style as its message so a failure names the home.
        for (style in listOf(ItvHomeActivity.HOME_STYLE_AURORA_GRID, ItvHomeActivity.HOME_STYLE_NOVATV_GRID, ItvHomeActivity.HOME_STYLE_ITV_GRID, ItvHomeActivity.HOME_STYLE_HAOYANG_GRID)) {
            val home = startHome(style) as ItvHomeActivity
            val grid = home.binding.menuRecycler
            // Waits until cell 0 is bound and shown before focus is read.
            HomeWait.until("$style's first cell") { grid.findViewHolderForAdapterPosition(0)?.itemView?.isShown == true }
            assertEquals(style, grid.findViewHolderForAdapterPosition(0)!!.itemView, home.window.currentFocus)
            // The remote moves on through the grid from there.
            HomeKeys.press(home, android.view.KeyEvent.KEYCODE_DPAD_RIGHT)
            // After RIGHT the grid still holds focus but cell 0 does not, so focus has moved
            // within the grid.
            assertTrue(style, grid.hasFocus() && !grid.findViewHolderForAdapterPosition(0)!!.itemView.hasFocus())
        }
    }

    @Test
    fun novaTvHomeShowsTheMenuAndThePosters() {
        val home = startHome(ItvHomeActivity.HOME_STYLE_NOVATV_GRID) as NovaTvHomeActivity
        // The posters are awaited first, then separately the bundle cell titled "Shows".
        HomeWait.until("the stand-in's posters") { home.hotAdapter.itemCount > 0 }
        HomeWait.until("the bundle cells") { titles(home).contains("Shows") }
    }

    @Test
    fun itvAppsListsTheLaunchableAppsAndOkStartsOne() {
        // Used only for its component, org.example.tv/org.example.tv.Main, which the click must
        // start.
        val other = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setClassName("org.example.tv", "org.example.tv.Main")
        val info = android.content.pm.ResolveInfo().apply {
            activityInfo = android.content.pm.ActivityInfo().apply {
                packageName = "org.example.tv"
                name = "org.example.tv.Main"
                applicationInfo = android.content.pm.ApplicationInfo().apply { packageName = "org.example.tv" }
            }
        }
        // The shadow package manager now answers a launcher query with exactly this one app, so
        // the apps grid holds one item.
        shadowOf(app.packageManager).addResolveInfoForIntent(Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER), info)
        val controller = Robolectric.buildActivity(ItvAppsActivity::class.java).setup()
        shadowOf(Looper.getMainLooper()).idle()
        // The grid is the first RecyclerView found in the window's view tree.
        val grid = firstRecycler(controller.get().window.decorView)!!
        assertEquals(1, grid.adapter!!.itemCount)
        grid.getChildAt(0).performClick()
        assertEquals(other.component, shadowOf(app).nextStartedActivity.component)
    }

    /**
     * Depth-first search in child order that returns the first RecyclerView at or under view, or
     * null when there is none.
     */
    private fun firstRecycler(view: View): androidx.recyclerview.widget.RecyclerView? = when (view) {
        is androidx.recyclerview.widget.RecyclerView -> view
        is android.view.ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { firstRecycler(view.getChildAt(it)) }
        else -> null
    }

    @Test
    fun auroraHomeShowsItsMenuAndHotOpensTheHotPage() {
        val home = startHome(ItvHomeActivity.HOME_STYLE_AURORA_GRID) as AuroraHomeActivity
        HomeWait.until("the stand-in's posters") { home.hotAdapter.itemCount > 0 }
        // Five entries, four spacers, then "Hot" last.
        assertEquals(10, home.binding.menuRecycler.adapter!!.itemCount)
        HomeWait.until("the hot cell") { titles(home).lastOrNull() == "Hot" }
        // Clicks the last attached child, which the wait on titles above has made sure is the Hot
        // cell.
        home.binding.menuRecycler.getChildAt(home.binding.menuRecycler.childCount - 1).performClick()
        assertEquals(AuroraHotActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
    }

    @Test
    fun auroraHotPageEmbedsTheFirstBundlesVodPage() {
        val controller = Robolectric.buildActivity(AuroraHotActivity::class.java).setup()
        val hot = controller.get()
        // Polls until some fragment sits in fragmentContainer; the cast below fails if it is not a
        // VodFragment.
        HomeWait.until("the VOD page") { hot.supportFragmentManager.findFragmentById(com.dralera.client.R.id.fragmentContainer) != null }
        val page = hot.supportFragmentManager.findFragmentById(com.dralera.client.R.id.fragmentContainer) as VodFragment
        // "Cinema" has the lowest sort order of the stand-in's bundles.
        assertEquals(10L, page.requireArguments().getLong("bundle_id"))
        // The clock must read two digits, a colon and two digits, for example 09:05.
        assertTrue(hot.clock.text.matches(Regex("\\d\\d:\\d\\d")))
    }
}
