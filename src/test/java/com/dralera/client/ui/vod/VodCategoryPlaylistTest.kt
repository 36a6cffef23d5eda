/*
 * Checks the VOD category playlist against a BoxStubServer. setUp logs in, turns off touch mode
 * and opens MainActivity. It selects the Cinema menu and waits until the bundle's sections are
 * recognized with Kids as the first section title. It then clicks the first category chip and
 * waits for the playlist fragment to show bundles and posters. The helpers read row titles and
 * click rows or chips by their text, then idle the looper. The tests cover switching bundles and
 * categories, the first page, filters and sorting, the page-jump dialog, the action buttons, BACK
 * and opening a detail.
 */
package com.dralera.client.ui.vod

import android.content.Intent
import android.os.Looper
import android.view.KeyEvent
import android.widget.EditText
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.test.platform.app.InstrumentationRegistry
import app.di.AppContainer
import app.di.api
import app.nav.MenuKind
import com.dralera.client.R
import com.dralera.client.ui.MainActivity
import com.dralera.client.ui.itv.HomeKeys
import com.dralera.client.ui.itv.HomeWait
import com.dralera.client.ui.search.SearchActivity
import com.google.android.flexbox.FlexboxLayout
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
import stubs.BoxStubServer
import stubs.StandIn

/** The category playlist as the VOD page opens it (a bundle's category chip), against the stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w960dp-h540dp-land-television-xhdpi")
class VodCategoryPlaylistTest {
    private lateinit var server: BoxStubServer
    private lateinit var main: MainActivity
    private lateinit var playlist: VodCategoryPlaylistFragment

    @Before
    fun setUp() {
        val app = RuntimeEnvironment.getApplication()
        server = StandIn.start(app)
        runBlocking { AppContainer.from(app).api.deviceLogin("key", JSONObject().put("device_id", "vod-playlist-test")) }
        // Outside touch mode, requestFocus on list rows works as it does with a remote, which the
        // DPAD tests below rely on.
        InstrumentationRegistry.getInstrumentation().setInTouchMode(false)
        val controller = Robolectric.buildActivity(MainActivity::class.java, Intent(app, MainActivity::class.java)).setup()
        controller.windowFocusChanged(true)
        main = controller.get()
        // The Cinema menu is selected only after the bundle menus have loaded, since the index
        // lookup needs it present.
        HomeWait.until("the bundle entries") { main.topMenus.any { it.kind == MenuKind.VOD_BUNDLE } }
        main.selectMenu(main.topMenus.indexOfFirst { it.title == "Cinema" })
        HomeWait.until("the bundle page") { (main.currentFragmentInHost() as? VodFragment)?.isHomeRecommendMode() == true }
        val list = (main.currentFragmentInHost() as VodFragment).b.sectionsRecycler
        // Returns the first visible, non-empty chip row among the section rows bound so far, or
        // null while none is.
        fun chips() = (0 until list.childCount).map { list.getChildAt(it).findViewById<FlexboxLayout>(R.id.secondary_category_chips) }
            .firstOrNull { it.visibility == View.VISIBLE && it.childCount > 0 }
        // Until the bundle's sections are recognized every category shows as a chip; after, only the other ones.
        HomeWait.until("the recognized category chips") {
            // The section title check is what shows the recognized state, because before it every
            // category appears as a chip.
            chips() != null && list.getChildAt(0)?.findViewById<TextView>(R.id.tv_section_title)?.text == "Kids"
        }
        chips()!!.getChildAt(0).performClick()
        HomeWait.until("the category playlist") { main.currentFragmentInHost() is VodCategoryPlaylistFragment }
        playlist = main.currentFragmentInHost() as VodCategoryPlaylistFragment
        HomeWait.until("the playlist's lists") { shown(playlist.binding.primaryList).isNotEmpty() && posters().isNotEmpty() }
    }

    @After
    fun tearDown() = server.close()

    /**
     * Reads each bound row's tv_title, or header_title if it has none, and trims the text. A row
     * with neither throws.
     */
    private fun shown(list: RecyclerView): List<String> = (0 until list.childCount).map { list.getChildAt(it) }.map { v ->
        (v.findViewById<TextView>(R.id.tv_title) ?: v.findViewById<TextView>(R.id.header_title)).text.toString().trim()
    }

    private fun posters() = shown(playlist.binding.posterList)

    /**
     * The message recomputes posters when it is built, so it shows what was on screen.
     */
    private fun waitForPosters(expected: List<String>) =
        HomeWait.until("the posters $expected (shown ${posters()})") { posters() == expected }

    private fun click(list: RecyclerView, text: String) {
        HomeWait.until("'$text' in the list") { text in shown(list) }
        // Both shown and the child index walk the bound children in the same order, so the index
        // of the text picks the matching row.
        list.getChildAt(shown(list).indexOf(text)).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun clickChip(row: ViewGroup, text: String) {
        // Every child of row is cast to TextView, so the chip rows must hold only TextViews.
        HomeWait.until("the chip '$text'") { (0 until row.childCount).any { (row.getChildAt(it) as TextView).text == text } }
        (0 until row.childCount).map { row.getChildAt(it) }.first { (it as TextView).text == text }.performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun bundlesAndTheirCategoriesAreListedAndABundlePicksItsCategories() {
        val b = playlist.binding
        assertEquals(listOf("Cinema", "Shows"), shown(b.primaryList))
        assertEquals(listOf("Movies", "Kids"), shown(b.secondaryList))
        // The chip the user clicked on the VOD page is the category the playlist loaded first.
        assertTrue(server.received("/api/box/v1/vod/list").first().query.contains("category_id=1"))
        click(b.secondaryList, "Kids")
        waitForPosters(listOf("Kite Day"))
        // DOWN from the focused bundle moves to the next one, and the focused bundle is the one shown.
        b.primaryList.getChildAt(0).requestFocus()
        HomeKeys.press(main, KeyEvent.KEYCODE_DPAD_DOWN)
        // DOWN from the first bundle focuses the second, and the category list switches to that
        // bundle's one category.
        HomeWait.until("the bundle's categories") { shown(b.secondaryList) == listOf("Series") }
        waitForPosters(listOf("Northbound"))
    }

    @Test
    fun theGridShowsTheCategorysFirstPageFromTheServer() {
        click(playlist.binding.secondaryList, "Movies")
        waitForPosters(listOf("The Quiet Harbor", "Signal Lost", "Paper Moons"))
        val asked = server.received("/api/box/v1/vod/list").last().query
        assertTrue(asked, "category_id=1" in asked && "page=1" in asked)
        // The stub server's answer for category 1 fits on one page, three items in total.
        assertEquals(1, playlist.categoryPager.totalPages)
        assertEquals(3, playlist.categoryPager.totalItems)
    }

    @Test
    fun filterChipsNarrowAndSortTheBundlesPosters() {
        val b = playlist.binding
        click(b.recyclerSecondActions, "Filter")
        assertTrue(playlist.isFilterPageMode)
        // The filter page shows the posters of every category of the bundle.
        HomeWait.until("the bundle's posters (shown ${posters()})") { posters().size == 4 }
        clickChip(b.regionChipRow, "FR")
        waitForPosters(listOf("Paper Moons"))
        assertTrue(server.received("/api/box/v1/vod/list").any { "country=FR" in it.query })
        // The All chip sits in its own fixed host, separate from regionChipRow, and clearing the
        // region brings back all four posters.
        clickChip(b.regionChipFixedHost, playlist.getString(R.string.vod_category_all))
        HomeWait.until("all regions again") { posters().size == 4 }
        clickChip(b.yearChipRow, "2021")
        waitForPosters(listOf("The Quiet Harbor"))
        // The year is reset to any before sorting, so the rating order below covers all four
        // posters.
        clickChip(b.yearChipFixedHost, playlist.getString(R.string.filter_any))
        clickChip(b.sortChipRow, playlist.getString(R.string.vod_sort_rating))
        waitForPosters(listOf("Paper Moons", "The Quiet Harbor", "Kite Day", "Signal Lost"))
    }

    @Test
    fun thePageJumpDialogRefusesAPageOutOfRange() {
        click(playlist.binding.secondaryList, "Kids")
        waitForPosters(listOf("Kite Day"))
        playlist.binding.btnPageJump.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val dialog = playlist.pageJumpDialog!!
        val input = dialog.findViewById<EditText>(R.id.etPageJump)!!
        input.setText("2")
        dialog.findViewById<View>(R.id.btnPageJump)!!.performClick()
        // Kids has one page, so page 2 is refused with the error formatted with 1, and the dialog
        // stays open.
        assertEquals(playlist.getString(R.string.vod_page_jump_error, 1), input.error?.toString())
        assertTrue(dialog.isShowing)
        // Done on the keyboard jumps as the button does.
        input.setText("1")
        // IME_ACTION_DONE runs the same jump as the button, and page 1 is accepted, so the dialog
        // closes.
        input.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_DONE)
        HomeWait.until("the jump to page 1") { !dialog.isShowing }
        assertEquals(listOf("Kite Day"), posters())
    }

    @Test
    fun theSearchActionOpensSearchAndTheFilterActionTheFilterPage() {
        val b = playlist.binding
        assertEquals(listOf("Search", "Filter"), shown(b.recyclerSecondActions))
        click(b.recyclerSecondActions, "Search")
        // The Search action starts SearchActivity rather than changing the fragment.
        assertEquals(SearchActivity::class.java.name, shadowOf(main).nextStartedActivity.component?.className)
        click(b.recyclerSecondActions, "Filter")
        assertTrue(playlist.isFilterPageMode)
        HomeWait.until("the filter rows") { b.yearFilterBar.visibility == View.VISIBLE }
        assertEquals(View.VISIBLE, b.sortFilterBar.visibility)
    }

    @Test
    fun backFromAFocusedBundleReturnsToTheVodPage() {
        playlist.binding.primaryList.getChildAt(0).requestFocus()
        HomeKeys.press(main, KeyEvent.KEYCODE_BACK)
        HomeWait.until("the VOD page again") { main.currentFragmentInHost() is VodFragment }
        // The bundle's focus callback, posted before the playlist's view went, runs without it.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("Cinema", main.topMenus[main.selectedMenuIndex].title)
    }

    @Test
    fun okOnAPosterOpensItsDetail() {
        click(playlist.binding.secondaryList, "Kids")
        waitForPosters(listOf("Kite Day"))
        playlist.binding.posterList.getChildAt(0).requestFocus()
        HomeKeys.press(main, KeyEvent.KEYCODE_DPAD_CENTER)
        val started = shadowOf(main).nextStartedActivity
        assertEquals(VodDetailActivity::class.java.name, started.component?.className)
        // 3001 is the id of Kite Day, the only poster in Kids.
        assertEquals(3001L, started.getLongExtra("vod_id", -1L))
    }
}
