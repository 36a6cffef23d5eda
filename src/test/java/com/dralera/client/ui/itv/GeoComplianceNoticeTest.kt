/*
 * A Robolectric test that copies the default BoxStubServer data into a temporary directory and
 * changes the account's country code from NZ to CN. It points the app's backend, failover and
 * public-IP preferences at that server, builds IfunstvHomeActivity and advances the paused main
 * looper a second at a time, for up to 20 seconds, until an AlertDialog shows. It then checks the
 * notice text and that confirming sets AppExitState.terminating and finishes the home. tearDown
 * resets both process-wide AppExitState fields so later tests start without a pending notice or
 * the terminating flag.
 */
package com.dralera.client.ui.itv

import android.os.Looper
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import app.model.PreferenceStore
import app.ui.AppExitState
import java.nio.file.Files
import java.time.Duration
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
class GeoComplianceNoticeTest {
    private lateinit var server: BoxStubServer

    @After
    fun tearDown() {
        server.close()
        // AppExitState lives for the whole process, so a notice or flag left here would show up in
        // later tests.
        AppExitState.pendingNotice.set(null)
        AppExitState.terminating.set(false)
    }

    @Test
    fun inChinaTheHomeShowsTheCnNoticeAndConfirmingLeaves() {
        val app = RuntimeEnvironment.getApplication()
        val data = Files.createTempDirectory("geo-cn")
        // Copies each entry at the top level of the default data directory, leaving the defaults
        // untouched; the stream from Files.list is closed by use.
        Files.list(BoxStubServer.defaultDataDir()).use { files -> files.forEach { Files.copy(it, data.resolve(it.fileName)) } }
        val account = data.resolve("account.json")
        // The replacement needs this exact text and spacing; if account.json is written
        // differently nothing changes and no notice appears.
        Files.writeString(account, Files.readString(account).replace("\"country_code\": \"NZ\"", "\"country_code\": \"CN\""))
        server = BoxStubServer(0, data)
        // commit writes before the activity is built, so its start-up requests go to this server.
        PreferenceStore.getInstance(app).prefs.edit()
            .putString(PreferenceStore.KEY_BACKEND_URL, server.baseUrl())
            .putString(PreferenceStore.KEY_FAILOVER_CONFIG_URL, server.baseUrl() + "/failover/")
            .putString(PreferenceStore.KEY_PUBLIC_IP_URL, server.baseUrl() + "/checkip")
            .commit()

        val controller = Robolectric.buildActivity(IfunstvHomeActivity::class.java).setup()
        controller.windowFocusChanged(true)
        val home = controller.get()
        // The process's geo check asks the stand-in (retrying while the address was not yet set),
        // then the home polls for the notice once a second.
        val end = System.currentTimeMillis() + 20_000
        // Loops until a dialog is showing or 20 s of wall time pass; each pass moves the looper
        // clock one second so the home's polling runs.
        while (System.currentTimeMillis() < end && (ShadowDialog.getLatestDialog() as? AlertDialog)?.isShowing != true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
            // The short sleep gives background threads time to answer the geo check.
            Thread.sleep(20)
        }
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertTrue(dialog.isShowing)
        assertEquals("This service is not offered in your region.", dialog.findViewById<TextView>(android.R.id.message)!!.text.toString())
        // Showing the notice alone does not close the home; only confirming does.
        assertFalse(home.isFinishing)

        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // Confirming marks the process as terminating before the home finishes.
        assertTrue(AppExitState.terminating.get())
        assertTrue(home.isFinishing)
    }
}
