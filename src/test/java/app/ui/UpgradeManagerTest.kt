/*
 * Checks the upgrade flow under Robolectric on a TV-sized landscape configuration. Each test
 * writes its own data directory, in which the server offers a newer build, forced or optional. It
 * points the app's backend, failover and public-IP settings at that server and starts the home
 * activity. The main looper is then advanced by hand so the timed steps fire. An optional offer
 * must show a dialog, send a report and store the user's choice. A forced offer must finish the
 * home and open the blocking screen, whose button starts the download service.
 */
package app.ui

import android.os.Looper
import android.view.KeyEvent
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import app.model.PreferenceStore
import com.dralera.client.R
import com.dralera.client.ui.block.BlockingActivity
import com.dralera.client.ui.common.UpgradeDownloadService
import com.dralera.client.ui.itv.HomeKeys
import com.dralera.client.ui.itv.HomeWait
import com.dralera.client.ui.itv.IfunstvHomeActivity
import java.nio.file.Files
import java.nio.file.Path
import java.time.Duration
import kotlinx.coroutines.runBlocking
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
import org.robolectric.shadows.ShadowDialog
import stubs.BoxStubServer

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w960dp-h540dp-land-television-xhdpi")
class UpgradeManagerTest {
    /**
     * A getter, so each use asks Robolectric for the current test's application.
     */
    private val app get() = RuntimeEnvironment.getApplication()
    private var server: BoxStubServer? = null

    @After
    fun tearDown() {
        // ?. skips closing when no server was started.
        server?.close()
    }

    /** The stand-in with a newer build (6.1.9) on offer, forced or not. */
    private fun startStandIn(force: Boolean): BoxStubServer {
        val data = Files.createTempDirectory("upgrade-data")
        Files.list(BoxStubServer.defaultDataDir()).use { files -> files.forEach { Files.copy(it, data.resolve(it.fileName)) } }
        Files.createDirectories(data.resolve("upgrade"))
        // The initializer stores each index truncated to a byte, so the 4096-byte package repeats
        // every 256 bytes.
        Files.write(data.resolve("upgrade").resolve("client-6.1.9.apk"), ByteArray(4096) { it.toByte() })
        val account = data.resolve("account.json")
        // The regex takes the upgrade object up to its first closing brace, so that object must
        // hold no nested object. The replacement gives the version, its code, the notes, the
        // package file name and the force flag.
        Files.writeString(account, Files.readString(account).replace(Regex("\"upgrade\": \\{[^}]*\\}"),
            "\"upgrade\": {\"latest_apk_version\": \"6.1.9\", \"latest_apk_version_code\": 2026121500, \"release_notes\": \"Faster zapping.\", " +
                "\"apk_file\": \"client-6.1.9.apk\", \"force_upgrade\": $force}"))
        return BoxStubServer(0, data).also { s ->
            server = s
            // commit writes the three settings synchronously, before the home activity is built
            // and reads them.
            PreferenceStore.getInstance(app).prefs.edit()
                .putString(PreferenceStore.KEY_BACKEND_URL, s.baseUrl())
                .putString(PreferenceStore.KEY_FAILOVER_CONFIG_URL, s.baseUrl() + "/failover/")
                .putString(PreferenceStore.KEY_PUBLIC_IP_URL, s.baseUrl() + "/checkip")
                .commit()
        }
    }

    private fun startHome(): IfunstvHomeActivity {
        val controller = Robolectric.buildActivity(IfunstvHomeActivity::class.java).setup()
        // setup() does not report window focus, so focus is given before the looper runs the
        // posted work.
        controller.windowFocusChanged(true)
        shadowOf(Looper.getMainLooper()).idle()
        // The home asks 10 s after it resumes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11))
        return controller.get()
    }

    @Test
    fun anOptionalUpgradeAsksFromTheHomeAndLaterHoldsItBack() {
        val s = startStandIn(force = false)
        val home = startHome()
        HomeWait.until("the upgrade dialog") { (ShadowDialog.getLatestDialog() as? AlertDialog)?.isShowing == true }
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        // The title is fixed Chinese text followed by the offered version. The notes are the
        // release_notes written in startStandIn.
        assertEquals("发现新版本 6.1.9", dialog.findViewById<TextView>(R.id.upgrade_title)!!.text.toString())
        assertEquals("Faster zapping.", dialog.findViewById<TextView>(R.id.notes_view)!!.text.toString())
        assertFalse(home.isFinishing)

        // The "notified" report goes out 15 s after the dialog shows.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(16))
        HomeWait.until("the notified report") { s.received("/api/box/v1/upgrade/report").isNotEmpty() }
        // For an offer that is not forced, the earliest report must give "optional" as its reason.
        val report = s.received("/api/box/v1/upgrade/report").first().body
        assertEquals("notified", report["event"])
        assertEquals("optional", report["reason"])

        // Choosing later must close the dialog and store the offered version code and the action
        // "later". These two preferences let the same offer be held back afterwards.
        dialog.findViewById<TextView>(R.id.later_button)!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(dialog.isShowing)
        val prefs = PreferenceStore.getInstance(app).prefs
        assertEquals(2026121500, prefs.getInt("optional_upgrade_prompted_version_code", 0))
        assertEquals("later", prefs.getString("optional_upgrade_action", null))
    }

    @Test
    fun aForcedUpgradeBlocksTheHome() {
        val s = startStandIn(force = true)
        val home = startHome()
        // A forced offer finishes the home instead of asking. The activity it starts must be the
        // blocking screen with reason UPGRADE.
        HomeWait.until("the blocking screen") { home.isFinishing }
        val started = shadowOf(app).nextStartedActivity
        assertEquals(BlockingActivity::class.java.name, started.component!!.className)
        assertEquals("UPGRADE", started.getStringExtra("reason"))
        // The package address is built on the server's TLS base URL, not on baseUrl.
        assertEquals(s.tlsBaseUrl() + "/upgrade/client-6.1.9.apk", started.getStringExtra("apk_url"))
        // The hash is checked only for its form: 64 lower-case hex digits.
        assertTrue(started.getStringExtra("apk_sha256")!!.matches(Regex("[0-9a-f]{64}")))
    }

    @Test
    fun aFailedForcedDownloadIsStartedAgainFromItsButton() {
        val s = startStandIn(force = true)
        val home = startHome()
        HomeWait.until("the blocking screen") { home.isFinishing }
        val blocked = shadowOf(app).nextStartedActivity
        // The stand-in serves its packages over https, the only scheme the download takes.
        val url = blocked.getStringExtra("apk_url")!!
        // The blocking screen is built from the same intent the home started, so it receives the
        // same URL and hash extras.
        val controller = Robolectric.buildActivity(BlockingActivity::class.java, blocked).setup()
        controller.windowFocusChanged(true)
        val screen = controller.get()
        // Pressing CENTER on the focused button must start the download service with the package
        // URL.
        HomeKeys.press(screen, KeyEvent.KEYCODE_DPAD_CENTER)
        assertEquals(url, shadowOf(app).nextStartedService.getStringExtra("url"))
        // Robolectric starts no service: the service's download runs here.
        // The file is no package of this signer, so it ends FAILED and the button offers to start again.
        runBlocking { Robolectric.buildService(UpgradeDownloadService::class.java).create().get().download(url, blocked.getStringExtra("apk_sha256")!!) }
        // Waits until focus rests on a TextView showing the string resource that the button shows
        // after a failure. The second press must then start the service again with the same URL.
        HomeWait.until("the retry button") { (screen.window.currentFocus as? TextView)?.text == app.getString(2131952553) }
        HomeKeys.press(screen, KeyEvent.KEYCODE_DPAD_CENTER)
        assertEquals(url, shadowOf(app).nextStartedService.getStringExtra("url"))
    }
}
