/*
 * Checks that the config version a heartbeat announces is the one AuthContext.refresh fetches and
 * stores. After a device login against the server, DefaultInstance.beat runs once to capture the
 * announced version. refresh must then leave that version in AuthConfig.session and under
 * "config_version" in the context's preferences. It must also load the remote string checked last.
 */
package app.auth

import app.box.api.ApiConfig
import app.box.api.BoxApiClient
import app.events.DefaultInstance
import app.model.PreferenceStore
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import stubs.StandIn

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class AuthContextTest {
    @Test
    fun heartbeatVersionLeadsToTheStoredRemoteConfig() = runBlocking {
        val app = RuntimeEnvironment.getApplication()
        StandIn.start(app).use {
            val store = PreferenceStore.getInstance(app)
            val client = BoxApiClient({ ApiConfig(store.getBackendUrl(), store.getTenantSlug()) }, { null }, { null }, { null }, { "en" }, null, null)
            client.deviceLogin("key", JSONObject().put("device_id", "auth-test"))
            val auth = AuthContext(app, client, { "key" }, null, null)
            var announced: String? = null
            // Dispatchers.Unconfined runs the scope's work in the calling thread until its first
            // suspension; the last lambda captures the announced version.
            DefaultInstance(client, {}, {}, CoroutineScope(Dispatchers.Unconfined), { announced = it }).beat()
            auth.refresh()
            assertEquals(announced, AuthConfig.session.get().version)
            assertEquals(announced, auth.preferences.getString("config_version", null))
            assertEquals("This service is not offered in your region.", AuthConfig.getString("cn", ""))
        }
    }
}
