/*
 * Opens the Me page in MainActivity over a server whose account data offers a newer build, then
 * drives the update check. openMePageWithANewerVersion must run first in each test, because it is
 * what assigns server, which tearDown closes. One test follows the flow by D-pad to the install
 * button and checks that UpgradeDownloadService starts with the offered URL. The other clicks the
 * check button and checks the status text and the upgrade report sent with reason "settings".
 */
package app.account

import android.content.Intent
import android.os.Looper
import android.view.KeyEvent
import app.di.AppContainer
import com.dralera.client.ui.MainActivity
import com.dralera.client.ui.common.UpgradeDownloadService
import com.dralera.client.ui.itv.HomeKeys
import com.dralera.client.ui.login.Screens
import com.dralera.client.ui.me.MeFragment
import java.nio.file.Files
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import stubs.BoxStubServer
import stubs.StandIn

/** The Me page's update check finds a newer version, shows it and reports the settings notice (ReportSettingsUpgradeTask). */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w960dp-h540dp-land-television-xhdpi")
class SettingsUpgradeNoticeTest {
    private val app get() = RuntimeEnvironment.getApplication()
    private lateinit var server: BoxStubServer

    @After
    fun tearDown() = server.close()

    /** The stand-in's data with a newer version on offer at [apkUrl] (given the stand-in's base URL), and the Me page open. */
    private fun openMePageWithANewerVersion(apkUrl: (String) -> String): MeFragment {
        // A first server is started only to learn its port and base URL, which the rewritten data
        // must name. It is closed before a second server on the same port serves the edited copy.
        val first = StandIn.start(app)
        val copy = Files.createTempDirectory("stand-in-upgrade")
        // The default data files are copied to a temporary directory, so the rewrite below leaves
        // the shared defaults untouched.
        Files.list(BoxStubServer.defaultDataDir()).use { files -> files.forEach { Files.copy(it, copy.resolve(it.fileName)) } }
        val account = copy.resolve("account.json")
        // The regex replaces the whole "upgrade" object, up to its first closing brace, with one
        // offering a newer version. The SHA-256 is "ab" repeated 32 times: 64 lower-case hex
        // digits, the form AppUtils.normalizeSha256 accepts.
        Files.writeString(account, Files.readString(account).replace(Regex("\"upgrade\": \\{[^}]*\\}"),
            "\"upgrade\": {\"latest_apk_version\": \"6.2.0\", \"latest_apk_version_code\": 2026122000, " +
                "\"apk_download_url\": \"${apkUrl(first.baseUrl())}\", \"apk_sha256\": \"${"ab".repeat(32)}\", " +
                "\"release_notes\": \"Faster start.\", \"force_upgrade\": false}"))
        val port = first.port()
        first.close()
        server = BoxStubServer(port, copy)
        // Runs the session manager's submitVerification against the new server, and it finishes
        // before the activity is built.
        runBlocking { AppContainer.get(app).sessionManager.submitVerification("", "") }

        // The extra asks MainActivity to open its settings menu, which is where the one MeFragment
        // is looked up below.
        val intent = Intent(app, MainActivity::class.java).putExtra(MainActivity.EXTRA_OPEN_SETTINGS_MENU, true)
        val controller = Robolectric.buildActivity(MainActivity::class.java, intent).setup()
        // Window focus is given and pending main-thread work drained before the lookup; single()
        // fails unless exactly one MeFragment is attached.
        controller.windowFocusChanged(true)
        shadowOf(Looper.getMainLooper()).idle()
        return controller.get().supportFragmentManager.fragments.filterIsInstance<MeFragment>().single()
    }

    @Test
    fun installStartsTheDownloadOfTheOfferedBuild() {
        // An HTTPS address, as the downloader takes no other (the download itself is the service's).
        val me = openMePageWithANewerVersion { it.replace("http://", "https://") + "/upgrade/client.apk" }
        val main = me.requireActivity()
        me.binding.btnCheckUpdate.requestFocus()
        HomeKeys.press(main, KeyEvent.KEYCODE_DPAD_CENTER)
        Screens.waitUntil(15_000, "the install button", 20) { me.binding.updateInstallButton.isShown }
        me.binding.updateInstallButton.requestFocus()
        HomeKeys.press(main, KeyEvent.KEYCODE_DPAD_CENTER)
        // nextStartedService is the next service start the shadow application recorded and has not
        // yet handed out, here the one caused by the install press.
        val started = shadowOf(app).nextStartedService
        assertEquals(UpgradeDownloadService::class.java.name, started.component!!.className)
        // The extra must equal the URL written into the data: the https form of the second
        // server's base URL plus the path.
        assertEquals(server.baseUrl().replace("http://", "https://") + "/upgrade/client.apk", started.getStringExtra("url"))
        // The button now follows the download (cancel, then retry or install).
        assertEquals(app.getString(com.dralera.client.R.string.label_upgrade_cancel), me.binding.updateInstallButton.text.toString())
    }

    @Test
    fun aNewerVersionFoundBySettingsIsReportedAsASettingsNotice() {
        val me = openMePageWithANewerVersion { "$it/apk/client.apk" }
        // performClick is used here, where the other test presses DPAD_CENTER, so this path does
        // not depend on which view has focus.
        me.binding.btnCheckUpdate.performClick()
        // Keeps only the recorded upgrade reports whose body reason is "settings"; it is evaluated
        // again on each poll.
        fun settingsReports() = server.received("/api/box/v1/upgrade/report").filter { it.body["reason"] == "settings" }
        Screens.waitUntil(15_000, "the settings notice report", 20) { settingsReports().isNotEmpty() }
        assertEquals("发现新版本 6.2.0", me.binding.updateStatusText.text.toString())
        val report = settingsReports().single().body
        assertEquals("notified", report["event"])
        // The JSON number may come back as any Number type, so it is compared as an Int.
        assertEquals(2026122000, (report["to_version_code"] as Number).toInt())
    }
}
