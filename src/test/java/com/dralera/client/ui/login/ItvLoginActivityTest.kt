/*
 * Robolectric tests of the TV login screen's start-up paths, run against a local stub HTTP server.
 * The paths covered are automatic sign-in from saved credentials, reuse of a stored session, a
 * stale session falling back to the form, the paid home, the optional upgrade dialog, and the
 * errors of the activation, account and recovery forms. Each test first calls start, which empties
 * the shared PreferenceStore and points the app at a new server. Tests then seed accounts or
 * sessions through the app's own API client, build the activity with launch, and poll with
 * Screens.waitUntil for a started activity or a visible form. The server's received list lets a
 * test count which auth endpoints the screen called.
 */
package com.dralera.client.ui.login

import android.view.KeyEvent
import android.view.View
import app.ui.OptionalUpgradePrompt
import com.dralera.client.ui.itv.HomeKeys
import org.robolectric.Shadows.shadowOf
import app.di.AppContainer
import app.di.api
import app.di.apiRepository
import app.login.flow.saveCredentials
import app.login.flow.savedUsername
import app.model.PreferenceStore
import com.dralera.client.R
import com.dralera.client.ui.block.BlockingActivity
import java.nio.file.Files
import java.nio.file.Path
import java.nio.file.Paths
import kotlinx.coroutines.runBlocking
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import stubs.BoxStubServer
import stubs.StandIn

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w960dp-h540dp-land-television-xhdpi")
class ItvLoginActivityTest {
    private var server: BoxStubServer? = null

    @After
    fun tearDown() {
        server?.close()
    }

    private fun start(paid: Boolean = false): BoxStubServer {
        // Emptied before the server starts so that saved credentials or tokens from an earlier
        // test cannot steer this test's start-up path.
        Screens.clearStore()
        val app = RuntimeEnvironment.getApplication()
        // The unpaid path lets StandIn.start both start the server and write the preferences. The
        // paid path builds a BoxStubServer on the copied data and must write those preferences
        // itself through pointAt.
        val s = if (!paid) StandIn.start(app) else BoxStubServer(0, paidData()).also { pointAt(it) }
        server = s
        return s
    }

    /** The settings StandIn.start writes, for a stand-in started here on other data. */
    private fun pointAt(s: BoxStubServer) {
        // commit writes synchronously, so the backend, failover and public IP addresses are in
        // place before launch reads them.
        PreferenceStore.getInstance(RuntimeEnvironment.getApplication()).prefs.edit()
            .putString(PreferenceStore.KEY_BACKEND_URL, s.baseUrl())
            .putString("tenant_slug", "demo")
            .putString(PreferenceStore.KEY_FAILOVER_CONFIG_URL, s.baseUrl() + "/failover/")
            .putString(PreferenceStore.KEY_PUBLIC_IP_URL, s.baseUrl() + "/checkip")
            .commit()
    }

    /** A copy of the stand-in's data whose plan ends in a year: a paid account, made here in the tests alone. */
    private fun paidData(): Path {
        // A fresh temporary directory per call, so Files.copy never meets an existing target and
        // the shared stubs/data files stay untouched.
        val dir = Files.createTempDirectory("paid-standin")
        val source = Paths.get("stubs/data")
        // Files.list is not recursive: only the top-level files of stubs/data are copied with
        // their contents.
        Files.list(source).use { files -> files.forEach { Files.copy(it, dir.resolve(it.fileName)) } }
        val account = dir.resolve("account.json")
        // Now in seconds plus 365 × 86400 = 31,536,000 seconds, about a year ahead.
        val nextYear = System.currentTimeMillis() / 1000 + 365L * 86400
        // A plain text replace of every occurrence of 1700000000, the plan end the Me page test
        // also formats. If account.json lacked that text, the file would stay unchanged and the
        // account unpaid.
        Files.writeString(account, Files.readString(account).replace("1700000000", nextYear.toString()))
        return dir
    }

    /** Signs a device in on the stand-in and remembers its account as the form would, with no session stored. */
    private fun rememberAccount() {
        val app = RuntimeEnvironment.getApplication()
        // A device-login for "test-box"; the answer carries the username and plain password the
        // form would store.
        val body = JSONObject().put("app_api_key", "test").put("device", JSONObject().put("device_id", "test-box"))
        val answer = JSONObject(runBlocking { AppContainer.get(app).api.request("POST", "/api/box/v1/auth/device-login", body) })
        val store = PreferenceStore.getInstance(app)
        store.saveCredentials(answer.getString("username"), answer.getString("password_plain"), true)
        // Dropping the token leaves only the credentials, so launch must sign in again by account.
        // The first test checks this through its account-login request.
        store.setToken(null)
    }

    /**
     * setup() drives the activity through create, start and resume, so its start-up work is
     * already queued when the test starts polling.
     */
    private fun launch(): ItvLoginActivity =
        Robolectric.buildActivity(ItvLoginActivity::class.java).setup().get()

    @Test
    fun savedCredentialsLogInAgainWithoutTheFormAndTheExpiredPlanIsBlocked() {
        // The default stub data has an expired plan, so the automatic sign-in is expected to end
        // on the blocking screen.
        val s = start()
        rememberAccount()
        val activity = launch()
        // Screens.nextStarted only peeks at the started intent, so the assertions below read the
        // same intent this wait saw.
        Screens.waitUntil(what = "an activity after auto-login") { Screens.nextStartedClass() != null }
        assertEquals(BlockingActivity::class.java.name, Screens.nextStartedClass())
        assertEquals("EXPIRED", Screens.nextStarted()!!.getStringExtra("reason"))
        assertNotEquals(View.VISIBLE, activity.b.formGroup.visibility)
        assertTrue(s.received.any { it.path.endsWith("/auth/account-login") })
    }

    @Test
    fun storedSessionSignsInAgainAsItsOwnAccountWithoutTheForm() {
        val s = start()
        val app = RuntimeEnvironment.getApplication()
        // The user signed in on this box with an account of another box: its session token is stored.
        val other = JSONObject(runBlocking { AppContainer.get(app).api.request("POST", "/api/box/v1/auth/device-login",
            JSONObject().put("device", JSONObject().put("device_id", "other-box"))) })
        // Signs this box ("test-box") in with the other box's account, which leaves that account's
        // session token stored before the activity starts.
        runBlocking { AppContainer.get(app).apiRepository.signInWithAccount(other.getString("username"), other.getString("password_plain"), "test-box", "14") }
        val activity = launch()
        Screens.waitUntil(what = "an activity after the session check") { Screens.nextStartedClass() != null }
        assertEquals(BlockingActivity::class.java.name, Screens.nextStartedClass())
        assertNotEquals(View.VISIBLE, activity.b.formGroup.visibility)
        assertEquals(other.getString("username"), PreferenceStore.getInstance(app).getAccountLabel())
        // Exactly one token-login means the screen checked the stored session once and did not
        // retry.
        assertEquals(1, s.received.count { it.path.endsWith("/auth/token-login") })
        // The single device-login counted is the test's own call above, so the screen itself
        // registered no device.
        assertEquals(1, s.received.count { it.path.endsWith("/auth/device-login") })
    }

    @Test
    fun aRememberedAccountWhoseSessionWentStaleShowsTheFormWithItsName() {
        start()
        rememberAccount()
        val store = PreferenceStore.getInstance(RuntimeEnvironment.getApplication())
        // The token is set after rememberAccount, so both credentials and an unknown session are
        // present. The screen must then show the form prefilled with the saved name rather than
        // sign in silently.
        store.setToken("stale-token")
        val activity = launch()
        Screens.waitUntil(what = "the login form") { activity.b.formGroup.visibility == View.VISIBLE }
        assertEquals(store.savedUsername(), activity.b.etUsername.text.toString())
    }

    @Test
    fun paidAccountOpensTheHomeOfThisBuild() {
        // paid = true runs on the copied data whose plan ends a year ahead, so the sign-in reaches
        // the home rather than the blocking screen.
        start(paid = true)
        rememberAccount()
        launch()
        Screens.waitUntil(what = "the home") { Screens.nextStartedClass() != null }
        // Compared as a class-name string.
        assertEquals("com.dralera.client.ui.itv.IfunstvHomeActivity", Screens.nextStartedClass())
    }

    @Test
    fun theLoginFormOffersANewerBuildAndLaterHoldsItBack() {
        // offerANewerVersion wraps the server that start returned. Storing its result in server
        // makes tearDown close that one.
        server = StandIn.offerANewerVersion(start())
        val activity = launch()
        Screens.waitUntil(what = "the upgrade offer") { activity.optionalUpgradeDialog?.isShowing == true }
        val dialog = activity.optionalUpgradeDialog!!
        // The dialog must first put the focus on the update button before the left key is
        // meaningful.
        Screens.waitUntil(what = "the focus on update") { dialog.findViewById<View>(R.id.update_button)!!.isFocused }
        HomeKeys.press(dialog.window!!, KeyEvent.KEYCODE_DPAD_LEFT)
        assertTrue(dialog.findViewById<View>(R.id.later_button)!!.isFocused)
        // The later button's indicator must show the focus highlight drawable once it holds focus.
        assertEquals(R.drawable.focus_highlight, shadowOf(dialog.findViewById<View>(R.id.later_indicator)!!.background).createdFromResId)
        // Pressing centre on the focused later button must close the dialog and leave the prompt
        // holding back the offered version.
        HomeKeys.press(dialog.window!!, KeyEvent.KEYCODE_DPAD_CENTER)
        assertTrue(!dialog.isShowing)
        assertTrue(OptionalUpgradePrompt.of(activity).holds(2026122000))
    }

    @Test
    fun emptyAndWrongActivationCodesShowTheirErrors() {
        start()
        val activity = launch()
        Screens.waitUntil(what = "the login form") { activity.b.formGroup.visibility == View.VISIBLE }

        // With the code field empty, the error appears at once without any server round-trip, so
        // no wait precedes this assertion.
        activity.b.btnActivate.performClick()
        assertEquals(activity.getString(R.string.login_code_empty), activity.b.tvError.text.toString())

        activity.b.etActivationCode.setText("WRONG-CODE")
        activity.b.btnActivate.performClick()
        // The wrong code needs a server answer, so the test polls until an error shows while the
        // form stays visible.
        Screens.waitUntil(what = "the refusal") { activity.b.tvError.text.isNotEmpty() && activity.b.formGroup.visibility == View.VISIBLE }
        // The error text must include the server's refusal code 4111; the message argument shows
        // the actual text on failure.
        assertTrue(activity.b.tvError.text.toString(), activity.b.tvError.text.contains("4111"))
        assertEquals(null, Screens.nextStarted())

        // The account form: empty fields, then a wrong password.
        activity.b.btnLogin.performClick()
        // The empty-field check of the account form is likewise immediate.
        assertEquals(activity.getString(R.string.login_credentials_empty), activity.b.tvError.text.toString())
        activity.b.etUsername.setText("nobody")
        activity.b.etPassword.setText("wrong")
        activity.b.btnLogin.performClick()
        // A wrong password comes back with 4014 in the error, and no activity is started.
        Screens.waitUntil(what = "the refusal") { activity.b.tvError.text.contains("4014") }
        assertEquals(View.VISIBLE, activity.b.formGroup.visibility)
        assertEquals(null, Screens.nextStarted())
    }

    @Test
    fun recoveryCodeSignsInToItsAccountAndAWrongOneShowsItsError() {
        val s = start()
        val app = RuntimeEnvironment.getApplication()
        // Another box's account, whose recovery code is typed on this one.
        val answer = JSONObject(runBlocking { AppContainer.get(app).api.request("POST", "/api/box/v1/auth/device-login",
            JSONObject().put("device", JSONObject().put("device_id", "other-box"))) })
        val activity = launch()
        Screens.waitUntil(what = "the login form") { activity.b.formGroup.visibility == View.VISIBLE }

        activity.b.etRecoveryCode.setText("WRONGWRONGWRONG0")
        activity.b.btnRecover.performClick()
        // A code the server does not know is refused with 4091, and the form stays up.
        Screens.waitUntil(what = "the refusal") { activity.b.tvError.text.contains("4091") }
        assertEquals(View.VISIBLE, activity.b.formGroup.visibility)

        activity.b.etRecoveryCode.setText(answer.getString("recovery_code"))
        activity.b.btnRecover.performClick()
        Screens.waitUntil(what = "an activity after the recovery login") { Screens.nextStartedClass() != null }
        assertEquals(BlockingActivity::class.java.name, Screens.nextStartedClass())
        assertEquals(answer.getString("username"), PreferenceStore.getInstance(app).getAccountLabel())
        assertEquals(answer.getString("end_user_id"), PreferenceStore.getInstance(app).getAccountId())
        // Two requests: the refused code and the accepted one. After the second, the stored label
        // and id are those of the other box's account.
        assertEquals(2, s.received.count { it.path.endsWith("/auth/recovery-login") })
    }
}
