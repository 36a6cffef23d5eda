/*
 * Exercises BoxApiClient over HTTP against a BoxStubServer, checking the client's results and
 * errors and the requests the server recorded. setUp builds a client whose config lambda reads
 * PreferenceStore, so a test that calls setBackendUrl redirects that same client. The cases cover:
 * login and plan status; error codes and how RetryUtils.classify sorts failures; rate limiting
 * with a remembered back-off; read timeouts; failover config; recovery codes; sharing of identical
 * calls; and heartbeat retry.
 */
package app.box.api

import app.events.DefaultInstance
import app.model.PreferenceStore
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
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
        // The login's token must be the one the client then sends: the last recorded /me/status
        // request carries it.
        val token = client.deviceLogin("key", JSONObject().put("device_id", "dev-1"))
        assertTrue(token.token!!.isNotBlank())
        assertEquals("expired", token.status)
        assertEquals("expired", client.fetchStatus().status)
        assertEquals(token.token, server.received("/api/box/v1/me/status").last().token)
        // The expired plan stays in force: no play ticket.
        try {
            // The expired plan is enforced at the play ticket, which the server refuses with error
            // code 4013.
            client.requestPlayAuthorization(1001, null)
            fail("play ticket on an expired plan")
        } catch (e: ApiException) {
            assertEquals(4013, e.errorCode)
        }
    }

    @Test
    fun refusedCardBecomesApiExceptionAndReachesListener() = runBlocking {
        client.deviceLogin("key", JSONObject().put("device_id", "dev-2"))
        var heard: ApiException? = null
        // The listener is set after the login, so only errors from the card redemption below can
        // reach heard.
        client.updateListener = { heard = it }
        try {
            client.redeemCard("1234", "5678", "key", null)
            fail("card accepted")
        } catch (e: ApiException) {
            assertEquals(4031, e.errorCode)
            assertEquals(400, e.httpStatus)
            // An HTTP 400 that carries a business error code is classed BUSINESS.
            assertEquals(FailureKind.BUSINESS, RetryUtils.classify(e))
        }
        assertEquals(4031, heard?.errorCode)
    }

    /**
     * The SyncJob with WorkMode.BACKGROUND sits in the coroutine context of every call below; its
     * numeric arguments are not asserted on.
     */
    @Test
    fun repeatedLoginsAreRateLimitedWithRetryAfter() = runBlocking(SyncJob(WorkMode.BACKGROUND, null, 1_000L, 5_000L)) {
        // Background work: identical calls are not answered from the last result.
        val device = JSONObject().put("device_id", "dev-3")
        // Five logins for the same device pass; the sixth, below, must be refused as rate limited.
        repeat(5) { client.deviceLogin("key", device) }
        try {
            client.deviceLogin("key", device)
            fail("not limited")
        } catch (e: ApiException) {
            assertEquals(FailureKind.RATE_LIMITED, RetryUtils.classify(e))
            // retryAfterMs must fall between 5000 and 10000 ms, and a cooldown must be set too.
            assertTrue(e.retryAfterMs!! in 5000L..10000L)
            assertFalse(e.cooldownMs == null)
        }
        // The deadline is remembered: the next call fails at once without reaching the server.
        val sent = server.received("/api/box/v1/auth/device-login").size
        try {
            client.deviceLogin("key", device)
            fail("backoff not remembered")
        } catch (e: ApiException) {
            assertEquals(FailureKind.RATE_LIMITED, RetryUtils.classify(e))
        }
        assertEquals(sent, server.received("/api/box/v1/auth/device-login").size)
    }

    @Test
    fun silentBackendTimesOutAsTransient() = runBlocking {
        // A loopback socket with backlog 1 that never accepts: the connection can open, but no
        // response ever comes, so the call ends on the 300 ms read timeout.
        java.net.ServerSocket(0, 1, java.net.InetAddress.getLoopbackAddress()).use { silent ->
            val store = PreferenceStore.getInstance(RuntimeEnvironment.getApplication())
            store.setBackendUrl("http://127.0.0.1:" + silent.localPort)
            // The client's OkHttpClient is swapped for a copy with a 300 ms read timeout, so the
            // test ends quickly.
            client.http = client.http.newBuilder().readTimeout(300, java.util.concurrent.TimeUnit.MILLISECONDS).build()
            try {
                client.fetchStatus()
                fail("no timeout")
            } catch (e: java.io.IOException) {
                // The timeout surfaces as an IOException, not an ApiException, and is classed
                // TRANSIENT.
                assertEquals(FailureKind.TRANSIENT, RetryUtils.classify(e))
            }
        }
    }

    @Test
    fun failoverConfigMovesTheBackend() {
        var payload: ChannelFailoverPayload? = null
        val store = PreferenceStore.getInstance(RuntimeEnvironment.getApplication())
        // The sixth argument receives the failover payload; here it only captures it.
        val failing = BoxApiClient({ ApiConfig(store.getBackendUrl(), store.getTenantSlug()) }, { null }, { null }, { null }, { "en" },
            { p -> payload = p }, null)
        // Reads /failover/sampletv.json from the server once and hands the parsed backend URL and
        // tenant to the callback.
        BoxApiClient.refreshFailoverConfig(failing, "sampletv.json")
        assertEquals(server.baseUrl(), payload?.backendUrl)
        assertEquals("demo", payload?.tenantSlug)
        assertEquals(1, server.received("/failover/sampletv.json").size)
    }

    @Test
    fun recoveryCodeLogsAnotherDeviceIntoTheSameAccount() = runBlocking {
        val first = client.deviceLogin("key", JSONObject().put("device_id", "dev-4"))
        // The first login's recovery code, used with a second device id, must land on the same end
        // user.
        val again = client.recoverByCode(first.recoveryCode!!, JSONObject().put("device_id", "dev-5"), null, false)
        assertEquals(first.endUserId, again.endUserId)
        try {
            // An unknown code is refused with 4091, here with no device info passed.
            client.recoverByCode("WRONGWRONGWRONG0", null, null, false)
            fail("unknown recovery code accepted")
        } catch (e: ApiException) {
            assertEquals(4091, e.errorCode)
        }
    }

    @Test
    fun identicalConcurrentCallsShareOneRequest() = runBlocking {
        client.deviceLogin("key", JSONObject().put("device_id", "dev-6"))
        // Both async calls are started on runBlocking's single thread before either is awaited,
        // and the server must see one request for the pair.
        val first = async { client.fetchStatus() }
        val second = async { client.fetchStatus() }
        assertEquals(first.await().status, second.await().status)
        // A user's retry right after the answer (within 2 s) gets the same answer.
        client.fetchStatus()
        assertEquals(1, server.received("/api/box/v1/me/status").size)
    }

    @Test
    fun aReadRefusedBeforeTheSignInIsAskedAgainAfterIt() = runBlocking {
        // The splash's account read, before any session: refused.
        try {
            // Before any login, the account read is refused with 4010.
            client.fetchAccountInfo()
            fail("account without a session")
        } catch (e: ApiException) {
            assertEquals(4010, e.errorCode)
        }
        // Signed in within 2 s: the same read names the new session and is sent again.
        client.deviceLogin("key", JSONObject().put("device_id", "dev-8"))
        client.fetchAccountInfo()
        // A count of two shows that the refused read was not reused once a session existed.
        assertEquals(2, server.received("/api/box/v1/me").size)
    }

    @Test
    fun heartbeatRetriesWithBackoffUntilTheBackendAnswers() {
        runBlocking { client.deviceLogin("key", JSONObject().put("device_id", "dev-7")) }
        val store = PreferenceStore.getInstance(RuntimeEnvironment.getApplication())
        // Binds a free port and closes it at once, leaving an address where connections are
        // refused.
        val down = java.net.ServerSocket(0, 1, java.net.InetAddress.getLoopbackAddress()).use { it.localPort }
        store.setBackendUrl("http://127.0.0.1:$down")
        var version: String? = null
        val beats = DefaultInstance(client, {}, {}, CoroutineScope(Dispatchers.IO), { version = it })
        // resume starts beats on Dispatchers.IO, and the first one goes to the refused port.
        beats.resume()
        // The first beat is refused; the backend comes back before the back-off ends.
        Thread.sleep(300)
        // Pointing the store back at the server during the back-off lets the retry reach it.
        store.setBackendUrl(server.baseUrl())
        val until = System.currentTimeMillis() + 30_000
        // Polls up to 30 s for the version callback; pause then stops further beats before the
        // counts are read.
        while (version == null && System.currentTimeMillis() < until) Thread.sleep(20)
        beats.pause()
        assertEquals("3", version)
        // The refused beat never reached the server, so only the successful retry is recorded.
        assertEquals(1, server.received("/api/box/v1/heartbeat").size)
    }
}
