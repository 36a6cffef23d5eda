/*
 * Robolectric tests of the splash LoginActivity and of the Love69UnlockActivity start-up gate,
 * each run against a fresh stub server. setUp empties the shared preferences before starting the
 * server, so every test starts with no token or credentials unless it stores them. The splash test
 * follows start-up through to the hand-over to ItvLoginActivity and checks which endpoints the
 * start-up checks called. The stale-session test checks the extra passed at hand-over. The unlock
 * test types passwords key by key and checks the gate held by ClientApp.
 */
package com.dralera.client.ui.login

import android.view.KeyEvent
import android.view.View
import app.di.AppContainer
import app.di.api
import app.di.apiRepository
import app.model.PreferenceStore
import com.dralera.client.ClientApp
import com.dralera.client.R
import com.dralera.client.ui.itv.HomeKeys
import kotlinx.coroutines.runBlocking
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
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
class LoginActivityTest {
    /**
     * Set in setUp before each test, so tearDown can close it without a null check.
     */
    private lateinit var server: BoxStubServer

    @Before
    fun setUp() {
        Screens.clearStore()
        server = StandIn.start(RuntimeEnvironment.getApplication())
    }

    @After
    fun tearDown() = server.close()

    @Test
    fun launchShowsSplashRunsStartupChecksAndHandsOverToTheLoginScreen() {
        val activity = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        // Right after setup the splash is shown and the form hidden; the hand-over comes only
        // after the start-up checks finish.
        assertEquals(View.VISIBLE, activity.b.splashGroup.visibility)
        assertEquals(View.GONE, activity.b.formGroup.visibility)

        Screens.waitUntil(what = "hand-over to ItvLoginActivity") { Screens.nextStartedClass() != null }
        assertEquals(ItvLoginActivity::class.java.name, Screens.nextStartedClass())
        // At hand-over the progress bar must read 100 and the status must show the signing-in
        // text.
        assertEquals(100, activity.b.progressBar.progress)
        assertEquals(activity.getString(R.string.login_splash_signing_in), activity.b.tvStatus.text.toString())
        assertTrue(activity.isFinishing)
        // The startup checks asked the stand-in for the plans and the VOD sections.
        assertTrue(server.received.any { it.path.endsWith("/pay/products") })
        assertTrue(server.received.any { it.path.contains("/vod/") })
    }

    @Test
    fun aSessionTheBackendNoLongerKnowsIsNotTakenForAnExpiredPlan() {
        // Stored before the activity is built, so the start-up status check sends this token.
        PreferenceStore.getInstance(RuntimeEnvironment.getApplication()).setToken("stale-token")
        Robolectric.buildActivity(LoginActivity::class.java).setup()
        Screens.waitUntil(what = "hand-over to ItvLoginActivity") { Screens.nextStartedClass() != null }
        // The stand-in knows no session for this start: it refuses the status with 4010, not 4013 (an expired plan).
        assertTrue(server.received.any { it.path.endsWith("/me/status") })
        // Defaulting to true means a missing extra also fails: the hand-over intent must carry the
        // extra, set to false.
        assertFalse(Screens.nextStarted()!!.getBooleanExtra(ItvLoginActivity.EXTRA_SUBSCRIPTION_EXPIRED, true))
    }

    @Test
    fun love69UnlockOpensTheStartupGateOnlyWithTheAccountsPassword() {
        val app = RuntimeEnvironment.getApplication()
        // An account signed in with its password, which sign-in stores.
        val account = JSONObject(runBlocking { AppContainer.get(app).api.request("POST", "/api/box/v1/auth/device-login",
            JSONObject().put("device", JSONObject().put("device_id", "love69-box"))) })
        val password = account.getString("password_plain")
        runBlocking { AppContainer.get(app).apiRepository.signInWithAccount(account.getString("username"), password, "test-box", "14") }
        val controller = Robolectric.buildActivity(Love69UnlockActivity::class.java).setup()
        // Gives the activity window focus, as a shown screen has, before keys are pressed on it.
        controller.windowFocusChanged(true)
        val unlock = controller.get()
        // The gate lives on the application object, so its unlocked flag is visible to the test.
        val gate = (app as ClientApp).love69StartupAccess

        // "0000" is not the account's password: the wrong-password text shows, the gate stays shut
        // and nothing starts.
        type(unlock, "0000")
        HomeKeys.press(unlock, KeyEvent.KEYCODE_ENTER)
        assertEquals(unlock.getString(R.string.love69_unlock_wrong), unlock.errorText.text.toString())
        assertFalse(gate.unlocked)
        assertEquals(null, Screens.nextStarted())

        // The stored account's plain password opens the gate, starts LoginActivity and finishes
        // the unlock screen.
        type(unlock, password)
        HomeKeys.press(unlock, KeyEvent.KEYCODE_ENTER)
        assertTrue(gate.unlocked)
        assertEquals(LoginActivity::class.java.name, Screens.nextStartedClass())
        assertTrue(unlock.isFinishing)
    }

    /** Types [text] (digits and lower-case letters) with the remote's and keyboard's keys. */
    private fun type(activity: android.app.Activity, text: String) = text.forEach {
        // Relies on KEYCODE_0 to KEYCODE_9 and KEYCODE_A to KEYCODE_Z each being consecutive; for
        // example, '7' maps to KEYCODE_0 + 7 and 'c' to KEYCODE_A + 2. Upper-case letters and
        // other characters fall outside these ranges and give wrong key codes.
        HomeKeys.press(activity, if (it.isDigit()) KeyEvent.KEYCODE_0 + (it - '0') else KeyEvent.KEYCODE_A + (it - 'a'))
    }
}
