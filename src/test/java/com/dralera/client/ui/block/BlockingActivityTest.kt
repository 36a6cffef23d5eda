package com.dralera.client.ui.block

import android.content.Intent
import android.content.pm.PackageInfo
import android.content.pm.Signature
import android.view.KeyEvent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import app.di.AppContainer
import app.di.apiRepository
import app.login.flow.saveCredentials
import app.model.PreferenceStore
import app.ui.block.BlockReason
import androidx.test.platform.app.InstrumentationRegistry
import com.dralera.client.ui.common.UpgradeDownloadService
import com.dralera.client.ui.itv.HomeKeys
import java.io.File
import java.nio.file.Files
import org.json.JSONObject
import com.dralera.client.R
import com.dralera.client.ui.login.ItvLoginActivity
import com.dralera.client.ui.login.LoginActivity
import com.dralera.client.ui.login.Screens
import kotlinx.coroutines.runBlocking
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

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w960dp-h540dp-land-television-xhdpi")
class BlockingActivityTest {
    /**
     * Recreated before every test and closed after it; tests inspect its received requests to
     * prove which calls were or were not made.
     */
    private lateinit var server: BoxStubServer

    @Before
    fun setUp() {
        Screens.clearStore()
        server = StandIn.start(RuntimeEnvironment.getApplication())
    }

    @After
    fun tearDown() = server.close()

    /**
     * Passes the reason as its enum name in the "reason" extra; setup() runs create, start and
     * resume, so the view binding is ready when this returns.
     */
    private fun launch(reason: BlockReason): BlockingActivity {
        val intent = Intent(RuntimeEnvironment.getApplication(), BlockingActivity::class.java).putExtra("reason", reason.name)
        return Robolectric.buildActivity(BlockingActivity::class.java, intent).setup().get()
    }

    @Test
    fun eachStateShowsItsTitleAndLoginAgainReturnsToTheLauncher() {
        // The title resources are not one-to-one with the reason names: UNSUBSCRIBED expects the
        // expired title and EXPIRED expects the renew title.
        val titles = mapOf(
            BlockReason.KICKED to R.string.blocking_kicked_title,
            BlockReason.UNSUBSCRIBED to R.string.blocking_expired_title,
            BlockReason.SUSPENDED to R.string.blocking_suspended_title,
            BlockReason.COMPLIANCE to R.string.blocking_compliance_title,
            BlockReason.EXPIRED to R.string.renew_title,
        )
        for ((reason, title) in titles) {
            val activity = launch(reason)
            // The reason name is the assertion message, so a failure shows which state showed the
            // wrong title.
            assertEquals(reason.name, activity.getString(title), activity.b.tvTitle.text.toString())
        }
        // Only the kicked state has its action button checked here, for the task-clearing start of
        // LoginActivity and the "logged_out_by_user" preference being set to true.
        val kicked = launch(BlockReason.KICKED)
        kicked.b.btnAction.performClick()
        val next = Screens.nextStarted()!!
        assertEquals(LoginActivity::class.java.name, next.component!!.className)
        assertTrue(next.flags and Intent.FLAG_ACTIVITY_CLEAR_TASK != 0)
        assertTrue(PreferenceStore.getInstance(kicked).prefs.getBoolean("logged_out_by_user", false))
    }

    @Test
    fun loginAgainShowsTheFormWithTheRememberedNameInsteadOfSigningStraightBackIn() {
        // A remembered account, as the login form keeps it.
        PreferenceStore.getInstance(RuntimeEnvironment.getApplication()).saveCredentials("alice01", "secret", true)
        // The controller is kept so the window can be given focus; without focus the centre key
        // press below would reach no view.
        val controller = Robolectric.buildActivity(BlockingActivity::class.java,
            Intent(RuntimeEnvironment.getApplication(), BlockingActivity::class.java).putExtra("reason", BlockReason.KICKED.name)).setup()
        controller.windowFocusChanged(true)
        HomeKeys.press(controller.get(), KeyEvent.KEYCODE_DPAD_CENTER)
        // The launcher is built from the intent the blocking screen started, then the test waits
        // for the launcher to start the next screen.
        val launcher = Robolectric.buildActivity(LoginActivity::class.java, shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity).setup()
        Screens.waitUntil(what = "the hand-over to the login screen") { Screens.nextStartedClass() != null }
        val login = Robolectric.buildActivity(ItvLoginActivity::class.java, shadowOf(launcher.get()).nextStartedActivity).setup().get()
        Screens.waitUntil(what = "the login form") { login.b.formGroup.visibility == View.VISIBLE }
        assertEquals("alice01", login.b.etUsername.text.toString())
        assertTrue(server.received.none { it.path.endsWith("/auth/account-login") })
    }

    @Test
    fun expiredScreenRenewsByCardOpensSettingsAndOnlinePayment() {
        // A signed-in device whose plan has ended, as the stand-in's account is.
        runBlocking { AppContainer.get(RuntimeEnvironment.getApplication()).apiRepository.submitVerification("test-box", "14") }
        // The sign-in above must finish first, since the expired screen's renew button is expected
        // to be visible only for that account.
        val activity = launch(BlockReason.EXPIRED)
        assertEquals(View.VISIBLE, activity.b.btnRenew.visibility)

        activity.b.btnOpenSettings.performClick()
        // The settings screen of the blocking flow (started by name while the Me page is not built).
        assertEquals(BlockingActivity::class.java.name.replace("Activity", "SettingsActivity"), Screens.nextStartedClass())

        activity.b.btnRenew.performClick()
        // The card dialog is taken as the most recent dialog that was shown.
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        shadowOf(Looper.getMainLooper()).idle() // the dialog wires its buttons once shown
        val fields = mutableListOf<View>()
        // The dialog's decor tree is flattened in pre-order, so the first two EditText views are
        // the card fields in layout order.
        collect(dialog.window!!.decorView, fields)
        val edits = fields.filterIsInstance<EditText>()
        edits[0].setText("1234567")
        edits[1].setText("7654321")
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        // The status text is expected as the sibling directly after the second field, in the same
        // parent.
        val form = edits[0].parent as ViewGroup
        val status = form.getChildAt(form.indexOfChild(edits[1]) + 1) as TextView
        Screens.waitUntil(what = "the stand-in's refusal") { dialog.getButton(AlertDialog.BUTTON_POSITIVE).isEnabled }
        assertTrue(status.text.toString(), status.text.contains("not valid"))
        assertTrue(server.received.any { it.path.endsWith("/auth/redeem-card") })

        // The banner appears only after the pay products have loaded, so the test waits for it
        // before clicking.
        Screens.waitUntil(what = "the pay-products banner") { activity.b.bannerView.visibility == View.VISIBLE }
        activity.b.bannerView.performClick()
        assertEquals("com.dralera.client.ui.me.SubscriptionPaymentActivity", Screens.nextStartedClass())
    }

    @Test
    fun payOnlineBannerIsReachedByUpFromTheTopButtonAndOkOpensPayment() {
        runBlocking { AppContainer.get(RuntimeEnvironment.getApplication()).apiRepository.submitVerification("test-box", "14") }
        val intent = Intent(RuntimeEnvironment.getApplication(), BlockingActivity::class.java).putExtra("reason", BlockReason.EXPIRED.name)
        val controller = Robolectric.buildActivity(BlockingActivity::class.java, intent).setup()
        // Without window focus the key presses below would move no focus.
        controller.windowFocusChanged(true)
        val activity = controller.get()
        Screens.waitUntil(what = "the pay-products banner") { activity.b.bannerView.visibility == View.VISIBLE }
        activity.b.btnAction.requestFocus()
        // Focus starts on the action button, and pressing up from there must land on the banner.
        HomeKeys.press(activity, KeyEvent.KEYCODE_DPAD_UP)
        assertEquals(activity.b.bannerView, activity.window.currentFocus)
        HomeKeys.press(activity, KeyEvent.KEYCODE_DPAD_CENTER)
        assertEquals("com.dralera.client.ui.me.SubscriptionPaymentActivity", Screens.nextStartedClass())
    }

    @Test
    fun forcedUpgradeDownloadsThePackageOverHttpsAndOffersTheInstall() {
        // The stand-in with a newer package: a copy of its data, the package served over HTTPS.
        val apk = ByteArray(300_000) { (it * 7).toByte() }
        // A copy of the default data is used so the forced-upgrade edit never touches the shared
        // data the other tests use.
        val data = Files.createTempDirectory("upgrade-data")
        Files.list(BoxStubServer.defaultDataDir()).use { files -> files.forEach { Files.copy(it, data.resolve(it.fileName)) } }
        Files.createDirectories(data.resolve("upgrade"))
        Files.write(data.resolve("upgrade").resolve("client-6.1.9.apk"), apk)
        val account = data.resolve("account.json")
        // The replace only matches the exact text "\"force_upgrade\": false"; if account.json were
        // written differently, the upgrade would stay unforced.
        Files.writeString(account, Files.readString(account).replace("\"force_upgrade\": false", "\"force_upgrade\": true, \"apk_file\": \"client-6.1.9.apk\""))
        val packages = BoxStubServer(0, data)
        try {
            val app = RuntimeEnvironment.getApplication()
            val offer = JSONObject(java.net.URL(packages.baseUrl() + "/api/box/v1/upgrade/check").readText()).getJSONObject("data")
            val url = offer.getString("apk_download_url")
            val sha256 = offer.getString("apk_sha256")
            // The offered link must be HTTPS on the loopback address, not plain HTTP.
            assertTrue(url, url.startsWith("https://127.0.0.1:"))
            // Test-side device: Robolectric's package manager cannot read the bytes as a package,
            // so they are registered as this app's next version under its signature.
            val signature = Signature(ByteArray(16) { it.toByte() })
            val pm = shadowOf(app.packageManager)
            pm.getInternalMutablePackageInfo(app.packageName).signatures = arrayOf(signature)
            // The fake package info is registered at the ".part" path under the SHA-256 name,
            // where the download is expected to be written and checked.
            pm.setPackageArchiveInfo(File(app.filesDir, "upgrades/$sha256.part").path, PackageInfo().apply {
                packageName = app.packageName
                signatures = arrayOf(signature)
                longVersionCode = 2026112813
            })
            // Allows package installs, so the screen can go on to offer the install.
            pm.setCanRequestPackageInstalls(true)

            // The forced upgrade's screen, as the upgrade check opens it; OK on its download button.
            InstrumentationRegistry.getInstrumentation().setInTouchMode(false)
            BlockingActivity.launch(app, BlockReason.UPGRADE, url, sha256, "发现新版本 6.1.9", "")
            // The activity is built from the intent that launch() started, with the link, hash and
            // text passed as arguments.
            val controller = Robolectric.buildActivity(BlockingActivity::class.java, shadowOf(app).nextStartedActivity).setup()
            controller.windowFocusChanged(true)
            val activity = controller.get()
            val button = activity.findViewById<TextView>(R.id.btnDownload)
            Screens.waitUntil(what = "the focused download button") { button.hasFocus() }
            HomeKeys.press(activity, KeyEvent.KEYCODE_DPAD_CENTER)
            // The download service the button starts fetches the package through the app's trust
            // path (the test JVM trusts the stand-in's certificate), checks it and offers the install.
            Robolectric.buildService(UpgradeDownloadService::class.java, shadowOf(app).nextStartedService).create().startCommand(0, 1)
            Screens.waitUntil(what = "the install button") { button.text == activity.getString(R.string.upgrade_install) }
            assertEquals(1, packages.received("/upgrade/client-6.1.9.apk").size)
            // A second centre press, now on the install button, starts the install view.
            HomeKeys.press(activity, KeyEvent.KEYCODE_DPAD_CENTER)
            val install = shadowOf(activity).nextStartedActivity
            assertEquals(Intent.ACTION_VIEW, install.action)
            // The install is offered through a content URI with an ".apk" name, not through the
            // ".part" path.
            assertEquals("content://com.dralera.client.upgrade.files/upgrades/$sha256.apk", install.data.toString())
            controller.pause().stop().destroy()
        } finally {
            // The second server is closed in finally so it stops even when an assertion fails.
            packages.close()
        }
    }

    /**
     * Depth-first pre-order walk that adds the view itself and then each child in index order,
     * which fixes the field order the renew test relies on.
     */
    private fun collect(view: View, out: MutableList<View>) {
        out += view
        if (view is ViewGroup) for (i in 0 until view.childCount) collect(view.getChildAt(i), out)
    }
}
