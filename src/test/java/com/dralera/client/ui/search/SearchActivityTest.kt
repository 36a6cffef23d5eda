/*
 * Drives the TV search screen through real key events against a BoxStubServer, after a device
 * login in setUp. open builds the activity, gives its window focus and sends one key so it leaves
 * touch mode. press sends key-down and key-up through the window's view root, and typeKey focuses
 * an on-screen key before pressing OK. waitForSearch and waitForPersonIndex advance the looper
 * until a search finishes or the person cache fills. The tests check the sent query, the result
 * sections, opening a detail, search history, year filters, the empty state and focus movement
 * across the results grid.
 */
package com.dralera.client.ui.search

import android.os.Looper
import android.os.SystemClock
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.coroutines.SearchHistory
import app.coroutines.SearchHistoryEntry
import app.di.AppContainer
import com.dralera.client.R
import java.nio.file.Files
import java.time.Duration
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
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import stubs.BoxStubServer
import stubs.StandIn

/**
 * The qualifiers give a 960×540 dp landscape television screen at xhdpi, so the activity loads its
 * TV layouts and sizes.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w960dp-h540dp-land-television-xhdpi")
class SearchActivityTest {
    private lateinit var server: BoxStubServer
    /**
     * Set only when open runs, so tearDown takes the activity through pause, stop and destroy only
     * in tests that opened it.
     */
    private var controller: ActivityController<SearchActivity>? = null

    @Before
    fun setUp() {
        val app = RuntimeEnvironment.getApplication()
        server = StandIn.start(app)
        runBlocking { AppContainer.get(app).client.deviceLogin("key", JSONObject().put("device_id", "search-test")) }
    }

    @After
    fun tearDown() {
        controller?.pause()?.stop()?.destroy()
        server.close()
    }

    private fun open(): SearchActivity {
        val c = Robolectric.buildActivity(SearchActivity::class.java).setup()
        controller = c
        // Without window focus the view root does not deliver the key events that press sends to a
        // focused view.
        c.windowFocusChanged(true)
        // A first key press leaves touch mode, as a remote does.
        press(c.get(), KeyEvent.KEYCODE_DPAD_LEFT)
        return c.get()
    }

    /**
     * Reaches the window's view root and its dispatchInputEvent by reflection, so the key goes
     * through the whole window's dispatch path, including focus search and the activity's own key
     * handling, rather than through one view's handler. Key-down and key-up share one timestamp.
     * The final idle runs whatever the key posted before the caller asserts.
     */
    private fun press(activity: SearchActivity, keyCode: Int) {
        val root = activity.window.decorView.rootView
        val viewRoot = root.javaClass.getMethod("getViewRootImpl").invoke(root)
        val dispatch = viewRoot.javaClass.getMethod("dispatchInputEvent", android.view.InputEvent::class.java)
        val now = SystemClock.uptimeMillis()
        dispatch.invoke(viewRoot, KeyEvent(now, now, KeyEvent.ACTION_DOWN, keyCode, 0))
        dispatch.invoke(viewRoot, KeyEvent(now, now, KeyEvent.ACTION_UP, keyCode, 0))
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** Focuses the on-screen key with this label and presses OK on it. */
    private fun typeKey(activity: SearchActivity, label: String) {
        val keys = activity.binding.keyGrid
        // Treats each child of keyGrid as a row of TextView keys. first throws
        // NoSuchElementException if no key carries the label.
        val key = (0 until keys.childCount).flatMap { row ->
            val line = keys.getChildAt(row) as ViewGroup
            (0 until line.childCount).map { line.getChildAt(it) as TextView }
        }.first { it.text.toString() == label }
        key.requestFocus()
        press(activity, KeyEvent.KEYCODE_DPAD_CENTER)
    }

    /**
     * The do-while advances the looper at least once, so a search that has not yet shown
     * loadingView gets to start. The loop ends when loadingView is no longer visible or 30 seconds
     * have passed, and it does not fail on timeout. The closing idle runs the work posted as
     * results are shown.
     */
    private fun waitForSearch(activity: SearchActivity) {
        val deadline = System.currentTimeMillis() + 30_000
        do {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(20)
        } while (activity.binding.loadingView.visibility == View.VISIBLE && System.currentTimeMillis() < deadline)
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun keywordFindsTitlesAndOkOpensTheDetailAndKeepsItInHistory() {
        val activity = open()
        listOf("S", "I", "G").forEach { typeKey(activity, it) }
        waitForSearch(activity)
        // Each typed letter is appended to the keyword, so the last list request carries the whole
        // keyword S, I, G as its q parameter.
        assertEquals("q=SIG", server.received("/api/box/v1/vod/list").last().query.split('&').first { it.startsWith("q=") })
        val grid = activity.binding.rvResult
        // Measuring and laying out at a fixed 1600×900 px makes the grid bind its rows, so a view
        // holder exists for position 1.
        grid.measure(View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(900, View.MeasureSpec.EXACTLY))
        grid.layout(0, 0, 1600, 900)
        // Row 0 is the "Titles (1)" header, row 1 the card.
        val card = grid.findViewHolderForAdapterPosition(1)!!.itemView
        assertEquals("Signal Lost", card.findViewById<TextView>(R.id.tv_title).text.toString())
        card.requestFocus()
        press(activity, KeyEvent.KEYCODE_DPAD_CENTER)
        val started = shadowOf(activity).nextStartedActivity
        assertEquals("com.dralera.client.ui.vod.VodDetailActivity", started.component!!.className)
        // vod_id is the id of the card that was opened, and the next line expects that title to be
        // the newest history entry.
        assertEquals(1002L, started.getLongExtra("vod_id", -1L))
        assertEquals(SearchHistoryEntry("Signal Lost", null), SearchHistory.load(activity).first())
    }

    private fun sectionTitles(activity: SearchActivity): List<String> =
        activity.resultAdapter.items.filterIsInstance<app.coroutines.HeaderItem>().map { it.title }

    private fun resultTitles(activity: SearchActivity): List<String> =
        activity.resultAdapter.items.filterIsInstance<app.coroutines.ResultItem>().map { it.vod.title }

    /** Opens the screen and, once the person index is there, types [labels] on its keys and waits for the results. */
    private fun searchByKeys(vararg labels: String): SearchActivity {
        val activity = open()
        waitForPersonIndex(activity)
        labels.forEach { typeKey(activity, it) }
        waitForSearch(activity)
        return activity
    }

    /**
     * Person searches match against vodPersonSnapshotCache, so this waits until the cache holds at
     * least five entries or 30 seconds pass. It does not fail on timeout; a later assertion does.
     */
    private fun waitForPersonIndex(activity: SearchActivity) {
        val deadline = System.currentTimeMillis() + 30_000
        while (activity.vodPersonSnapshotCache.size < 5 && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(20)
        }
    }

    @Test
    fun initialsFindTheTitle() {
        // The initials T, Q and H match one title, The Quiet Harbor.
        val activity = searchByKeys("T", "Q", "H")
        assertEquals(listOf("The Quiet Harbor"), resultTitles(activity))
    }

    @Test
    fun personSearchListsCastWithTheirTitles() {
        val activity = searchByKeys("A", "C", "T", "O", "R")
        assertTrue(sectionTitles(activity).contains("D. Actor"))
        val items = activity.resultAdapter.items
        // The person's header is followed directly by that person's title card.
        val header = items.indexOfFirst { it is app.coroutines.HeaderItem && it.title == "D. Actor" }
        assertEquals("Signal Lost", (items[header + 1] as app.coroutines.ResultItem).vod.title)
    }

    @Test
    fun yearFilterSearchesAgainWithTheYear() {
        val activity = open()
        typeKey(activity, "E")
        waitForSearch(activity)
        // Year chips appear in filterRow only after a search; first throws if no chip reads 2021.
        val chip = (0 until activity.binding.filterRow.childCount).map { activity.binding.filterRow.getChildAt(it) as TextView }
            .first { it.text.toString() == "2021" }
        chip.performClick()
        waitForSearch(activity)
        // Clicking the chip sends a new list request carrying year_from=2021.
        assertTrue(server.received("/api/box/v1/vod/list").last().query.contains("year_from=2021"))
        assertEquals(listOf("The Quiet Harbor"), resultTitles(activity))
    }

    @Test
    fun keywordWithNoResultShowsTheEmptyState() {
        val activity = open()
        // The keyword QQQ matches nothing, so the grid is empty and emptyView shows the text
        // formatted with that keyword.
        listOf("Q", "Q", "Q").forEach { typeKey(activity, it) }
        waitForSearch(activity)
        assertEquals(View.VISIBLE, activity.binding.emptyView.visibility)
        assertEquals(activity.getString(R.string.search_empty_with_query, "QQQ"), activity.binding.emptyView.text.toString())
        assertEquals(0, activity.resultAdapter.itemCount)
    }

    @Test
    fun historyKeepsTheNewest100AndClearsAfterConfirmation() {
        val app = RuntimeEnvironment.getApplication()
        (1..101).forEach { SearchHistory.record(app, "k$it", null) }
        // Recording an existing keyword moves it to the front instead of adding it twice.
        SearchHistory.record(app, "k50", null)
        val history = SearchHistory.load(app)
        assertEquals(100, history.size)
        assertEquals(listOf("k50", "k101", "k100"), history.take(3).map { (it as SearchHistoryEntry).keyword })

        val activity = open()
        // The activity shows one keyword view per stored entry, 100 here.
        assertEquals(100, activity.binding.keywordView.childCount)
        activity.binding.clearHistoryButton.performClick()
        // The clear button only opens a confirmation dialog; pressing its positive button empties
        // both the stored history and keywordView.
        val dialog = ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog
        dialog.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(SearchHistory.load(app).isEmpty())
        assertEquals(0, activity.binding.keywordView.childCount)
    }

    @Test
    fun downIntoDeeperResultsHidesTheKeysAndUpToTheTopRowShowsThem() {
        val activity = searchByKeys("O", "R")
        // Row 0: "Titles (2)" header and two cards; then one row per person with a card each.
        val grid = activity.binding.rvResult
        grid.findViewHolderForAdapterPosition(1)!!.itemView.requestFocus()
        // With two title cards at positions 1 and 2 and a person header at 3, DOWN from position 1
        // moves to position 4 and hides inputPanel.
        press(activity, KeyEvent.KEYCODE_DPAD_DOWN)
        assertEquals(View.GONE, activity.binding.inputPanel.visibility)
        assertEquals(grid.findViewHolderForAdapterPosition(4)!!.itemView, activity.window.currentFocus)
        press(activity, KeyEvent.KEYCODE_DPAD_UP)
        assertEquals(View.VISIBLE, activity.binding.inputPanel.visibility)
        assertEquals(grid.findViewHolderForAdapterPosition(1)!!.itemView, activity.window.currentFocus)
        // UP from the top row leaves the grid for the first filter chip.
        press(activity, KeyEvent.KEYCODE_DPAD_UP)
        assertEquals(activity.binding.filterRow.getChildAt(0), activity.window.currentFocus)
    }

    @Test
    fun upFromTheTopRowWithoutYearChipsGoesToTheKeys() {
        // "DIR" finds directors only: person sections, no year chips above the grid.
        val activity = searchByKeys("D", "I", "R")
        // With no year chips, filterRow has no children, so UP from the grid cannot land on a
        // chip.
        assertEquals(0, activity.binding.filterRow.childCount)
        activity.binding.rvResult.findViewHolderForAdapterPosition(1)!!.itemView.requestFocus()
        press(activity, KeyEvent.KEYCODE_DPAD_UP)
        // The keys' top row, at its key beside the results.
        assertEquals("F", (activity.window.currentFocus as? TextView)?.text?.toString())
    }

    /**
     * Returns -1 when the focused view is not inside a grid item.
     */
    private fun focusedPosition(activity: SearchActivity): Int =
        activity.binding.rvResult.findContainingItemView(activity.window.currentFocus!!)
            ?.let { activity.binding.rvResult.getChildAdapterPosition(it) } ?: -1

    @Test
    fun downStepsThroughThePersonSectionsOneByOne() {
        val activity = searchByKeys("O", "R")
        val items = activity.resultAdapter.items
        // The first card of each section below the titles' row, in order.
        val expected = items.indices.filter { it > 1 && items[it - 1] is app.coroutines.HeaderItem }
        activity.binding.rvResult.findViewHolderForAdapterPosition(1)!!.itemView.requestFocus()
        val visited = ArrayList<Int>()
        repeat(expected.size + 1) {
            press(activity, KeyEvent.KEYCODE_DPAD_DOWN)
            visited.add(focusedPosition(activity))
        }
        // Past the last row focus stays on the last card.
        assertEquals(expected + expected.last(), visited)
    }

    /** With "Story: " before each of the stand-in's five titles, all hold "or": a full row of cards above the person sections. */
    private fun openWithFiveTitles(): SearchActivity {
        val app = RuntimeEnvironment.getApplication()
        // The new server reuses the old port, so the app's existing server address still reaches
        // it.
        val port = server.port()
        server.close()
        val data = Files.createTempDirectory("search-five-titles")
        // Copies every file of the default data directory into a temporary one, so the edit below
        // leaves the shared data untouched.
        Files.list(BoxStubServer.defaultDataDir()).use { files -> files.forEach { Files.copy(it, data.resolve(it.fileName)) } }
        val vod = data.resolve("vod.json")
        // The replacement only matches titles written with exactly one space after the colon, and
        // it prefixes each of them.
        Files.writeString(vod, Files.readString(vod).replace("\"title\": \"", "\"title\": \"Story: "))
        server = BoxStubServer(port, data)
        // The device login is repeated against the new server before the screen opens.
        runBlocking { AppContainer.get(app).client.deviceLogin("key", JSONObject().put("device_id", "search-test")) }
        val activity = searchByKeys("O", "R")
        // Counts the result cards between the first header and the next header; five means the
        // whole title row is filled.
        assertEquals(5, activity.resultAdapter.items.drop(1).takeWhile { it is app.coroutines.ResultItem }.size)
        return activity
    }

    @Test
    fun leftFromTheFifthCardOfARowMovesToTheFourth() {
        val activity = openWithFiveTitles()
        val grid = activity.binding.rvResult
        // Position 5 is the fifth card, the last one in the title row.
        grid.findViewHolderForAdapterPosition(5)!!.itemView.requestFocus()
        press(activity, KeyEvent.KEYCODE_DPAD_LEFT)
        assertEquals(grid.findViewHolderForAdapterPosition(4)!!.itemView, activity.window.currentFocus)
    }

    @Test
    fun upFromBelowTheLastColumnCardShowsTheKeysAgain() {
        val activity = openWithFiveTitles()
        activity.binding.rvResult.findViewHolderForAdapterPosition(5)!!.itemView.requestFocus()
        press(activity, KeyEvent.KEYCODE_DPAD_DOWN)
        assertEquals(View.GONE, activity.binding.inputPanel.visibility)
        press(activity, KeyEvent.KEYCODE_DPAD_UP)
        assertEquals(View.VISIBLE, activity.binding.inputPanel.visibility)
        // The test only requires focus to land back somewhere in the title row, positions 1 to 5.
        assertTrue(focusedPosition(activity) in 1..5)
    }

    @Test
    fun deeperRowsSitAtTheSavedOffset() {
        val activity = searchByKeys("O", "R")
        val grid = activity.binding.rvResult
        grid.findViewHolderForAdapterPosition(1)!!.itemView.requestFocus()
        // From the first DOWN on, the focused card's own row, not the section header above it, lies at the offset.
        repeat(2) {
            press(activity, KeyEvent.KEYCODE_DPAD_DOWN)
            // savedOffset is the grid's own value, and each DOWN has to bring the focused card's
            // top exactly to it.
            assertEquals(grid.savedOffset, activity.window.currentFocus!!.top)
        }
    }
}
