/*
 * Runs ApiRepository against a local BoxStubServer under Robolectric and checks each call in two
 * ways: by its result or the ApiException code it throws, and by the requests the server recorded.
 * setUp starts the server before it builds the client. The client's config lambda reads the
 * backend URL and tenant slug from PreferenceStore on each call, so it picks up the values
 * StandIn.start left there. tearDown closes the server after every test.
 */
package app.repo

import app.box.api.ApiConfig
import app.box.api.ApiException
import app.box.api.BoxApiClient
import app.model.PreferenceStore
import devicecore.DeviceInfoCollector
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import stubs.BoxStubServer
import stubs.StandIn

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class ApiRepositoryTest {
    private lateinit var server: BoxStubServer
    private lateinit var store: PreferenceStore
    private lateinit var repo: ApiRepository

    @Before
    fun setUp() {
        val app = RuntimeEnvironment.getApplication()
        server = StandIn.start(app)
        store = PreferenceStore.getInstance(app)
        val client = BoxApiClient({ ApiConfig(store.getBackendUrl(), store.getTenantSlug()) }, { null }, { null }, { null }, { "en" }, null, null)
        repo = ApiRepository(client, store, DeviceInfoCollector(app, store))
    }

    @After
    fun tearDown() = server.close()

    @Test
    fun deviceLoginStoresTokenAndTheExpiredPlanStaysInForce() = runBlocking {
        // Even with empty arguments a token comes back here. It must match the stored token, and
        // the single device-login request must have sent the store's device id inside its device
        // object.
        val token = repo.submitVerification("", "")
        assertEquals(token.token, store.getToken())
        val device = server.received("/api/box/v1/auth/device-login").single().body["device"] as Map<*, *>
        assertEquals(store.getDeviceId(), device["device_id"])
        // The account is expired, and that status must reach the store as well, yet the device
        // list still syncs with one entry.
        assertEquals("expired", repo.fetchProfile().status)
        assertEquals("expired", store.getStatus())
        assertEquals(1, repo.syncDevices().size)
        // Redeeming a card must be refused with 4031. The token check after the refusal shows that
        // it leaves the stored login in place.
        try {
            repo.redeemCard("1111", "2222", "", "")
            fail("card accepted on an expired account")
        } catch (e: ApiException) {
            assertEquals(4031, e.errorCode)
        }
        assertTrue(store.getToken() == token.token)
    }

    @Test
    fun accountLoginRefusedCodesDeviceRemovalReportsAndLogout() = runBlocking {
        repo.submitVerification("", "")
        val device = server.received("/api/box/v1/auth/device-login").single().body["device"] as Map<*, *>
        val username = store.getAccountLabel()!!
        // The password the device login named signs the same account in by account and password.
        val password = org.json.JSONObject(client().request("POST", "/api/box/v1/auth/device-login",
            org.json.JSONObject().put("device", org.json.JSONObject(device)))).getString("password_plain")
        repo.signInWithAccount(username, password, "box", "1")
        assertEquals(password, store.getPassword())
        // Each call must be refused with its own code. Removal by an unknown id fails, while
        // removal by the store's own device id succeeds and leaves the synced list empty.
        refused(4111) { repo.verifyTrialCode("TRIAL", "box", "1", emailCode = null) }
        refused(4021) { repo.bindEmail("a@b.c", "000000") }
        refused(4041) { repo.removeDevice("no-such-device") }
        repo.removeDevice(store.getDeviceId())
        assertEquals(0, repo.syncDevices().size)
        repo.sendUpgradeReport("notified", 2026112900, "force")
        repo.sendDiagnostics(mapOf("model" to "box"), mapOf("ip" to "127.0.0.1"))
        assertEquals("notified", server.received("/api/box/v1/upgrade/report").single().body["event"])
        assertEquals(1, server.received("/api/box/v1/diagnostics").size)

        // Read before logout, because logout must clear the stored token while its request still
        // carries it.
        val token = store.getToken()
        repo.logout()
        assertEquals(null, store.getToken())
        assertEquals(token, server.received("/api/box/v1/auth/logout").single().token)
    }

    private fun client() = repo.api as BoxApiClient

    /**
     * Passes only on an ApiException with exactly this code. If the call returns, fail throws an
     * AssertionError, which this catch does not take, so the test fails.
     */
    private suspend fun refused(code: Int, call: suspend () -> Any?) {
        try {
            call()
            fail("accepted")
        } catch (e: ApiException) {
            assertEquals(code, e.errorCode)
        }
    }
}
