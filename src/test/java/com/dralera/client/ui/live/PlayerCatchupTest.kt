package com.dralera.client.ui.live

import android.app.Application
import android.os.Looper
import android.view.KeyEvent
import app.di.AppContainer
import app.di.apiRepository
import app.di.contentRepository
import app.epg.EpgConfig
import app.repo.CatchupTarget
import app.repo.LiveTarget
import app.repo.PlaybackTarget
import app.repo.TimeshiftTarget
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.media3.common.Player
import app.model.CacheStore
import app.model.EpgProgram
import com.dralera.client.R
import kotlinx.coroutines.runBlocking
import com.dralera.client.ui.login.Screens
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import stubs.BoxStubServer
import stubs.StandIn

/** Timeshift and catch-up in the player, on the stand-in's archive of channel 101. */
@RunWith(RobolectricTestRunner::class)
class PlayerCatchupTest {
    private val app: Application = RuntimeEnvironment.getApplication()
    private lateinit var server: BoxStubServer
    private var controller: ActivityController<PlayerActivity>? = null

    @Before
    fun setUp() {
        server = StandIn.start(app)
        runBlocking { AppContainer.get(app).apiRepository.submitVerification("test-box", "1.0") }
    }

    @After
    fun tearDown() {
        controller?.pause()?.stop()?.destroy()
        server.close()
        CacheStore.instance = null
    }

    companion object {
        /** The content cache is one per process: no test here starts on the lineup that an earlier class stored. */
        @BeforeClass @JvmStatic
        fun dropTheStoredContent() {
            CacheStore.instance = null
        }
    }

    private fun open(target: PlaybackTarget, url: String? = null): PlayerActivity {
        PlayerActivity.launch(app, target, "Stub News One", url)
        val c = Robolectric.buildActivity(PlayerActivity::class.java, shadowOf(app).getNextStartedActivity()).setup()
        controller = c
        c.windowFocusChanged(true)
        return c.get()
    }

    private fun waitFor(condition: () -> Boolean) = Screens.waitUntil(30_000, "the player", stepMs = 10, done = condition)

    private fun dayKeyOf(ms: Long) = java.text.SimpleDateFormat("yyyy-MM-dd", java.util.Locale.US).apply { timeZone = EpgConfig.timeZone }.format(java.util.Date(ms))

    private fun playingUri(activity: PlayerActivity) =
        activity.playerEngine?.exoPlayer?.currentMediaItem?.localConfiguration?.uri?.toString()

    @Test
    fun leftSeeksBackInTheTimeshiftWindowFromTheServer() {
        val activity = open(LiveTarget(101L))
        waitFor { activity.channelsLoaded && activity.playerEngine != null }
        com.dralera.client.ui.itv.HomeKeys.press(activity, KeyEvent.KEYCODE_DPAD_LEFT)
        val archive = server.baseUrl() + "/timeshift/101/index.m3u8"
        waitFor { playingUri(activity) == archive }
        val nowSec = System.currentTimeMillis() / 1000
        // The window is the stand-in's: seven days back up to 30 s before now; playing starts 30 s before its edge.
        assertTrue(activity.timeshiftWindowStartSec in nowSec - 7 * 86400 - 5..nowSec - 7 * 86400 + 5)
        assertTrue(activity.timeshiftEdgeSec in nowSec - 35..nowSec - 30)
        val first = (activity.target as TimeshiftTarget).seekToSec
        // 30 s back from the edge of the first answer; the address's answer may come a second later.
        assertTrue(first in activity.timeshiftEdgeSec - 31..activity.timeshiftEdgeSec - 30)
        assertEquals((first - activity.timeshiftWindowStartSec) * 1000, activity.pendingStartPositionMs)
        // A second LEFT seeks further back in the same stream.
        activity.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_LEFT))
        shadowOf(Looper.getMainLooper()).idle()
        val second = (activity.target as TimeshiftTarget).seekToSec
        assertTrue(second < first && second >= activity.timeshiftWindowStartSec)
        assertEquals(archive, playingUri(activity))
    }

    @Test
    fun leftHeldOnALiveChannelDragsTheTimelineBackAndPlaysFromWhereItIsLetGo() {
        val activity = open(LiveTarget(101L))
        waitFor { activity.channelsLoaded && activity.playerEngine != null }
        val root = activity.window.decorView.viewRootImpl
        fun left(action: Int, repeat: Int) = root.dispatchInputEvent(KeyEvent(0L, 0L, action, KeyEvent.KEYCODE_DPAD_LEFT, repeat))
        // Held: the window loads (ActivityAction begins the drag then) and each repeat moves it 30 s further back.
        left(KeyEvent.ACTION_DOWN, 0)
        waitFor { activity.remoteTimeshiftDragSec != null }
        left(KeyEvent.ACTION_DOWN, 1)
        left(KeyEvent.ACTION_DOWN, 2)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(activity.timeshiftEdgeSec - 90, activity.remoteTimeshiftDragSec)
        assertTrue(activity.target is LiveTarget)
        // Let go: the archive plays from there.
        val at = activity.remoteTimeshiftDragSec!!
        left(KeyEvent.ACTION_UP, 0)
        waitFor { playingUri(activity) == server.baseUrl() + "/timeshift/101/index.m3u8" }
        assertEquals(TimeshiftTarget(101L, at), activity.target)
    }

    @Test
    fun theNextCatchupProgrammePlaysWhenOneEnds() {
        val repo = AppContainer.get(app).contentRepository
        val now = System.currentTimeMillis()
        val programs = runBlocking { repo.getEpg(101L) }.sortedBy { it.start }
        val index = programs.indices.first { programs[it].catchupable && programs[it].end < now - 3_600_000 && programs.getOrNull(it + 1)?.let { n -> n.catchupable && n.start < now } == true }
        val ended = programs[index]
        val next = programs[index + 1]
        val address = runBlocking { repo.api.fetchCatchup(101L, ended.id) }
        val activity = open(CatchupTarget(101L, ended.id), address)
        waitFor { playingUri(activity) == address }
        // The engine reports the stream's end.
        activity.onPlaybackEnded()
        waitFor { (activity.target as? CatchupTarget)?.programId == next.id && playingUri(activity) != address }
        assertEquals(server.baseUrl() + "/timeshift/101/index.m3u8?start=${next.start / 1000}&end=${next.end / 1000}", playingUri(activity))
        assertEquals(next.id, activity.catchupOverlayRestoreState!!.programId)
        assertEquals(activity.dayKeyInBeijing(next.start), activity.catchupOverlayRestoreState!!.dayKey)
    }

    @Test
    fun theEpgPanelInThePlayerPlaysAPastProgrammeAsCatchup() {
        val activity = open(LiveTarget(101L))
        waitFor { activity.channelsLoaded && activity.playerEngine != null }
        // The EPG key opens the playing channel's panel beside the channel column.
        activity.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_GUIDE))
        waitFor { activity.channelEpgAdapter.itemCount > 0 && activity.b.epgListView.childCount > 0 }
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.epg_panel).visibility)
        val column = activity.findViewById<LinearLayout>(R.id.epg_day_column)
        val today = activity.dayKeyInBeijing(System.currentTimeMillis())
        val tabs = (0 until column.childCount).map { column.getChildAt(it) as TextView }
        assertTrue(tabs.isNotEmpty() && tabs.all { (it.tag as String) <= today })
        // Choosing the first day lists its programmes that have begun, from the server's guide.
        tabs[0].performClick()
        waitFor { activity.previewSelectedDayKey == tabs[0].tag && activity.channelEpgAdapter.items.all { activity.dayKeyInBeijing(it.start) == tabs[0].tag } }
        val now = System.currentTimeMillis()
        val guide = runBlocking { AppContainer.get(app).contentRepository.getEpg(101L) }
        assertEquals(guide.filter { it.start <= now && activity.dayKeyInBeijing(it.start) == tabs[0].tag }.sortedBy { it.start }, activity.channelEpgAdapter.items)
        // A past programme plays as catch-up from the address the stand-in computed for it.
        val index = activity.channelEpgAdapter.items.indexOfFirst { it.catchupable && it.end < now }
        val program: EpgProgram = activity.channelEpgAdapter.items[index]
        activity.b.epgListView.scrollToPosition(index)
        waitFor { activity.b.epgListView.findViewHolderForAdapterPosition(index) != null }
        activity.b.epgListView.findViewHolderForAdapterPosition(index)!!.itemView.performClick()
        val address = server.baseUrl() + "/timeshift/101/index.m3u8?start=${program.start / 1000}&end=${program.end / 1000}"
        waitFor { playingUri(activity) == address }
        assertEquals(CatchupTarget(101L, program.id), activity.target)
        assertEquals(View.GONE, activity.findViewById<View>(R.id.epg_panel).visibility)
        // The address is the stand-in's HLS archive of the programme's span: it gets ready and
        // lasts as long as the programme.
        val player = activity.playerEngine!!.exoPlayer
        Screens.waitUntil(what = "the archive", stepMs = 10) { player.playbackState == Player.STATE_READY }
        assertEquals(program.end - program.start, player.duration)
    }

    @Test
    fun leftOnAChannelWithoutTimeshiftSaysTheWindowWasRefused() {
        val activity = open(LiveTarget(102L))
        waitFor { activity.channelsLoaded && activity.playerEngine != null }
        com.dralera.client.ui.itv.HomeKeys.press(activity, KeyEvent.KEYCODE_DPAD_LEFT)
        waitFor { activity.b.detailText21.text.startsWith("时移地址获取失败") }
        assertTrue(activity.b.detailText21.text.contains("channel has no timeshift"))
    }

    @Test
    fun theEpgPanelOpenedDuringCatchupMarksAndFocusesThePlayingProgrammeAgainWhenReopened() {
        // A programme of two days ago plays as catch-up, as the EPG screen opens it.
        val now = System.currentTimeMillis()
        val repo = AppContainer.get(app).contentRepository
        val day = runBlocking { repo.getEpg(101L) }.filter { dayKeyOf(it.start) == dayKeyOf(now - 2 * 86_400_000L) }.sortedBy { it.start }
        val activity = open(CatchupTarget(101L, day[5].id), runBlocking { repo.api.fetchCatchup(101L, day[5].id) })
        fun focused() = activity.b.epgListView.focusedChild?.let { activity.channelEpgAdapter.items[activity.b.epgListView.getChildAdapterPosition(it)].id }
        com.dralera.client.ui.itv.HomeKeys.press(activity, KeyEvent.KEYCODE_GUIDE)
        waitFor { focused() == day[5].id }
        assertEquals(day[5].id, activity.channelEpgAdapter.playingProgramId)
        // UP and OK play the programme before; GUIDE reopens the panel on it.
        com.dralera.client.ui.itv.HomeKeys.press(activity, KeyEvent.KEYCODE_DPAD_UP)
        com.dralera.client.ui.itv.HomeKeys.press(activity, KeyEvent.KEYCODE_DPAD_CENTER)
        waitFor { activity.target == CatchupTarget(101L, day[4].id) }
        com.dralera.client.ui.itv.HomeKeys.press(activity, KeyEvent.KEYCODE_GUIDE)
        waitFor { focused() == day[4].id }
        assertEquals(day[4].id, activity.channelEpgAdapter.playingProgramId)
    }

    @Test
    @org.robolectric.annotation.Config(qualifiers = "w960dp-h540dp-land-television-xhdpi")
    fun theEpgPanelFitsATvScreen() {
        val activity = open(LiveTarget(101L))
        waitFor { activity.channelsLoaded && activity.playerEngine != null }
        com.dralera.client.ui.itv.HomeKeys.press(activity, KeyEvent.KEYCODE_GUIDE)
        waitFor { activity.b.epgListView.childCount > 0 }
        val at = IntArray(2).also { activity.b.epgListView.getLocationInWindow(it) }
        assertTrue(at[0] + activity.b.epgListView.width <= activity.window.decorView.width)
    }

    @Test
    @org.robolectric.annotation.Config(qualifiers = "w960dp-h540dp-land-television-xhdpi")
    fun theEpgPanelFollowsTheChannelFocusedInTheList() {
        val activity = open(LiveTarget(101L))
        waitFor { activity.channelsLoaded && activity.playerEngine != null }
        // RIGHT on the playing channel's row opens its EPG panel with focus on the programmes.
        com.dralera.client.ui.itv.HomeKeys.press(activity, KeyEvent.KEYCODE_DPAD_CENTER)
        com.dralera.client.ui.itv.HomeKeys.press(activity, KeyEvent.KEYCODE_DPAD_RIGHT)
        waitFor { activity.b.epgListView.focusedChild != null }
        assertTrue(activity.b.channelNameText.text.startsWith("Stub News One"))
        // LEFT goes to the day shown, LEFT again back to the channel.
        com.dralera.client.ui.itv.HomeKeys.press(activity, KeyEvent.KEYCODE_DPAD_LEFT)
        assertEquals(activity.previewSelectedDayKey, activity.window.currentFocus?.tag)
        com.dralera.client.ui.itv.HomeKeys.press(activity, KeyEvent.KEYCODE_DPAD_LEFT)
        assertEquals(0, activity.focusedChannelRow())
        // Preview mode: the panel moves to the channel focus rests on, and focus stays in the list.
        com.dralera.client.ui.itv.HomeKeys.press(activity, KeyEvent.KEYCODE_DPAD_DOWN)
        Screens.waitUntil(30_000, "the next channel's guide", stepMs = 100) {
            activity.previewChannelId == 102L && activity.channelEpgAdapter.items.isNotEmpty() && activity.channelEpgAdapter.items.all { it.id / 1_000_000L == 102L }
        }
        assertEquals(1, activity.focusedChannelRow())
        assertEquals("2/3", activity.b.detailText16.text.toString())
        assertTrue(activity.b.channelNameText.text.startsWith("Stub News Two"))
    }

    /** The stand-in comes back on its port, and the box signs in again (its sessions were the old server's). */
    private fun restartStandIn() {
        server = StandIn.start(app, server.port())
        runBlocking { AppContainer.get(app).apiRepository.submitVerification("test-box", "1.0") }
    }

    @Test
    fun okOnTheLineupFailureInTheChannelListLoadsItAgain() {
        val url = server.baseUrl() + "/streams/101/index.m3u8"
        server.close()
        val activity = open(LiveTarget(101L), url)
        waitFor { activity.b.detailText15.text.startsWith("频道加载失败") }
        // The channel's start that waited for the lineup goes on without it.
        assertEquals(url, activity.playerEngine?.exoPlayer?.currentMediaItem?.localConfiguration?.uri.toString())
        // OK opens the channel list, where the failure takes focus.
        com.dralera.client.ui.itv.HomeKeys.press(activity, KeyEvent.KEYCODE_DPAD_CENTER)
        assertEquals(View.VISIBLE, activity.b.rowLayoutTwo.visibility)
        assertTrue(activity.b.detailText15.isFocused)
        restartStandIn()
        com.dralera.client.ui.itv.HomeKeys.press(activity, KeyEvent.KEYCODE_DPAD_CENTER)
        waitFor { activity.channelsLoaded && activity.b.channelFocusListView.childCount > 0 }
        assertEquals(View.GONE, activity.b.detailText15.visibility)
        assertTrue(activity.b.rowLayoutTwo.hasFocus())
    }

    @Test
    fun okOnTheGuideFailureInTheEpgPanelLoadsTheDayAgain() {
        val activity = open(LiveTarget(101L))
        waitFor { activity.channelsLoaded && activity.playerEngine != null }
        server.close()
        // OK, DOWN to the next channel (no guide of it fetched yet), RIGHT opens its panel.
        for (key in listOf(KeyEvent.KEYCODE_DPAD_CENTER, KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT)) {
            com.dralera.client.ui.itv.HomeKeys.press(activity, key)
        }
        val status = activity.findViewById<TextView>(R.id.epg_status_text)
        waitFor { status.text.startsWith("节目单加载失败") }
        assertTrue(status.isFocused)
        restartStandIn()
        com.dralera.client.ui.itv.HomeKeys.press(activity, KeyEvent.KEYCODE_DPAD_CENTER)
        waitFor { activity.channelEpgAdapter.itemCount > 0 && activity.b.epgListView.hasFocus() }
        assertEquals(View.GONE, status.visibility)
    }
}
