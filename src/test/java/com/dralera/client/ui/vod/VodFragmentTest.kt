/*
 * Tests the VOD page hosted by MainActivity, under Robolectric against a BoxStubServer with a
 * logged-in device. start builds MainActivity out of touch mode and with window focus. page casts
 * the host's current fragment to VodFragment. rows reads the section and card titles of the row
 * views currently bound, and waitForRows waits until any row has cards. The tests compare the rows
 * with the server's sections, follow OK on a card to the detail intent, and call the refresh
 * listener directly while counting requests. They also open bundle entries from the top menu to
 * check which sections a bundle keeps, and that a category chip opens a playlist that stays.
 */
package com.dralera.client.ui.vod

import android.content.Intent
import android.view.KeyEvent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.test.platform.app.InstrumentationRegistry
import com.google.android.flexbox.FlexboxLayout
import app.di.AppContainer
import app.di.api
import app.nav.MenuKind
import com.dralera.client.R
import com.dralera.client.ui.MainActivity
import com.dralera.client.ui.itv.HomeKeys
import com.dralera.client.ui.itv.HomeWait
import kotlinx.coroutines.runBlocking
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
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

/** The VOD page as MainActivity shows it, against the stand-in: rows, refresh, detail, bundles. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w960dp-h540dp-land-television-xhdpi")
class VodFragmentTest {
    /**
     * Created in setUp and closed in tearDown, so the request counts read through received()
     * belong to one test.
     */
    private lateinit var server: BoxStubServer

    @Before
    fun setUp() {
        val app = RuntimeEnvironment.getApplication()
        server = StandIn.start(app)
        runBlocking { AppContainer.from(app).api.deviceLogin("key", JSONObject().put("device_id", "vod-page-test")) }
    }

    @After
    fun tearDown() = server.close()

    private fun start(): MainActivity {
        InstrumentationRegistry.getInstrumentation().setInTouchMode(false)
        val controller = Robolectric.buildActivity(MainActivity::class.java, Intent(RuntimeEnvironment.getApplication(), MainActivity::class.java)).setup()
        controller.windowFocusChanged(true)
        return controller.get()
    }

    private fun page(main: MainActivity): VodFragment = main.currentFragmentInHost() as VodFragment

    /** The titles of the rows the page shows, each with the titles of its cards. */
    private fun rows(fragment: VodFragment): List<Pair<String, List<String>>> {
        // Reads only rows and cards that are attached as views, so off-screen ones are left out.
        // Each pair is a row's title followed by its card titles, in order.
        val list = fragment.b.sectionsRecycler
        return (0 until list.childCount).map { list.getChildAt(it) }.map { row ->
            val cards = row.findViewById<RecyclerView>(R.id.rv_items)
            row.findViewById<TextView>(R.id.tv_section_title).text.toString() to
                (0 until cards.childCount).map { cards.getChildAt(it).findViewById<TextView>(R.id.tv_title).text.toString() }
        }
    }

    /**
     * Rows can appear before their cards bind, so this waits for any non-empty card list rather
     * than for a row count.
     */
    private fun waitForRows(fragment: VodFragment) =
        HomeWait.until("the VOD rows") { rows(fragment).any { it.second.isNotEmpty() } }

    @Test
    fun vodPageShowsTheStandInsSectionsWithTheirCards() {
        val fragment = page(start())
        waitForRows(fragment)
        // Hot now holds three cards, Kids one and Series one, and Northbound appears in two
        // sections.
        assertEquals(
            listOf("Hot now" to listOf("The Quiet Harbor", "Northbound", "Paper Moons"), "Kids" to listOf("Kite Day"), "Series" to listOf("Northbound")),
            rows(fragment).map { (title, cards) -> title to cards },
        )
    }

    @Test
    fun okOnACardOpensItsDetail() {
        val main = start()
        val fragment = page(main)
        waitForRows(fragment)
        // The second card of the first row is Northbound, whose id 2001 the detail intent must
        // carry.
        val card = fragment.b.sectionsRecycler.getChildAt(0).findViewById<RecyclerView>(R.id.rv_items).getChildAt(1)
        card.requestFocus()
        HomeKeys.press(main, KeyEvent.KEYCODE_DPAD_CENTER)
        val started = shadowOf(main).nextStartedActivity
        assertEquals(VodDetailActivity::class.java.name, started.component?.className)
        assertEquals(2001L, started.getLongExtra("vod_id", -1L))
    }

    @Test
    fun pullToRefreshLoadsTheSectionsAgainAndStopsTheSpinner() {
        val fragment = page(start())
        waitForRows(fragment)
        // Counts the sections requests already made, so the wait below needs a new request rather
        // than any.
        val before = server.received("/api/box/v1/vod/sections").size
        // The app answers a user's repeat of a request within 2 s with the last answer.
        Thread.sleep(2100)
        val layout = fragment.b.sectionsRefreshLayout
        layout.isRefreshing = true
        // The listener is read from SwipeRefreshLayout's private mListener field by reflection and
        // called directly, in place of a pull gesture. isRefreshing is set first, as a pull would
        // set it.
        val listener = SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }
            .get(layout) as SwipeRefreshLayout.OnRefreshListener
        listener.onRefresh()
        HomeWait.until("the second sections request") { server.received("/api/box/v1/vod/sections").size > before }
        // The fragment itself must clear the spinner once the reload ends.
        HomeWait.until("the spinner to stop") { !layout.isRefreshing }
        // A forced refresh also fetches the catalogue again instead of taking the cached one.
        assertEquals(2, server.received("/api/box/v1/vod/snapshot").size)
    }

    @Test
    fun aBundlePageShowsTheSectionOfItsCategoryAndNoSectionOfAnotherCategory() {
        val main = start()
        // Bundle entries reach the top menu only after loading, so their presence is awaited
        // before Shows is selected by title.
        HomeWait.until("the bundle entries") { main.topMenus.any { it.kind == MenuKind.VOD_BUNDLE } }
        main.selectMenu(main.topMenus.indexOfFirst { it.title == "Shows" })
        // isHomeRecommendMode returning true is what marks the bundle page here, as opposed to the
        // plain VOD page.
        HomeWait.until("the bundle page") { (main.currentFragmentInHost() as? VodFragment)?.isHomeRecommendMode() == true }
        val fragment = page(main)
        HomeWait.until("the Series row") { rows(fragment).firstOrNull()?.first == "Series" }
        // "kids", the second section, has no numeric id: it is not category 2's row, the section named Series is.
        assertEquals(listOf("Series"), rows(fragment).map { it.first })
        // The Series row's first card is Northbound.
        assertEquals("Northbound", rows(fragment).first().second.first())
    }

    @Test
    fun downToAChipAndOkOpensItsPlaylistWhichStays() {
        val main = start()
        HomeWait.until("the bundle entries") { main.topMenus.any { it.kind == MenuKind.VOD_BUNDLE } }
        // One RIGHT from the initially selected entry selects Cinema.
        HomeKeys.press(main, KeyEvent.KEYCODE_DPAD_RIGHT)
        assertEquals("Cinema", main.topMenus[main.selectedMenuIndex].title)
        HomeWait.until("the bundle page") { (main.currentFragmentInHost() as? VodFragment)?.isHomeRecommendMode() == true }
        val list = page(main).b.sectionsRecycler
        // Finds the chip holder of the first row that is visible and holds exactly one chip, and
        // returns that chip, or null while none is laid out.
        fun chip() = (0 until list.childCount).map { list.getChildAt(it).findViewById<FlexboxLayout>(R.id.secondary_category_chips) }
            .firstOrNull { it.visibility == View.VISIBLE && it.childCount == 1 }?.getChildAt(0)
        HomeWait.until("the recognized category chip") { chip() != null && rows(page(main)).firstOrNull()?.first == "Kids" }
        // "hot", the first section, has no numeric id: it is not category 1's row; Kids is the only row, Movies a chip.
        assertEquals(listOf("Kids"), rows(page(main)).map { it.first }.filter { it.isNotEmpty() })
        assertEquals("Kite Day", rows(page(main)).first().second.first())
        assertFalse(rows(page(main)).any { "Northbound" in it.second })
        // Up to three DOWN presses, each sent only while focus is not yet on the chip, so the loop
        // stops as soon as focus arrives however many rows lie above.
        repeat(3) { if (main.window.currentFocus !== chip()) HomeKeys.press(main, KeyEvent.KEYCODE_DPAD_DOWN) }
        assertEquals("Movies", (main.window.currentFocus as TextView).text.toString())
        HomeKeys.press(main, KeyEvent.KEYCODE_DPAD_CENTER)
        HomeWait.until("the category playlist") { main.currentFragmentInHost() is VodCategoryPlaylistFragment }
        // One more second of main-looper time. The playlist fragment and the Cinema menu selection
        // must both survive it, so nothing switches back afterwards.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1))
        assertEquals("Cinema", main.topMenus[main.selectedMenuIndex].title)
        assertTrue(main.currentFragmentInHost() is VodCategoryPlaylistFragment)
    }
}
