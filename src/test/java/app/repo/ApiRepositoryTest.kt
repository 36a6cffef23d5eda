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
        val token = repo.submitVerification("", "")
        assertEquals(token.token, store.getToken())
        val device = server.received("/api/box/v1/auth/device-login").single().body["device"] as Map<*, *>
        assertEquals(store.getDeviceId(), device["device_id"])
        assertEquals("expired", repo.fetchProfile().status)
        assertEquals("expired", store.getStatus())
        assertEquals(1, repo.syncDevices().size)
        try {
            repo.redeemCard("1111", "2222", "", "")
            fail("card accepted on an expired account")
        } catch (e: ApiException) {
            assertEquals(4031, e.errorCode)
        }
        assertTrue(store.getToken() == token.token)
    }
}
