package com.dralera.client.ui.vod

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.di.AppContainer
import app.di.api
import com.dralera.client.R
import com.dralera.client.ui.MainActivity
import com.dralera.client.ui.itv.Love69HomeActivity
import com.dralera.client.ui.live.PlayerActivity
import com.dralera.client.ui.login.Screens
import kotlinx.coroutines.runBlocking
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import stubs.BoxStubServer
import stubs.StandIn

/** The Love69 home's VOD page: a category card opens the category's posters, a poster plays. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w960dp-h540dp-land-television-xhdpi")
class Love69VodCategoryFragmentTest {
    private lateinit var server: BoxStubServer
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        server = StandIn.start(app)
        runBlocking { AppContainer.from(app).api.deviceLogin("key", JSONObject().put("device_id", "love69-vod-test")) }
    }

    @After
    fun tearDown() {
        // The failure test has closed it already.
        runCatching { server.close() }
    }

    @Test
    fun categoryCardShowsTheCategorysPostersAndAPosterStartsItsPlayback() {
        val home = Robolectric.buildActivity(Love69HomeActivity::class.java).setup().get()
        val found = ArrayList<View>()
        Screens.waitUntil(what = "the Kids card") {
            found.clear()
            home.window.decorView.findViewsWithText(found, "Kids", View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION)
            found.any { it.isEnabled }
        }
        found.first { it.isEnabled }.performClick()
        val opened = shadowOf(app).nextStartedActivity

        val main = Robolectric.buildActivity(MainActivity::class.java, opened).setup().get()
        Screens.waitUntil(what = "the category's posters") {
            (main.currentFragmentInHost() as? Love69VodCategoryFragment)?.items?.isNotEmpty() == true
        }
        val page = main.currentFragmentInHost() as Love69VodCategoryFragment
        assertEquals(listOf(3001L), page.items.map { it.id })
        val grid = page.requireView().findViewById<RecyclerView>(R.id.love69_poster_grid)
        Screens.waitUntil(what = "the poster card") { grid.childCount > 0 }
        while (shadowOf(app).nextStartedActivity != null) Unit

        grid.getChildAt(0).performClick()
        Screens.waitUntil(what = "the player") { Screens.nextStartedClass() == PlayerActivity::class.java.name }
        val player = Screens.nextStarted()!!
        assertEquals("movie", player.getStringExtra("kind"))
        assertEquals(3001L, player.getLongExtra("id", -1L))
    }

    @Test
    fun aPosterWhoseDetailCannotLoadShowsTheFailureAndOpensNoPlayer() {
        val intent = android.content.Intent(app, MainActivity::class.java)
            .putExtra(MainActivity.EXTRA_OPEN_VOD_BUNDLE_ID, 10L)
            .putExtra(MainActivity.EXTRA_OPEN_VOD_CATEGORY_ID, 1L)
            .putExtra(MainActivity.EXTRA_VOD_CATEGORY_PAGE, MainActivity.LOVE69_VOD_CATEGORY_FRAGMENT)
        val main = Robolectric.buildActivity(MainActivity::class.java, intent).setup().get()
        Screens.waitUntil(what = "the category's posters") {
            val page = main.currentFragmentInHost() as? Love69VodCategoryFragment
            page?.view?.findViewById<RecyclerView>(R.id.love69_poster_grid)?.childCount ?: 0 > 0
        }
        val grid = main.currentFragmentInHost()!!.requireView().findViewById<RecyclerView>(R.id.love69_poster_grid)
        while (shadowOf(app).nextStartedActivity != null) Unit
        server.close()

        grid.getChildAt(0).performClick()
        Screens.waitUntil(what = "the failure toast") { ShadowToast.getTextOfLatestToast() == "加载失败，请稍后重试" }
        assertNull(Screens.nextStarted())
    }
}
