/*
 * Runs the offline download path end to end under Robolectric. Each test starts a BoxStubServer
 * with or without a paid plan, logs the device in and opens MainActivity. It then presses OK on
 * the VOD page's first card and builds VodDetailActivity from the intent that press starts.
 * Clicking the detail's download button then has two outcomes. With a paid plan it writes an HLS
 * playlist and its segments under filesDir/vod_downloads/1001_0. Without one it ends with the
 * failed label and no folder. The last test follows a finished download into
 * HistoryFavoriteActivity's downloads list, where its cover falls back to the placeholder.
 */
package com.dralera.client.ui.vod

import android.content.Intent
import android.view.KeyEvent
import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import androidx.test.platform.app.InstrumentationRegistry
import app.di.AppContainer
import app.di.api
import app.vod.VodDownloadManager
import com.dralera.client.R
import com.dralera.client.ui.MainActivity
import com.dralera.client.ui.history.HistoryFavoriteActivity
import com.dralera.client.ui.itv.HomeKeys
import com.dralera.client.ui.itv.HomeWait
import java.io.File
import kotlinx.coroutines.runBlocking
import org.json.JSONObject
import org.junit.After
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
import stubs.BoxStubServer
import stubs.StandIn

/** Offline download from the VOD page's detail: the item's stream lands in the app's storage. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w960dp-h540dp-land-television-xhdpi")
class VodDownloadTest {
    private var server: BoxStubServer? = null

    @After
    fun tearDown() {
        server?.close()
    }

    /** From the VOD page: OK on the first card of the first row, then the detail it asks for. */
    private fun openFirstCardDetail(paidPlan: Boolean): VodDetailActivity {
        val app = RuntimeEnvironment.getApplication()
        // The download manager is one per process; each test's application gets its own.
        VodDownloadManager.instance = null
        // Started per test so that paidPlan can differ: true lets the download run, false makes it
        // refused.
        server = StandIn.start(app, paidPlan = paidPlan)
        runBlocking { AppContainer.from(app).api.deviceLogin("key", JSONObject().put("device_id", "vod-download-test")) }
        InstrumentationRegistry.getInstrumentation().setInTouchMode(false)
        val main = Robolectric.buildActivity(MainActivity::class.java, Intent(app, MainActivity::class.java)).setup()
            .also { it.windowFocusChanged(true) }.get()
        // The host's current fragment must be the VOD page; otherwise the cast throws and the test
        // fails.
        val page = main.currentFragmentInHost() as VodFragment
        // getChildAt returns null until the rows bind, so each step is null-checked and a missing
        // list counts as zero cards.
        HomeWait.until("the first card") {
            (page.b.sectionsRecycler.getChildAt(0)?.findViewById<RecyclerView>(R.id.rv_items)?.childCount ?: 0) > 0
        }
        // Focus goes to the first card before OK, since the key is delivered to the focused view.
        page.b.sectionsRecycler.getChildAt(0).findViewById<RecyclerView>(R.id.rv_items).getChildAt(0).requestFocus()
        HomeKeys.press(main, KeyEvent.KEYCODE_DPAD_CENTER)
        // Under Robolectric the press only records the intent it starts. The detail is built from
        // that intent by hand, so its vod_id extra is the one the card sent.
        val intent = shadowOf(main).nextStartedActivity
        val detail = Robolectric.buildActivity(VodDetailActivity::class.java, intent).setup().get()
        HomeWait.until("the detail") { detail.detail != null }
        return detail
    }

    @Test
    fun downloadWritesTheItemsPlaylistAndSegmentsIntoAppStorage() {
        val detail = openFirstCardDetail(paidPlan = true)
        // The first card of the first row is item 1001.
        assertEquals(1001L, detail.detail!!.id)
        detail.binding.downloadButton.performClick()
        HomeWait.until("the finished download") {
            detail.binding.downloadButton.text.toString() == detail.getString(R.string.vod_detail_downloaded)
        }
        // The folder name 1001_0 matches the key() of the single downloaded item checked at the
        // end.
        val folder = File(detail.filesDir, "vod_downloads/1001_0")
        val playlist = File(folder, "index.m3u8").readLines()
        // 104 minutes of runtime are 104 one-minute MPEG-TS segments of the stand-in's stream, each kept locally.
        val segments = playlist.filter { it.isNotBlank() && !it.startsWith("#") }
        // Every non-blank line that is not a tag is a segment URI. They must be the relative names
        // segment_0.ts through segment_103.ts, in order.
        assertEquals((0 until 104).map { "segment_$it.ts" }, segments)
        // Each local segment must be non-empty and a whole number of 188-byte transport stream
        // packets. For example, 1880 bytes passes and 1881 fails.
        assertTrue(segments.all { File(folder, it).length().let { size -> size > 0 && size % 188 == 0L } })
        // The manager lists exactly one downloaded item, with key 1001_0.
        assertEquals(listOf("1001_0"), VodDownloadManager.getInstance(detail).downloadedItems().map { it.key() })
    }

    @Test
    fun anExpiredPlanDownloadsNothing() {
        val detail = openFirstCardDetail(paidPlan = false)
        detail.binding.downloadButton.performClick()
        HomeWait.until("the refused download") {
            detail.binding.downloadButton.text.toString() == detail.getString(R.string.vod_detail_download_failed)
        }
        // After a refusal, neither the finished folder nor its .partial working folder may remain.
        assertFalse(File(detail.filesDir, "vod_downloads/1001_0").exists())
        assertFalse(File(detail.filesDir, "vod_downloads/1001_0.partial").exists())
    }

    @Test
    fun aDownloadsCardWhoseCoverFailsToLoadShowsThePlaceholder() {
        val detail = openFirstCardDetail(paidPlan = true)
        detail.binding.downloadButton.performClick()
        HomeWait.until("the finished download") {
            detail.binding.downloadButton.text.toString() == detail.getString(R.string.vod_detail_downloaded)
        }
        // Built without an intent. The menu click switches it to the downloads list, whose cards
        // appear in myFavoriteRecycler.
        val history = Robolectric.buildActivity(HistoryFavoriteActivity::class.java).setup().get()
        history.findViewById<View>(R.id.menuMyDownloads).performClick()
        // The card's cover is the item's poster, which the stand-in doesn't serve: the placeholder's tint shows.
        HomeWait.until("the download's card with the placeholder cover") {
            history.myFavoriteRecycler.getChildAt(0)?.findViewById<ImageView>(R.id.poster)?.colorFilter != null
        }
        val cover = history.myFavoriteRecycler.getChildAt(0).findViewById<ImageView>(R.id.poster)
        // The placeholder cover is also drawn with CENTER_INSIDE scaling.
        assertEquals(ImageView.ScaleType.CENTER_INSIDE, cover.scaleType)
    }
}
