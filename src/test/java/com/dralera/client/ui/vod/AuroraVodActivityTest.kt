/*
 * Checks that the Aurora home opens the Aurora VOD page and that a poster there opens a VOD
 * detail, against a BoxStubServer with a device login in setUp. The test builds the home, waits
 * for its menu and clicks the second menu cell. It builds the VOD page from the captured intent
 * and waits until a Shows cell and the posters are shown. It clears any earlier started intents,
 * clicks the first poster, and checks that the detail intent carries that poster's id.
 */
package com.dralera.client.ui.vod

import android.content.Intent
import android.widget.TextView
import app.di.AppContainer
import app.di.api
import com.dralera.client.R
import com.dralera.client.ui.itv.AuroraHomeActivity
import com.dralera.client.ui.itv.HotPosterItem
import com.dralera.client.ui.itv.PosterViewHolder
import com.dralera.client.ui.login.Screens
import kotlinx.coroutines.runBlocking
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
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

/** The Aurora VOD page: the Aurora home opens it; it lists the bundles and its posters open a detail. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w960dp-h540dp-land-television-xhdpi")
class AuroraVodActivityTest {
    private lateinit var server: BoxStubServer
    /**
     * A getter, so each use reads the current Robolectric application.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        server = StandIn.start(app)
        runBlocking { AppContainer.from(app).api.deviceLogin("key", JSONObject().put("device_id", "aurora-vod-test")) }
    }

    @After
    fun tearDown() = server.close()

    @Test
    fun auroraHomeOpensTheVodPageWhichListsBundlesAndOpensAPostersDetail() {
        val home = Robolectric.buildActivity(AuroraHomeActivity::class.java).setup().get()
        // More than one child is needed because the next step clicks the child at index 1.
        Screens.waitUntil(what = "the home's menu") { home.binding.menuRecycler.childCount > 1 }
        // The second cell of the Aurora menu is its VOD page.
        home.binding.menuRecycler.getChildAt(1).performClick()
        val opened: Intent = shadowOf(app).nextStartedActivity
        assertEquals(AuroraVodActivity::class.java.name, opened.component!!.className)

        // Building the page from the captured intent gives it the same extras the home sent.
        val page = Robolectric.buildActivity(AuroraVodActivity::class.java, opened).setup().get()
        val menu = page.binding.menuRecycler
        // The bundles after the first ("Cinema") are the page's category cells.
        Screens.waitUntil(what = "the bundle cells") {
            (0 until menu.childCount).any { menu.getChildAt(it).findViewById<TextView>(R.id.title)?.text?.toString() == "Shows" }
        }
        // Both the adapter and the bound rows must be non-empty, since the view holder for
        // position 0 is looked up next.
        Screens.waitUntil(what = "the posters") { page.hotAdapter.itemCount > 0 && page.binding.hotRecycler.childCount > 0 }
        // Drains every intent started so far, so the next one read can only come from the poster
        // click.
        while (shadowOf(app).nextStartedActivity != null) Unit
        val poster = page.binding.hotRecycler.findViewHolderForAdapterPosition(0) as PosterViewHolder
        poster.binding.posterFrame.performClick()
        val detail = Screens.nextStarted()!!
        assertEquals(VodDetailActivity::class.java.name, detail.component!!.className)
        // The detail's vod_id has to match the id of the adapter's first item, the poster that was
        // clicked.
        assertEquals((page.hotAdapter.items.first() as HotPosterItem).id, detail.getLongExtra("vod_id", -1L))
    }
}
