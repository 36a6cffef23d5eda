package app.network

import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import stubs.StandIn

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class IpFetchScopeTest {
    @Test
    fun publicIpComesFromTheConfiguredAddress() = runBlocking {
        val app = RuntimeEnvironment.getApplication()
        StandIn.start(app).use { server ->
            assertEquals("127.0.0.1", IpFetchScope(app).lookup())
            assertEquals(1, server.received("/checkip").size)
        }
        // 256 lies outside the 0 to 255 octet range, so the parse yields null.
        assertNull(IpFetchScope.parsePublicIpv4("256.1.1.1"))
    }
}
