package com.dralera.client.ui.epg

import android.os.Looper
import android.view.KeyEvent
import android.view.View
import android.widget.TextView
import app.epg.EpgConfig
import app.model.CacheStore
import app.model.EpgProgram
import app.model.PreferenceStore
import com.dralera.client.ClientApp
import com.dralera.client.ui.itv.HomeKeys
import com.dralera.client.ui.live.PlayerActivity
import com.dralera.client.ui.login.Screens
import com.sun.net.httpserver.HttpServer
import java.net.HttpURLConnection
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URL
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.concurrent.CountDownLatch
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
import stubs.BoxStubServer
import stubs.StandIn

/** A channel's EPG from the stand-in; a past programme plays as catch-up. */
@RunWith(RobolectricTestRunner::class)
class EpgActivityTest {
    private lateinit var app: ClientApp
    private lateinit var server: BoxStubServer
    private lateinit var controller: ActivityController<EpgActivity>
    private lateinit var activity: EpgActivity
    private val dayKey = SimpleDateFormat("yyyy-MM-dd", Locale.US).apply { timeZone = EpgConfig.timeZone }

    @Before
    fun setUp() {
        app = RuntimeEnvironment.getApplication() as ClientApp
        server = StandIn.start(app)
        runBlocking { app.container.client.deviceLogin("key", JSONObject().put("device_id", "epg-test")) }
        // The extras EpgActivity.startChannelEpg writes (the live tab's test starts it through there).
        val intent = android.content.Intent(app, EpgActivity::class.java)
            .putExtra("channel_id", 101L).putExtra("channel_name", "Stub News One").putExtra("channel_no", 1)
        controller = Robolectric.buildActivity(EpgActivity::class.java, intent).setup()
        activity = controller.get()
        waitFor { activity.adapter.itemCount > 0 }
    }

    @After
    fun tearDown() {
        controller.pause().stop().destroy()
        server.close()
        // The content cache is one per process: the next test's app must not read the guides stored here.
        CacheStore.instance = null
    }

    private fun waitFor(condition: () -> Boolean) = Screens.waitUntil(15_000, "the EPG screen", done = condition)

    /**
     * Another visit to the screen, its stored guide shown while the server's answers are held back until the
     * latch [visit] gets opens: a front to the stand-in holds each request. A new session first, so the visit's
     * request is not joined to the answer this screen got.
     */
    private fun anotherVisitWhileTheServerIsHeld(visit: (ActivityController<EpgActivity>, CountDownLatch) -> Unit) {
        runBlocking { app.container.client.deviceLogin("key", JSONObject().put("device_id", "epg-test")) }
        val release = CountDownLatch(1)
        val front = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)
        front.createContext("/") { ex ->
            release.await()
            val answer = (URL(server.baseUrl() + ex.requestURI).openConnection() as HttpURLConnection)
                .apply { setRequestProperty("Authorization", ex.requestHeaders.getFirst("Authorization")) }.inputStream.use { it.readBytes() }
            ex.sendResponseHeaders(200, answer.size.toLong())
            ex.responseBody.use { it.write(answer) }
        }
        front.start()
        PreferenceStore.getInstance(app).setBackendUrl("http://127.0.0.1:${front.address.port}")
        try {
            val again = Robolectric.buildActivity(EpgActivity::class.java, activity.intent).setup()
            waitFor { again.get().adapter.items.isNotEmpty() }
            visit(again, release)
            again.pause().stop().destroy()
        } finally {
            release.countDown()
            front.stop(0)
        }
    }

    private fun selectedDay(screen: EpgActivity) =
        (0 until screen.b.dayColumn.childCount).map { screen.b.dayColumn.getChildAt(it) }.single { it.isSelected }.tag as String

    @Test
    fun showsTheDaysUpToTodayWithTheProgrammesAlreadyStarted() {
        // The screen's own load finishes first: the test's fetch below would otherwise join it and wait for the paused main looper.
        waitFor { activity.adapter.items.isNotEmpty() }
        val now = System.currentTimeMillis()
        val tabs = (0 until activity.b.dayColumn.childCount).map { activity.b.dayColumn.getChildAt(it) as TextView }
        assertTrue(tabs.isNotEmpty() && tabs.all { (it.tag as String) <= dayKey.format(Date()) })
        val selected = tabs.single { it.isSelected }.tag as String
        // The rows are the server's programmes of the selected day that have begun, in order.
        val server = runBlocking { app.container.client.fetchEpg(101L, null, null) }
        val expected = server.filter { it.start <= now && dayKey.format(Date(it.start)) == selected }.sortedBy { it.start }
        assertEquals(expected, activity.adapter.items)
        assertEquals(View.GONE, activity.b.statusText.visibility)
        assertEquals("1  Stub News One", activity.b.titleText.text.toString())
        assertTrue(activity.b.clockText.text.matches(Regex("\\d\\d-\\d\\d \\d\\d:\\d\\d")))
    }

    @Test
    fun theSevenDayArchiveIsListedAndUpStepsBackADay() {
        // The server's answer, not only the stored guide, is shown.
        waitFor { activity.adapter.items.isNotEmpty() && activity.vm.fetchTimes[101L] != null }
        val column = activity.b.dayColumn
        fun focusedTab() = (0 until column.childCount).first { column.getChildAt(it).hasFocus() }
        // Seven days back up to the day of the programme on air, which is chosen.
        assertTrue(column.childCount >= 8)
        assertTrue(column.getChildAt(column.childCount - 1).isSelected)
        controller.windowFocusChanged(true)
        com.dralera.client.ui.itv.HomeKeys.press(activity, android.view.KeyEvent.KEYCODE_DPAD_UP)
        val before = column.getChildAt(focusedTab() - 1).tag
        com.dralera.client.ui.itv.HomeKeys.press(activity, android.view.KeyEvent.KEYCODE_DPAD_UP)
        waitFor { activity.adapter.items.isNotEmpty() && activity.adapter.items.all { dayKey.format(Date(it.start)) == before } }
        // OK on the day moves focus onto its first programme.
        com.dralera.client.ui.itv.HomeKeys.press(activity, android.view.KeyEvent.KEYCODE_DPAD_CENTER)
        waitFor { activity.b.programList.findViewHolderForAdapterPosition(0)?.itemView?.isFocused == true }
        // LEFT goes back to that day's tab, which stays chosen.
        com.dralera.client.ui.itv.HomeKeys.press(activity, android.view.KeyEvent.KEYCODE_DPAD_LEFT)
        assertEquals(before, column.getChildAt(focusedTab()).tag)
        assertTrue(column.getChildAt(focusedTab()).isSelected)
    }

    @Test
    fun choosingAPastProgrammePlaysItsCatchupAddressInThePlayer() {
        waitFor { activity.b.programList.findViewHolderForAdapterPosition(0) != null }
        val program: EpgProgram = activity.adapter.items[0]
        activity.b.programList.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        var started: android.content.Intent? = null
        try { waitFor { shadowOf(app).nextStartedActivity?.also { started = it } != null } } catch (e: AssertionError) { throw AssertionError("toast: " + org.robolectric.shadows.ShadowToast.getTextOfLatestToast()) }
        val intent = started!!
        assertEquals(PlayerActivity::class.java.name, intent.component!!.className)
        assertEquals("catchup", intent.getStringExtra("kind"))
        assertEquals(program.id, intent.getLongExtra("program_id", -1))
        val address = server.baseUrl() + "/timeshift/101/index.m3u8?start=${program.start / 1000}&end=${program.end / 1000}"
        assertEquals(address, intent.getStringExtra("url"))
        assertEquals(program.id, activity.adapter.playingProgramId)

        val player = Robolectric.buildActivity(PlayerActivity::class.java, intent).setup()
        // The catch-up starts once the lineup tells its channel is not locked.
        waitFor { player.get().playerEngine != null }
        val playing = player.get().playerEngine!!.exoPlayer.currentMediaItem!!.localConfiguration!!.uri.toString()
        assertEquals(address, playing)
        player.pause().stop().destroy()
    }

    @Test
    fun guideIsKeptAMinuteAndAnotherScreenShowsTheStoredOneWhenTheServerFails() {
        // The stored days may show first; the minute counts from the server's answer.
        waitFor { activity.adapter.items.isNotEmpty() && activity.vm.fetchTimes[101L] != null }
        val loads = activity.vm.loadCounter
        activity.vm.loadDay(101L, true)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(loads, activity.vm.loadCounter)
        // A minute later the same day is fetched again.
        val stale = System.currentTimeMillis() - 61_000
        activity.vm.fetchTimes[101L] = stale
        activity.vm.loadDay(101L, true)
        assertEquals(loads + 1, activity.vm.loadCounter)
        waitFor { activity.vm.fetchTimes[101L]!! > stale }

        // The backend is gone: a new EPG screen shows the programmes stored on the device.
        val down = java.net.ServerSocket(0, 1, java.net.InetAddress.getLoopbackAddress()).use { it.localPort }
        PreferenceStore.getInstance(app).setBackendUrl("http://127.0.0.1:$down")
        val other = Robolectric.buildActivity(EpgActivity::class.java, activity.intent).setup()
        waitFor { other.get().adapter.items.isNotEmpty() }
        assertEquals(activity.adapter.items, other.get().adapter.items)
        other.pause().stop().destroy()
    }

    @Test
    fun aStoredGuideThatReachesIntoTomorrowOpensOnToday() {
        waitFor { activity.vm.fetchTimes[101L] != null }
        // The guide stored from a server that listed tomorrow too: its last day, which the screen does not show, comes chosen.
        val tomorrow = System.currentTimeMillis() + 86_400_000L
        CacheStore.instance!!.saveEpg(101L, runBlocking { app.container.dataLoader.getEpg(101L) } +
            EpgProgram(9L, "Tomorrow", tomorrow, tomorrow + 3_600_000L, null, null, false))
        anotherVisitWhileTheServerIsHeld { again, _ -> assertEquals(dayKey.format(Date()), selectedDay(again.get())) }
    }

    @Test
    fun aGuideShownBeforeTheWindowIsLaidOutLeavesFocusOnTheChosenDayNotOnTheScrollView() {
        // The guide is on screen before the window's first layout, as when it answers at once.
        val early = Robolectric.buildActivity(EpgActivity::class.java, activity.intent).create().start()
        waitFor { early.get().vm.fetchTimes[101L] != null }
        early.postCreate(null).resume().visible().windowFocusChanged(true)
        val column = early.get().b.dayColumn
        val today = column.getChildAt(column.childCount - 1)
        Screens.waitUntil(15_000, "focus on today's tab", stepMs = 10) { early.get().window.currentFocus === today }
        // UP then steps back one day.
        HomeKeys.press(early.get(), KeyEvent.KEYCODE_DPAD_UP)
        assertTrue(column.getChildAt(column.childCount - 2).let { it.isFocused && it.isSelected })
        early.pause().stop().destroy()
    }

    @Test
    fun theServersAnswerAfterTheStoredGuideKeepsTheDayTheUserChose() {
        // Another visit: the stored guide shows while the server's answer is held back.
        anotherVisitWhileTheServerIsHeld { again, release ->
            val screen = again.get()
            again.windowFocusChanged(true)
            // UP chooses an earlier day, OK takes focus to its programmes; then the server answers.
            HomeKeys.press(screen, KeyEvent.KEYCODE_DPAD_UP)
            val chosen = selectedDay(screen)
            HomeKeys.press(screen, KeyEvent.KEYCODE_DPAD_CENTER)
            Screens.waitUntil(15_000, "a focused programme", stepMs = 10) { screen.b.programList.focusedChild != null }
            release.countDown()
            waitFor { screen.vm.fetchTimes[101L] != null }
            assertEquals(chosen, selectedDay(screen))
            assertTrue(screen.adapter.items.isNotEmpty() && screen.adapter.items.all { dayKey.format(Date(it.start)) == chosen })
        }
    }
    /** Focus on today's programme at [index] by remote: OK on today's tab, then DOWN. */
    private fun focusTodaysProgramme(index: Int): View {
        waitFor { activity.vm.fetchTimes[101L] != null }
        controller.windowFocusChanged(true)
        HomeKeys.press(activity, KeyEvent.KEYCODE_DPAD_CENTER)
        waitFor { activity.b.programList.findViewHolderForAdapterPosition(0)?.itemView?.isFocused == true }
        repeat(index) { HomeKeys.press(activity, KeyEvent.KEYCODE_DPAD_DOWN) }
        return activity.b.programList.findViewHolderForAdapterPosition(index)!!.itemView.also { assertTrue(it.isFocused) }
    }

    @Test
    fun okOnAPastProgrammeKeepsFocusOnItWhileItsCatchupStarts() {
        val row = focusTodaysProgramme(0)
        HomeKeys.press(activity, KeyEvent.KEYCODE_DPAD_CENTER)
        waitFor { shadowOf(app).nextStartedActivity != null }
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(500))
        assertEquals(activity.adapter.items[0].id, activity.adapter.playingProgramId)
        assertTrue(row.isFocused && row.isActivated)
    }

    @Test
    @org.robolectric.annotation.Config(qualifiers = "w960dp-h540dp-land-television")
    fun downOnTodaysLastProgrammeStaysOnIt() {
        val last = focusTodaysProgramme(activity.adapter.itemCount - 1)
        // The row takes the key itself, so focus stays whether or not a day tab lies below it at this hour.
        assertTrue(last.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_DOWN)))
        HomeKeys.press(activity, KeyEvent.KEYCODE_DPAD_DOWN)
        assertTrue(last.isFocused)
    }

    @Test
    fun aPastProgrammeOfALockedCategorysChannelAsksForThePasswordInThePlayer() {
        PreferenceStore.getInstance(app).setPassword("2468")
        val intent = android.content.Intent(app, EpgActivity::class.java).putExtra("channel_id", 201L).putExtra("channel_name", "Stub Night Movies")
        val epg = Robolectric.buildActivity(EpgActivity::class.java, intent).setup()
        epg.windowFocusChanged(true)
        waitFor { epg.get().b.programList.findViewHolderForAdapterPosition(0) != null }
        HomeKeys.press(epg.get(), KeyEvent.KEYCODE_DPAD_CENTER)
        waitFor { epg.get().b.programList.focusedChild != null }
        HomeKeys.press(epg.get(), KeyEvent.KEYCODE_DPAD_CENTER)
        var started: android.content.Intent? = null
        waitFor { shadowOf(app).nextStartedActivity?.also { started = it } != null }
        val player = Robolectric.buildActivity(PlayerActivity::class.java, started).setup()
        player.windowFocusChanged(true)
        waitFor { player.get().channelsLoaded }
        // The catch-up waits for the category's password.
        assertEquals(View.VISIBLE, player.get().b.rowLayoutOne.visibility)
        assertEquals(androidx.media3.common.Player.STATE_IDLE, player.get().playerEngine?.exoPlayer?.playbackState ?: androidx.media3.common.Player.STATE_IDLE)
        for (code in listOf(KeyEvent.KEYCODE_2, KeyEvent.KEYCODE_4, KeyEvent.KEYCODE_6, KeyEvent.KEYCODE_8, KeyEvent.KEYCODE_ENTER)) HomeKeys.press(player.get(), code)
        assertEquals(started!!.getStringExtra("url"), player.get().playerEngine!!.exoPlayer.currentMediaItem!!.localConfiguration!!.uri.toString())
        player.pause().stop().destroy()
        epg.pause().stop().destroy()
    }
}
