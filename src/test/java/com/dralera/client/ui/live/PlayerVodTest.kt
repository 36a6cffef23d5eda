package com.dralera.client.ui.live

import app.model.CacheStore
import android.content.Context
import android.media.MediaFormat
import android.os.Looper
import android.view.KeyEvent
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.media3.common.C
import androidx.media3.common.MimeTypes
import androidx.media3.common.Player
import androidx.media3.exoplayer.hls.HlsManifest
import androidx.media3.exoplayer.mediacodec.MediaCodecUtil
import androidx.media3.ui.AspectRatioFrameLayout
import androidx.test.platform.app.InstrumentationRegistry
import app.di.AppContainer
import app.di.api
import app.playback.listener.ExoPlayerEngine
import app.player.DisplayMode
import app.player.PlaybackHolder
import app.player.PlayerHandoff
import app.player.ResolveFailure
import app.repo.EpisodeTarget
import app.repo.LiveTarget
import app.repo.MovieTarget
import app.repo.PlaybackTarget
import app.ui.AppSettings
import app.ui.MenuItemAction
import app.vod.VodDownloadManager
import app.vod.VodHelper
import com.dralera.client.R
import com.dralera.client.ui.login.Screens
import java.time.Duration
import java.util.concurrent.CompletableFuture
import kotlinx.coroutines.runBlocking
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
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
import org.robolectric.shadows.MediaCodecInfoBuilder
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowMediaCodecList
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadows.ShadowTrafficStats
import stubs.BoxStubServer
import stubs.StandIn

/** VOD in the player against the stand-in (a paid plan): play tickets, episodes, history, settings, monitors, feedback. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w960dp-h540dp-land-television")
class PlayerVodTest {
    private lateinit var server: BoxStubServer
    private val controllers = ArrayList<ActivityController<PlayerActivity>>()
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        org.robolectric.shadows.ShadowLog.stream = System.out
        server = StandIn.start(app, paidPlan = true)
        runBlocking { AppContainer.from(app).api.deviceLogin("key", JSONObject().put("device_id", "player-vod-test")) }
    }

    @After
    fun tearDown() {
        controllers.forEach { runCatching { it.pause().stop().destroy() } }
        server.close()
        // The content cache is one per process: the next test's app must not read details that
        // name this stand-in's port.
        CacheStore.instance = null
    }

    /** Opens the player as PlayerLauncher (the detail screen) opens it. */
    private fun open(target: PlaybackTarget, title: String, startPositionMs: Long = 0L): PlayerActivity {
        PlayerActivity.launch(app, target, title, startPositionMs = startPositionMs, vodBaseTitle = title)
        InstrumentationRegistry.getInstrumentation().setInTouchMode(false)
        val controller = Robolectric.buildActivity(PlayerActivity::class.java, shadowOf(app).nextStartedActivity).setup()
        controller.windowFocusChanged(true)
        controllers.add(controller)
        return controller.get()
    }

    private fun press(activity: PlayerActivity, keyCode: Int) {
        val root = activity.window.decorView.viewRootImpl
        root.dispatchInputEvent(KeyEvent(KeyEvent.ACTION_DOWN, keyCode))
        root.dispatchInputEvent(KeyEvent(KeyEvent.ACTION_UP, keyCode))
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun playingUri(activity: PlayerActivity) =
        activity.playerEngine?.exoPlayer?.currentMediaItem?.localConfiguration?.uri?.toString()

    /** The id in the playing address, on the primary line or the backup. */
    private fun playingStream(activity: PlayerActivity) = playingUri(activity)?.substringAfterLast('/')?.substringBefore('.')

    private fun received(path: String) = server.received("/api/box/v1$path")

    /**
     * Opens the VOD menu (MENU), moves DOWN to [entry], OK moves into its options (on the chosen
     * one), then UP or DOWN to the option whose text starts with [option], and OK on it.
     */
    private fun pickOption(activity: PlayerActivity, entry: PlayerActivity.VodMenuEntry, option: String) {
        if (activity.settingsPanel.isShown) press(activity, KeyEvent.KEYCODE_BACK)
        press(activity, KeyEvent.KEYCODE_MENU)
        val entries = (0 until activity.settingsPanel.childCount).map { activity.settingsPanel.getChildAt(it) }
        repeat(entries.indexOfFirst { it.tag == entry } - entries.indexOfFirst { it.isFocused }) { press(activity, KeyEvent.KEYCODE_DPAD_DOWN) }
        press(activity, KeyEvent.KEYCODE_DPAD_CENTER)
        moveToOption(activity, option)
        press(activity, KeyEvent.KEYCODE_DPAD_CENTER)
    }

    /** Moves UP or DOWN in the focused option's column to the option whose text starts with [option]. */
    private fun moveToOption(activity: PlayerActivity, option: String) {
        val column = activity.window.currentFocus!!.parent as ViewGroup
        val rows = (0 until column.childCount).map { column.getChildAt(it) as TextView }
        val wanted = rows.indexOfFirst { it.text.startsWith(option) }
        assertTrue("no option $option in ${rows.map { it.text }}", wanted >= 0)
        val focused = rows.indexOfFirst { it.isFocused }
        repeat(Math.abs(wanted - focused)) { press(activity, if (wanted > focused) KeyEvent.KEYCODE_DPAD_DOWN else KeyEvent.KEYCODE_DPAD_UP) }
        assertTrue(rows[wanted].isFocused)
    }

    private fun optionTexts(activity: PlayerActivity) =
        (0 until activity.vodMenuOptions.childCount).map { (activity.vodMenuOptions.getChildAt(it) as TextView).text.toString() }

    @Test
    fun movieAsksForItsPlayTicketAndResumesAtTheGivenPosition() {
        val activity = open(MovieTarget(1001), "The Quiet Harbor", startPositionMs = 90_000L)
        Screens.waitUntil(what = "the ticket's stream") { playingUri(activity) != null }
        assertEquals(1001L, (received("/vod/play-auth").single().body["vod_id"] as Number).toLong())
        // The ticket's address: the stand-in's HLS playlist, which the player prepares until it is ready.
        assertEquals(server.baseUrl() + "/vod-streams/1001.m3u8", playingUri(activity))
        val player = activity.playerEngine!!.exoPlayer
        Screens.waitUntil(what = "the HLS stream", stepMs = 10) { player.playbackState == Player.STATE_READY }
        assertTrue(player.currentManifest is HlsManifest)
        // At the given position, plus what the stream may have played since (under a second).
        val position = player.currentPosition
        assertTrue("$position", position in 90_000L until 91_000L)
    }

    @Test
    fun remoteUpAndDownSwitchTheSeriesEpisodes() {
        val activity = open(EpisodeTarget(2001, 200101), "Northbound")
        Screens.waitUntil(what = "episode 1", stepMs = 10) { playingStream(activity) == "200101" }
        press(activity, KeyEvent.KEYCODE_DPAD_DOWN)
        Screens.waitUntil(what = "episode 2", stepMs = 10) { playingStream(activity) == "200102" }
        assertEquals(EpisodeTarget(2001, 200102), activity.target)
        assertEquals(200102L, (received("/vod/play-auth").last().body["episode_id"] as Number).toLong())
        // The title, the episode bar and the start report name the new episode.
        assertEquals("Northbound E2", activity.b.titleText.text.toString())
        assertTrue(activity.vodEpisodeText.text.startsWith("Northbound E2"))
        Screens.waitUntil(what = "episode 2's start report", stepMs = 10) { received("/playback/start").any { (it.body["sub_id"] as? Number)?.toLong() == 200102L } }
        assertEquals("Northbound E2", received("/playback/start").last { (it.body["sub_id"] as? Number)?.toLong() == 200102L }.body["content_name"])
        press(activity, KeyEvent.KEYCODE_DPAD_UP)
        Screens.waitUntil(what = "episode 1 again", stepMs = 10) { playingStream(activity) == "200101" }
        // The notice line is shared: a later stream notice (the failover of a stream it cannot
        // play) may replace the hint before the next look, so every text it shows is kept.
        val shown = ArrayList<String>()
        activity.b.detailText21.addTextChangedListener(object : android.text.TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: android.text.Editable?) { shown.add(s.toString()) }
        })
        press(activity, KeyEvent.KEYCODE_DPAD_UP)
        Screens.waitUntil(what = "the first-episode hint") { activity.getString(R.string.first_episode) in shown }
        assertEquals(EpisodeTarget(2001, 200101), activity.target)
    }

    @Test
    fun downPlaysTheNextEpisodeAfterTheEpisodeListFailedOnce() {
        // The backend fails the series' episode list once, as the player opens.
        val episodes = "/api/box/v1/vod/items/2001/episodes"
        server.held[episodes] = CompletableFuture<Unit>().apply { completeExceptionally(IllegalStateException("down")) }
        val activity = open(EpisodeTarget(2001, 200101), "Northbound")
        Screens.waitUntil(what = "episode 1", stepMs = 10) { playingStream(activity) == "200101" }
        Screens.waitUntil(what = "the failed episode list", stepMs = 10) { server.received(episodes).isNotEmpty() }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        server.held.remove(episodes)
        press(activity, KeyEvent.KEYCODE_DPAD_DOWN)
        Screens.waitUntil(what = "episode 2", stepMs = 10) { playingStream(activity) == "200102" }
    }

    @Test
    fun episodesEntryPlaysTheEpisodeChosenUnderItsTab() {
        val activity = open(EpisodeTarget(2001, 200101), "Northbound")
        Screens.waitUntil(what = "the series' episodes") { activity.vodEpisodeItemsCache[2001L]?.isNotEmpty() == true }
        pickOption(activity, PlayerActivity.VodMenuEntry.EPISODES, "Northbound E3")
        Screens.waitUntil(what = "episode 3") { playingStream(activity) == "200103" }
        assertEquals(EpisodeTarget(2001, 200103), activity.target)
        assertEquals(200103L, (received("/vod/play-auth").last().body["episode_id"] as Number).toLong())
        assertTrue(!activity.settingsPanel.isShown)
    }

    @Test
    fun downloadEntryQueuesTheEpisodesTicked() {
        VodDownloadManager.instance = null
        val activity = open(EpisodeTarget(2001, 200101), "Northbound")
        Screens.waitUntil(what = "the series' episodes") { activity.vodEpisodeItemsCache[2001L]?.isNotEmpty() == true }
        press(activity, KeyEvent.KEYCODE_MENU)
        val entries = (0 until activity.settingsPanel.childCount).map { activity.settingsPanel.getChildAt(it) }
        repeat(entries.indexOfFirst { it.tag == PlayerActivity.VodMenuEntry.DOWNLOAD }) { press(activity, KeyEvent.KEYCODE_DPAD_DOWN) }
        press(activity, KeyEvent.KEYCODE_DPAD_CENTER)
        // The playing episode is ticked; the third is ticked as well.
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        dialog.listView.performItemClick(null, 2, dialog.listView.getItemIdAtPosition(2))
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        Screens.waitUntil(what = "both downloads") {
            VodDownloadManager.getInstance(activity).downloadedItems().map { it.key() }.sorted() == listOf("2001_200101", "2001_200103")
        }
        assertEquals("Northbound E3", VodDownloadManager.getInstance(activity).downloadedItems().single { it.key() == "2001_200103" }.request.title)
    }

    @Test
    fun vodBarHidesFiveSecondsAfterPlaybackIsUnderWay() {
        val activity = open(MovieTarget(1002), "Signal Lost")
        assertTrue(activity.vodBar.isShown)
        Screens.waitUntil(what = "playback under way", stepMs = 10) { activity.playerEngine?.exoPlayer?.playbackState == Player.STATE_READY }
        assertTrue(activity.vodBar.isShown)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6))
        assertTrue(!activity.vodBar.isShown)
    }

    @Test
    fun progressReportsLeaveAContinueWatchingEntry() {
        val activity = open(EpisodeTarget(2001, 200102), "Northbound", startPositionMs = 300_000L)
        Screens.waitUntil(what = "the start report") { received("/playback/start").isNotEmpty() }
        val start = received("/playback/start").single().body
        assertEquals(2001L, (start["content_id"] as Number).toLong())
        assertEquals(200102L, (start["sub_id"] as Number).toLong())
        // The poller reports every 7.5 s (a quarter of the 30 s interval).
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(8))
        Screens.waitUntil(what = "a progress report") { received("/playback/progress").isNotEmpty() }
        assertEquals(start["client_session_id"], received("/playback/progress").first().body["client_session_id"])
        val entry = runBlocking { AppContainer.from(activity).api.fetchContinueWatching() }.single()
        assertEquals(2001L, entry.vodId)
        assertEquals(200102L, entry.episodeId)
        // The last reported position: the start at 300 s plus the 8 s the stream may have played.
        val reported = (received("/playback/progress").last().body["position_seconds"] as Number).toLong()
        assertTrue("$reported", reported in 300L..308L)
        assertEquals(reported, entry.positionSec?.toLong())
    }

    @Test
    fun rightShowsTheSpriteFramesAndSeeksWhenReleased() {
        val activity = open(MovieTarget(1001), "The Quiet Harbor", startPositionMs = 60_000L)
        val preview = activity.b.vodSpritePreviewView
        Screens.waitUntil(what = "the stream and its sprite") { playingUri(activity) != null && preview.spriteInfo != null }
        val before = activity.playerEngine!!.exoPlayer.currentPosition
        press(activity, KeyEvent.KEYCODE_DPAD_RIGHT)
        assertTrue(preview.isShown)
        // 10 s on from where the stream was (the stream may play on a few ms between the looks).
        val pending = activity.vodSeekPreviewPositionMs!!
        assertTrue("$pending", pending - before - 10_000L in 0L until 1_000L)
        assertEquals((pending / 10_000L).toInt(), preview.currentIndex)
        // The frame's sheet comes from the stand-in and lands in the preview's cache.
        Screens.waitUntil(what = "the sprite sheet") { preview.bitmapCache.get(0) != null }
        assertEquals(1, server.received("/vod-sprites/1001-0.png").size)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1_100))
        val position = activity.playerEngine!!.exoPlayer.currentPosition
        assertTrue("$position", position - pending in 0L until 1_000L)
        assertTrue(!preview.isShown)
    }

    @Test
    fun voiceSearchInThePlayerShowsPostersThatOpenTheVodItem() {
        val activity = open(MovieTarget(1002), "Signal Lost")
        Screens.waitUntil(what = "the stream") { playingUri(activity) != null }
        shadowOf(app).clearNextStartedActivities()
        // A spoken title that names no channel: the player shows the matching VOD posters.
        app.sendBroadcast(android.content.Intent("com.pelsatro.sllbox.action.VOICE_COMMAND").setPackage(app.packageName)
            .putExtra("voice", "Harbor").putExtra("request_id", "v1"))
        Screens.waitUntil(what = "the voice results") { activity.voiceVodResultsAdapter?.items?.isNotEmpty() == true }
        assertTrue(activity.voiceResultsList.isShown)
        assertEquals(listOf("The Quiet Harbor"), activity.voiceVodResultsAdapter!!.items.map { (it as app.model.VodItem).title })
        assertEquals(null, shadowOf(app).peekNextStartedActivity())
        press(activity, KeyEvent.KEYCODE_DPAD_CENTER)
        val started = shadowOf(app).nextStartedActivity
        assertEquals(MovieTarget(1001), PlayerActivity.targetFrom(started))
        assertTrue(!activity.voiceResultsList.isShown)
    }

    @Test
    fun audioPickerListsBothLanguagesAndSelectsTheChosenTrack() {
        // Test-side device: Robolectric lists no decoders, so an MPEG audio one is registered (and
        // media3's decoder cache, which outlives each test in this class, forgets earlier answers).
        MediaCodecUtil.clearDecoderInfoCache()
        ShadowMediaCodecList.addCodec(MediaCodecInfoBuilder.newBuilder().setName("test.mpeg.audio.decoder")
            .setCapabilities(MediaCodecInfoBuilder.CodecCapabilitiesBuilder.newBuilder()
                .setMediaFormat(MediaFormat.createAudioFormat(MimeTypes.AUDIO_MPEG, 32_000, 1)).build()).build())
        // Paper Moons' primary line is down on the stand-in: the player moves to its backup, one
        // MPEG-TS with an English and a French track.
        val activity = open(MovieTarget(1003), "Paper Moons")
        Screens.waitUntil(what = "the backup line", stepMs = 10) { playingUri(activity) == server.baseUrl() + "/vod-streams-backup/1003.ts" }
        Screens.waitUntil(what = "the stream's audio tracks") { activity.trackOptions(C.TRACK_TYPE_AUDIO).size == 2 }
        // The remote's audio key opens the menu on its audio entry, with focus on the track playing.
        press(activity, KeyEvent.KEYCODE_MEDIA_AUDIO_TRACK)
        assertEquals(listOf("en", "fr"), optionTexts(activity))
        moveToOption(activity, "fr")
        press(activity, KeyEvent.KEYCODE_DPAD_CENTER)
        Screens.waitUntil(what = "the French track") {
            activity.playerEngine!!.exoPlayer.currentTracks.groups.filter { it.type == C.TRACK_TYPE_AUDIO }.map { it.isSelected } == listOf(false, true)
        }
    }

    @Test
    fun settingsSwitchesKeepTheirValuesInTheNextPlayer() {
        val activity = open(MovieTarget(1002), "Signal Lost")
        pickOption(activity, PlayerActivity.VodMenuEntry.RATIO, activity.getString(R.string.player_ratio_fill))
        assertEquals(AspectRatioFrameLayout.RESIZE_MODE_FILL, activity.b.playerView.resizeMode)
        pickOption(activity, PlayerActivity.VodMenuEntry.SETTINGS, activity.getString(R.string.player_decoder_software))
        pickOption(activity, PlayerActivity.VodMenuEntry.SETTINGS, activity.getString(R.string.player_settings_time_monitor))
        assertTrue(activity.timeMonitorText.isShown)
        press(activity, KeyEvent.KEYCODE_BACK)
        assertTrue(!activity.settingsPanel.isShown)

        val again = open(MovieTarget(1003), "Paper Moons")
        assertEquals(AspectRatioFrameLayout.RESIZE_MODE_FILL, again.b.playerView.resizeMode)
        assertEquals(MenuItemAction.SOFTWARE_FIRST, AppSettings.getDecoderMode(again))
        assertTrue(again.timeMonitorEnabled)
        assertTrue(again.getSharedPreferences("vod_player_ui_settings", Context.MODE_PRIVATE).getBoolean("time_monitor", false))
    }

    @Test
    fun networkMonitorShowsTheStreamBitrateAndThePublicIp() {
        val activity = open(MovieTarget(1001), "The Quiet Harbor")
        Screens.waitUntil(what = "the stream") { playingUri(activity) != null }
        assertTrue(!activity.diagnosticsText.isShown)
        pickOption(activity, PlayerActivity.VodMenuEntry.SETTINGS, activity.getString(R.string.player_settings_network_monitor))
        assertTrue(activity.diagnosticsText.isShown)
        Screens.waitUntil(what = "the public IP") { activity.diagnosticsText.text.contains("公网 IP: 127.0.0.1") }
        val text = activity.diagnosticsText.text.toString()
        assertTrue(text, text.contains(playingUri(activity)!!))
        assertTrue(text, text.contains("码率: "))
        // The overlay asks again every 5 s while it shows, and stops when it is switched off.
        val asked = server.received("/checkip").size
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5))
        Screens.waitUntil(what = "the next public-IP round") { server.received("/checkip").size > asked }
        pickOption(activity, PlayerActivity.VodMenuEntry.SETTINGS, activity.getString(R.string.player_settings_network_monitor))
        assertTrue(activity.publicIpJob == null)
        assertTrue(!activity.diagnosticsText.isShown)
    }

    @Test
    fun speedPickerPlaysFasterAndRemembersIt() {
        val activity = open(MovieTarget(1002), "Signal Lost")
        Screens.waitUntil(what = "the stream") { playingUri(activity) != null }
        pickOption(activity, PlayerActivity.VodMenuEntry.SPEED, "1.5x")
        assertEquals(1.5f, activity.playerEngine!!.exoPlayer.playbackParameters.speed)
        assertEquals(1.5f, VodHelper.loadPlaybackMemory(activity, 1002)!!.speed)
    }

    @Test
    fun feedbackReportReachesTheStandInWithItsFields() {
        val activity = open(EpisodeTarget(2001, 200103), "Northbound")
        Screens.waitUntil(what = "the start report") { received("/playback/start").isNotEmpty() }
        pickOption(activity, PlayerActivity.VodMenuEntry.REPORT, activity.getString(R.string.player_feedback_cannot_play))
        Screens.waitUntil(what = "the feedback") { received("/playback/feedback").any { it.method == "POST" } }
        val body = received("/playback/feedback").single { it.method == "POST" }.body
        assertEquals(2001L, (body["content_id"] as Number).toLong())
        assertEquals(200103L, (body["sub_id"] as Number).toLong())
        assertEquals("cannot_play", body["reason"])
        assertEquals("settings_menu", body["trigger"])
        assertEquals("127.0.0.1", body["edge_host"])
        assertEquals(received("/playback/start").single().body["client_session_id"], body["client_session_id"])
        // The playback's own state, not the live channel's hint of the status line.
        assertTrue(body["error_detail"].toString(), body["error_detail"].toString().startsWith("state="))
        Screens.waitUntil(what = "the toast") { ShadowToast.getTextOfLatestToast() == activity.getString(R.string.feedback_submitted) }
    }
    @Test
    fun handoffKeepsThePreviewPlayerAndGivesItBackOnLeaving() {
        // The Corex home's preview: a playing channel in its own view, handed off as the player opens.
        val primary = server.baseUrl() + "/live-streams/101.m3u8"
        val engine = ExoPlayerEngine(app).also { it.setSource(primary, "hls") }
        val preview = androidx.media3.ui.PlayerView(app).also { it.player = engine.exoPlayer }
        assertTrue(PlayerHandoff.transfer(PlaybackHolder(engine, preview, 101L, listOf(primary), "hls", DisplayMode.FULLSCREEN, primary, null)))
        PlayerActivity.launchPlayer(app, LiveTarget(101), "直播", primary, null, useBundledIcons = true, primaryUrl = primary)
        val controller = Robolectric.buildActivity(PlayerActivity::class.java, shadowOf(app).nextStartedActivity).setup()
        val activity = controller.get()
        assertSame(engine, activity.playerEngine)
        assertSame(engine.exoPlayer, activity.b.playerView.player)
        assertTrue(!PlayerHandoff.hasPreview())
        // Back on the home: the player hands the same player back to the preview.
        activity.finish()
        controller.pause().stop().destroy()
        assertTrue(PlayerHandoff.hasPreview())
        assertSame(engine, PlayerHandoff.claim(DisplayMode.HOME, preview, null)!!.engine)
        engine.release()
    }
    @Test
    fun expiredPlanGetsNoTicketAndNothingPlays() {
        server.close()
        server = StandIn.start(app)
        runBlocking { AppContainer.from(app).api.deviceLogin("key", JSONObject().put("device_id", "player-vod-test")) }
        val activity = open(MovieTarget(1001), "The Quiet Harbor")
        Screens.waitUntil(what = "the refusal") { activity.lastGiveUpReason != null }
        assertEquals(ResolveFailure.BUSINESS_DENIED, activity.lastGiveUpReason)
        assertEquals(null, playingUri(activity))
        assertTrue(received("/playback/start").isEmpty())
        // OK shows the bar: it reads stopped, not playing.
        press(activity, KeyEvent.KEYCODE_DPAD_CENTER)
        assertEquals(activity.getString(R.string.player_control_stopped), activity.b.detailText29.text.toString())
    }

    @Test
    fun theLoadingOverlayShowsTheDownloadSpeedEverySecond() {
        // This flavour hides the overlay unless its setting is off.
        app.getSharedPreferences("vod_player_ui_settings", Context.MODE_PRIVATE).edit().putBoolean("hide_loading", false).commit()
        val activity = open(EpisodeTarget(2001, 200101), "Northbound")
        Screens.waitUntil(what = "episode 1") { playingStream(activity) == "200101" }
        ShadowTrafficStats.setTotalRxBytes(0)
        // The next episode loads: the overlay shows the speed, sampled every second.
        press(activity, KeyEvent.KEYCODE_DPAD_DOWN)
        assertEquals(android.view.View.VISIBLE, activity.b.progressFrame.visibility)
        // Its address comes from the server, and each step of that shows the overlay again (a new first
        // sample): the sampling is read once the episode is set and a second has passed.
        Screens.waitUntil(what = "episode 2") { playingStream(activity) == "200102" }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertEquals(android.view.View.VISIBLE, activity.b.progressFrame.visibility)
        ShadowTrafficStats.setTotalRxBytes(300 * 1024)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        // 300 KiB over the second since the last sample (a frame or so more).
        assertTrue(activity.b.bufferText.text.toString().removeSuffix(" KB/s").toInt() in 280..300)
    }
}
