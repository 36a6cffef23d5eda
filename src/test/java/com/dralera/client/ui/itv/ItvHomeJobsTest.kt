package com.dralera.client.ui.itv

import android.content.Intent
import android.os.Looper
import android.view.KeyEvent
import androidx.appcompat.app.AlertDialog
import app.di.AppContainer
import app.di.api
import app.ui.AppExitState
import app.ui.GeoComplianceNotice
import com.dralera.client.ui.MainActivity
import com.dralera.client.ui.live.PlayerActivity
import app.repo.LiveTarget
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
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import stubs.BoxStubServer
import stubs.StandIn
import app.coroutines.CrossScreenManager
import app.coroutines.CrossScreenManager2
import com.dralera.client.R
import org.robolectric.shadows.ShadowToast

/** The ITV home's jobs with a signed-in device: posters, menu targets, direct live, voice, exit, geo notice. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w960dp-h540dp-land-television-xhdpi")
class ItvHomeJobsTest {
    private lateinit var server: BoxStubServer
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        server = StandIn.start(app)
        runBlocking { AppContainer.from(app).api.deviceLogin("key", JSONObject().put("device_id", "itv-home-test")) }
    }

    @After
    fun tearDown() {
        AppExitState.pendingNotice.set(null)
        AppExitState.terminating.set(false)
        CrossScreenManager.release()
        server.close()
    }

    private fun startHome(intent: Intent = Intent(app, IfunstvHomeActivity::class.java)): IfunstvHomeActivity {
        val controller = Robolectric.buildActivity(IfunstvHomeActivity::class.java, intent).setup()
        controller.windowFocusChanged(true)
        shadowOf(Looper.getMainLooper()).idle()
        return controller.get()
    }

    private fun nextStarted(what: String, className: String): Intent {
        val shadowApp = shadowOf(app)
        HomeWait.until(what) { shadowApp.peekNextStartedActivity()?.component?.className == className }
        return shadowApp.nextStartedActivity
    }

    @Test
    fun hotRowShowsTheFirstBundlesPostersAndOkOpensTheDetail() {
        val home = startHome()
        HomeWait.until("the stand-in's posters") { home.hotAdapter.itemCount > 0 && home.binding.hotRecycler.childCount > 0 }
        val first = home.hotAdapter.items.first() as HotPosterItem
        (home.binding.hotRecycler.findViewHolderForAdapterPosition(0) as PosterViewHolder).binding.posterFrame.performClick()
        val started = nextStarted("the detail", "com.dralera.client.ui.vod.VodDetailActivity")
        assertEquals(first.id, started.getLongExtra("vod_id", -1))
    }

    @Test
    fun menuCellsOpenTheirTargets() {
        val home = startHome()
        val grid = home.binding.menuRecycler
        // Live, EPG, the second bundle ("Shows"; the first feeds the posters), favourites, history, records.
        HomeWait.until("the bundle cells") { grid.adapter!!.itemCount == 6 && grid.childCount == 6 }
        fun open(index: Int): Intent {
            grid.getChildAt(index).performClick()
            shadowOf(Looper.getMainLooper()).idle()
            return shadowOf(app).nextStartedActivity
        }
        assertEquals("live", open(0).getStringExtra("extra_open_menu_target"))
        assertEquals(20L, open(2).getLongExtra("extra_open_vod_bundle_id", -1))
        assertEquals("com.dralera.client.ui.history.HistoryFavoriteActivity", open(3).component!!.className)
        assertEquals("com.dralera.client.ui.history.HistoryFavoriteActivity", open(4).component!!.className)
        val records = open(5)
        assertEquals(MainActivity::class.java.name, records.component!!.className)
        assertEquals("records", records.getStringExtra("extra_open_menu_target"))

        home.binding.searchButton.performClick()
        assertEquals("com.dralera.client.ui.search.SearchActivity", shadowOf(app).nextStartedActivity.component!!.className)
    }

    @Test
    fun directLiveOnStartOpensThePlayerAtTheLastChannel() {
        app.getSharedPreferences("live_channel_memory", 0).edit().putLong("last_channel_id", 102L).commit()
        startHome(Intent(app, IfunstvHomeActivity::class.java).putExtra(ItvHomeActivity.EXTRA_DIRECT_LIVE_AFTER_START, true))
        val started = nextStarted("the player", PlayerActivity::class.java.name)
        assertEquals(102L, (PlayerActivity.targetFrom(started) as LiveTarget).channelId)
    }

    @Test
    fun aVoiceCommandInTheStartIntentPlaysTheNamedChannel() {
        startHome(Intent(app, IfunstvHomeActivity::class.java).putExtra("voice", "Stub Weather"))
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700))
        val started = nextStarted("the player", PlayerActivity::class.java.name)
        assertEquals(103L, (PlayerActivity.targetFrom(started) as LiveTarget).channelId)
    }

    @Test
    fun confirmingExitLeavesTheHome() {
        val home = startHome()
        HomeKeys.press(home, KeyEvent.KEYCODE_BACK)
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(home.isFinishing)
    }

    @Test
    fun thePendingGeoNoticeIsShownAndItsButtonExits() {
        AppExitState.pendingNotice.set(GeoComplianceNotice("Not offered here.", isZh = false))
        val home = startHome()
        HomeWait.until("the geo notice") {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
            (ShadowDialog.getLatestDialog() as? AlertDialog)?.isShowing == true
        }
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals("Not offered here.", dialog.findViewById<android.widget.TextView>(android.R.id.message)?.text.toString())
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(AppExitState.terminating.get())
        assertTrue(home.isFinishing)
    }
    @Test
    fun theCrossScreenButtonFollowsTheLinkState() {
        val home = startHome()
        // A paired phone (the link's stand-in: no pairing service in this build).
        CrossScreenManager.connect(app)
        CrossScreenManager2.client = Any()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertEquals(home.getString(R.string.cross_screen_connected), ShadowToast.getTextOfLatestToast())
        assertEquals(home.getString(2131951911), home.binding.crossScreenLabel.text.toString())

        CrossScreenManager.release()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertEquals(home.getString(R.string.cross_screen_disconnected), ShadowToast.getTextOfLatestToast())
        assertEquals(home.getString(2131952457), home.binding.crossScreenLabel.text.toString())
    }
}
