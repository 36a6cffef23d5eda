package com.dralera.client.ui.itv

import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.os.Looper
import android.view.View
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

/** The Aurora home and its hot page, which embeds the first bundle's VOD page. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w960dp-h540dp-land-television-xhdpi")
class AuroraHomeActivityTest {
    private lateinit var server: BoxStubServer
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        server = StandIn.start(app)
        runBlocking { AppContainer.from(app).api.deviceLogin("key", JSONObject().put("device_id", "homes-test")) }
    }

    @After
    fun tearDown() = server.close()

    private fun startHome(style: String): Activity {
        val home = ItvHomeActivity.homeClassFor(style)
        app.packageManager.getActivityInfo(ComponentName(app, home), 0)
        @Suppress("UNCHECKED_CAST")
        val controller = Robolectric.buildActivity(home as Class<Activity>, Intent(app, home)).setup()
        controller.windowFocusChanged(true)
        shadowOf(Looper.getMainLooper()).idle()
        return controller.get()
    }

    private fun titles(home: ItvHomeActivity): List<String> {
        val grid = home.binding.menuRecycler
        return (0 until grid.childCount).map {
            grid.getChildAt(it).findViewById<android.widget.TextView>(com.dralera.client.R.id.title)?.text.toString()
        }
    }

    @Test
    fun auroraHomeShowsItsMenuAndHotOpensTheHotPage() {
        val home = startHome(ItvHomeActivity.HOME_STYLE_AURORA_GRID) as AuroraHomeActivity
        HomeWait.until("the stand-in's posters") { home.hotAdapter.itemCount > 0 }
        // Five entries, four spacers, then "Hot" last.
        assertEquals(10, home.binding.menuRecycler.adapter!!.itemCount)
        HomeWait.until("the hot cell") { titles(home).lastOrNull() == "Hot" }
        home.binding.menuRecycler.getChildAt(home.binding.menuRecycler.childCount - 1).performClick()
        assertEquals(AuroraHotActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
    }

    @Test
    fun auroraHotPageEmbedsTheFirstBundlesVodPage() {
        val controller = Robolectric.buildActivity(AuroraHotActivity::class.java).setup()
        val hot = controller.get()
        HomeWait.until("the VOD page") { hot.supportFragmentManager.findFragmentById(com.dralera.client.R.id.fragmentContainer) != null }
        val page = hot.supportFragmentManager.findFragmentById(com.dralera.client.R.id.fragmentContainer) as VodFragment
        // "Cinema" has the lowest sort order of the stand-in's bundles.
        assertEquals(10L, page.requireArguments().getLong("bundle_id"))
        assertTrue(hot.clock.text.matches(Regex("\\d\\d:\\d\\d")))
    }
}
