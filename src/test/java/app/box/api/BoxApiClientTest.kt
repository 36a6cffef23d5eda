package app.box.api

import app.model.PreferenceStore
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.json.JSONObject
import stubs.BoxStubServer
import stubs.StandIn

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class BoxApiClientTest {
    private lateinit var server: BoxStubServer
    private lateinit var client: BoxApiClient

    @Before
    fun setUp() {
        val context = RuntimeEnvironment.getApplication()
        server = StandIn.start(context)
        val store = PreferenceStore.getInstance(context)
        client = BoxApiClient({ ApiConfig(store.getBackendUrl(), store.getTenantSlug()) }, { null }, { null }, { null }, { "en" }, null, null)
    }

    @After
    fun tearDown() = server.close()

    @Test
    fun deviceLoginGetsTokenAndExpiredPlan() = runBlocking {
        val token = client.deviceLogin("key", JSONObject().put("device_id", "dev-1"))
        assertTrue(token.token!!.isNotBlank())
        assertEquals("expired", token.status)
        assertEquals("expired", client.fetchStatus().status)
        assertEquals(token.token, server.received("/api/box/v1/me/status").last().token)
    }

    @Test
    fun refusedCardBecomesApiExceptionAndReachesListener() = runBlocking {
        client.deviceLogin("key", JSONObject().put("device_id", "dev-2"))
        var heard: ApiException? = null
        client.updateListener = { heard = it }
        try {
            client.redeemCard("1234", "5678", "key", null)
            fail("card accepted")
        } catch (e: ApiException) {
            assertEquals(4031, e.errorCode)
            assertEquals(400, e.httpStatus)
            assertEquals(FailureKind.BUSINESS, RetryUtils.classify(e))
        }
        assertEquals(4031, heard?.errorCode)
    }

    @Test
    fun repeatedLoginsAreRateLimitedWithRetryAfter() = runBlocking {
        val device = JSONObject().put("device_id", "dev-3")
        repeat(5) { client.deviceLogin("key", device) }
        try {
            client.deviceLogin("key", device)
            fail("not limited")
        } catch (e: ApiException) {
            assertEquals(FailureKind.RATE_LIMITED, RetryUtils.classify(e))
            assertTrue(e.retryAfterMs!! in 5000L..10000L)
            assertFalse(e.cooldownMs == null)
        }
    }
}
