/*
 * Drives PlayerActivity under Robolectric against a loopback HTTP server whose request path
 * decides how a stream behaves, so each test can choose which edge fails or stalls. Every test
 * opens the player through launch, which builds the activity from the intent PlayerActivity.launch
 * started and waits until the engine exists. stop then tears down the activity and the server.
 * Error-policy tests pass PlaybackException values straight to onPlaybackError and read edgeIdx,
 * playbackRetryJob, the retry counters and lastGiveUpReason. Dialog tests press keys through
 * HomeKeys into the dialog's window.
 */
package com.dralera.client.ui.live

import android.app.Application
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import android.graphics.drawable.GradientDrawable
import android.view.KeyEvent
import android.view.View
import org.robolectric.annotation.Config
import stubs.StandIn
import androidx.appcompat.app.AlertDialog
import app.ui.AppExitState
import app.ui.GeoComplianceNotice
import com.dralera.client.R
import com.dralera.client.ui.itv.HomeKeys
import com.dralera.client.ui.login.Screens
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowProcess
import androidx.media3.common.PlaybackException
import androidx.media3.datasource.DataSpec
import androidx.media3.datasource.HttpDataSource
import app.repo.LiveTarget
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import java.time.Duration
import java.util.concurrent.Executors
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowNetwork
import org.robolectric.shadows.ShadowNetworkCapabilities

@RunWith(RobolectricTestRunner::class)
class PlayerActivityTest {
    /**
     * Created fresh in startServer before each test. Port 0 lets the system pick a free port,
     * which url reads back from server.address.
     */
    private lateinit var server: HttpServer
    /**
     * Kept so stop can pause, stop and destroy the activity the test built. It stays null if
     * launch was never reached.
     */
    private var controller: ActivityController<PlayerActivity>? = null

    @Before
    fun startServer() {
        // Routes the app's log calls to standard output, so they appear in the test's output.
        org.robolectric.shadows.ShadowLog.stream = System.out
        // Streams: /bad answers 404; /good answers 200 and then sends nothing, so the player buffers.
        server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        // A cached pool gives each request its own thread. Each /good handler holds its thread for
        // up to 15 s, so without this a request for the backup edge would wait behind the
        // primary's.
        server.executor = Executors.newCachedThreadPool()
        server.createContext("/") { ex ->
            if (ex.requestURI.path.startsWith("/bad")) {
                // A length of -1 sends no body. The player sees only the 404 status, which is what
                // makes the primary fail in failingPrimaryMovesToBackup.
                ex.sendResponseHeaders(404, -1)
            } else {
                // A length of 0 means a chunked body of unknown length. The headers go out at once
                // but no bytes follow, so the player keeps buffering.
                ex.sendResponseHeaders(200, 0)
                // runCatching keeps an interrupted sleep from throwing out of the handler, so
                // ex.close below still runs.
                runCatching { Thread.sleep(15_000) }
            }
            ex.close()
        }
        server.start()
    }

    @After
    fun stop() {
        controller?.pause()?.stop()?.destroy()
        // stop(0) does not wait for open exchanges, so a /good handler that is still sleeping does
        // not hold up teardown.
        server.stop(0)
    }

    private fun url(path: String) = "http://127.0.0.1:${server.address.port}$path"

    /** Opens the player as PlayerLauncher opens it and returns the activity. */
    private fun launch(primary: String, backup: String?): PlayerActivity {
        val app: Application = RuntimeEnvironment.getApplication()
        PlayerActivity.launch(app, LiveTarget(101L), "News One", primary, backup)
        // Robolectric records startActivity instead of running it. The intent is taken from the
        // app's queue and passed to buildActivity, so the activity gets the same extras launch put
        // in.
        val intent: Intent = shadowOf(app).getNextStartedActivity()
        val activity = Robolectric.buildActivity(PlayerActivity::class.java, intent).also { controller = it }.setup().get()
        // A live start waits for the first lineup load (cached, served or failed).
        Screens.waitUntil(what = "the start") { activity.playerEngine != null }
        return activity
    }

    /**
     * The uri of the media item the engine holds, which is the edge being played. The !! chain
     * fails the test if nothing is loaded.
     */
    private fun playingUri(activity: PlayerActivity) =
        activity.playerEngine!!.exoPlayer.currentMediaItem!!.localConfiguration!!.uri.toString()

    @Test
    fun backAsksBeforeLeavingThePlayerAndConfirmLeaves() {
        val activity = launch(url("/good"), null)
        // Window focus lets key events reach the activity's views and lets the dialog's button
        // take focus.
        controller!!.windowFocusChanged(true)
        HomeKeys.press(activity, KeyEvent.KEYCODE_BACK)
        val dialog = activity.exitConfirmDialog!!
        assertTrue(dialog.isShowing)
        assertFalse(activity.isFinishing)
        val cancel = dialog.getButton(AlertDialog.BUTTON_NEGATIVE)
        val confirm = dialog.getButton(AlertDialog.BUTTON_POSITIVE)
        assertTrue(cancel.isFocused)
        // The shadow records the resource a drawable was inflated from. This checks that both
        // buttons use the focus highlight.
        assertEquals(R.drawable.button_focus_highlight, shadowOf(cancel.background).createdFromResId)
        HomeKeys.press(dialog.window!!, KeyEvent.KEYCODE_DPAD_RIGHT)
        assertTrue(confirm.isFocused)
        assertEquals(R.drawable.button_focus_highlight, shadowOf(confirm.background).createdFromResId)

        HomeKeys.press(dialog.window!!, KeyEvent.KEYCODE_DPAD_CENTER)
        assertTrue(activity.isFinishing)
        // Confirming both finishes the activity and clears the dialog reference.
        assertNull(activity.exitConfirmDialog)
    }

    @Test
    fun thePendingGeoNoticeShowsInThePlayerAndItsButtonEndsTheApp() {
        // pendingNotice is shared process-wide state. The finally block resets it, along with
        // terminating and the killed-process record, so later tests start with no notice and no
        // kill.
        AppExitState.pendingNotice.set(GeoComplianceNotice("Not offered here.", isZh = false))
        try {
            val activity = launch(url("/good"), null)
            controller!!.windowFocusChanged(true)
            Screens.waitUntil(what = "the geo notice") {
                // Each poll advances the main looper by a second, so delayed work that shows the
                // dialog gets to run.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
                (ShadowDialog.getLatestDialog() as? AlertDialog)?.isShowing == true
            }
            val dialog = ShadowDialog.getLatestDialog() as AlertDialog
            val exit = dialog.getButton(AlertDialog.BUTTON_POSITIVE)
            assertTrue(exit.isFocused)
            assertTrue(exit.background is GradientDrawable)

            HomeKeys.press(dialog.window!!, KeyEvent.KEYCODE_DPAD_CENTER)
            assertTrue(activity.isFinishing)
            assertTrue(AppExitState.terminating.get())
            // ShadowProcess records killProcess instead of ending the test JVM. wasKilled checks
            // that this process's own pid was passed.
            assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()))
        } finally {
            AppExitState.pendingNotice.set(null)
            AppExitState.terminating.set(false)
            ShadowProcess.clearKilledProcesses()
        }
    }

    @Test
    @Config(qualifiers = "television")
    fun aNewerBuildIsOfferedInThePlayerAndUpdateNowDownloadsIt() {
        val standIn = StandIn.start(RuntimeEnvironment.getApplication(), newerVersion = true)
        try {
            val activity = launch(url("/good"), null)
            Screens.waitUntil(what = "the upgrade offer") {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
                activity.optionalUpgradeDialog?.isShowing == true
            }
            val dialog = activity.optionalUpgradeDialog!!
            Screens.waitUntil(what = "the notice report") { standIn.received("/api/box/v1/upgrade/report").any { it.body["event"] == "notified" } }
            assertTrue(dialog.findViewById<View>(R.id.update_button)!!.isFocused)
            HomeKeys.press(dialog.window!!, KeyEvent.KEYCODE_DPAD_CENTER)
            assertEquals(View.VISIBLE, dialog.findViewById<View>(R.id.upgrade_progress_bar)!!.visibility)
            Screens.waitUntil(what = "the download report") { standIn.received("/api/box/v1/upgrade/report").any { it.body["event"] == "download_start" } }
        } finally {
            standIn.close()
        }
    }

    @Test
    fun launchPlaysThePrimaryUrl() {
        val activity = launch(url("/good/101.m3u8"), url("/good/101b.m3u8"))
        assertEquals(url("/good/101.m3u8"), playingUri(activity))
        assertEquals("News One", activity.b.titleText.text.toString())
    }

    @Test
    fun failingPrimaryMovesToBackup() {
        val activity = launch(url("/bad/101.m3u8"), url("/good/101b.m3u8"))
        // The 404 arrives on a server thread, so this loop uses real time. It alternates advancing
        // the main looper by 50 ms and sleeping 20 ms until edgeIdx leaves 0 or 30 s of wall time
        // pass.
        val deadline = System.currentTimeMillis() + 30_000
        while (activity.edgeIdx == 0 && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(20)
        }
        // Index 1 is the backup, the second url given to launch.
        assertEquals(1, activity.edgeIdx)
        assertEquals(url("/good/101b.m3u8"), playingUri(activity))
    }

    /**
     * Builds the exception a bad HTTP status raises: an InvalidResponseCodeException carrying the
     * code and response headers, tagged ERROR_CODE_IO_BAD_HTTP_STATUS. onPlaybackError can then
     * read both the status and Retry-After.
     */
    private fun httpError(code: Int, headers: Map<String, List<String>> = emptyMap()) = PlaybackException(
        "http", HttpDataSource.InvalidResponseCodeException(code, null, null, headers, DataSpec(android.net.Uri.parse(url("/good"))), ByteArray(0)),
        PlaybackException.ERROR_CODE_IO_BAD_HTTP_STATUS,
    )

    @Test
    fun errorPolicyRateLimitTicketAndBehindLiveWindow() {
        val activity = launch(url("/good/101.m3u8"), url("/good/101b.m3u8"))
        // 429 waits for Retry-After (at least 10 s) on the same edge.
        activity.onPlaybackError(httpError(429, mapOf("Retry-After" to listOf("30"))))
        assertEquals(0, activity.edgeIdx)
        assertTrue(activity.b.detailText21.text.contains("30 秒后重试"))
        // While a retry waits, further errors are not counted again.
        activity.onPlaybackError(httpError(403))
        // Still 0 because the 403 arrived while the 429's retry was pending.
        assertEquals(0, activity.playbackRetryPolicy.ticketRetries)
        // A ticket error retries twice, then gives up (each retry taken as done).
        repeat(2) {
            // Cancelling the pending job lets the next error count. Each of these two 403s starts
            // a new retry job.
            activity.playbackRetryJob!!.cancel()
            activity.onPlaybackError(httpError(403))
            assertTrue(activity.playbackRetryJob!!.isActive)
        }
        activity.playbackRetryJob!!.cancel()
        // A third 403, after two retries, ends with TICKET_RECOVERY_EXHAUSTED and no new job.
        activity.onPlaybackError(httpError(403))
        assertEquals(app.player.ResolveFailure.TICKET_RECOVERY_EXHAUSTED, activity.lastGiveUpReason)
    }

    @Test
    fun behindLiveWindowPreparesAgainOnceThenMovesToTheBackup() {
        val activity = launch(url("/good/101.m3u8"), url("/good/101b.m3u8"))
        // The cause is null, so the policy can only go by the error code.
        val behind = PlaybackException("behind", null, PlaybackException.ERROR_CODE_BEHIND_LIVE_WINDOW)
        activity.onPlaybackError(behind)
        assertEquals(0, activity.edgeIdx)
        // The first behind-window error prepares the same edge again at once, with no delayed job.
        // The second one moves to the backup.
        assertNull(activity.playbackRetryJob)
        activity.onPlaybackError(behind)
        assertEquals(1, activity.edgeIdx)
        assertEquals(url("/good/101b.m3u8"), playingUri(activity))
    }

    @Test
    fun primaryThatDoesNotStartIn5sGivesWayToTheBackup() {
        val activity = launch(url("/good/101.m3u8"), url("/good/101b.m3u8"))
        // This is looper time, not wall time. At 4.9 s the primary is still in place; 200 ms more
        // passes the 5 s start limit.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4_900))
        assertEquals(0, activity.edgeIdx)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
        assertEquals(1, activity.edgeIdx)
        assertEquals(url("/good/101b.m3u8"), playingUri(activity))
    }

    @Test
    fun unclassifiedErrorGivesUp() {
        val activity = launch(url("/good/101.m3u8"), url("/good/101b.m3u8"))
        activity.onPlaybackError(PlaybackException("drm", null, PlaybackException.ERROR_CODE_DRM_UNSPECIFIED))
        assertEquals(app.player.ResolveFailure.MEDIA_UNRECOVERABLE, activity.lastGiveUpReason)
        // Giving up skips the backup, so edgeIdx stays 0.
        assertEquals(0, activity.edgeIdx)
    }

    @Test
    fun aNetworkBackWhileARetryWaitsPlaysAgainAtOnce() {
        val activity = launch(url("/good/101.m3u8"), url("/good/101b.m3u8"))
        activity.onPlaybackError(httpError(429, mapOf("Retry-After" to listOf("30"))))
        assertTrue(activity.playbackRetryJob!!.isActive)
        // Read before the callback fires; a fresh play raises it by exactly one.
        val session = activity.playSessionSeq
        // The validated network reaches the player's callback (NetworkRecoveryCallback, then PlayerRunnable).
        val caps = ShadowNetworkCapabilities.newInstance()
        shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
        val manager = activity.getSystemService(ConnectivityManager::class.java)
        // Every network callback the activity registered receives capabilities with INTERNET and
        // VALIDATED set.
        shadowOf(manager).networkCallbacks.forEach { it.onCapabilitiesChanged(ShadowNetwork.newInstance(7), caps) }
        // Runs the work the callback posted to the main thread.
        shadowOf(Looper.getMainLooper()).idle()
        // The 30 s wait is dropped, and the primary plays again right away.
        assertNull(activity.playbackRetryJob)
        assertEquals(session + 1, activity.playSessionSeq)
        assertEquals(url("/good/101.m3u8"), playingUri(activity))
    }
}
