/*
 * Runs GeoComplianceCheck against two BoxStubServers and reads the notice it leaves in
 * AppExitState.pendingNotice. That notice and AuthConfig.session are process-wide. So runCheck
 * clears the notice and installs a session whose JSON carries the "cn" message before each run,
 * and tearDown empties both afterwards.
 */
package app.ui

import app.auth.AuthConfig
import app.auth.AuthSession
import app.box.api.ApiConfig
import app.box.api.BoxApiClient
import app.model.PreferenceStore
import app.repo.ApiRepository
import devicecore.DeviceInfoCollector
import java.nio.file.Files
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import stubs.BoxStubServer
import stubs.StandIn

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class GeoComplianceCheckTest {
    /** The config and the notice are process-wide: later tests start from none. */
    @After
    fun tearDown() {
        AuthConfig.session.set(AuthSession(null, JSONObject()))
        AppExitState.pendingNotice.set(null)
    }

    private fun runCheck(server: BoxStubServer): GeoComplianceNotice? {
        val app = RuntimeEnvironment.getApplication()
        val store = PreferenceStore.getInstance(app)
        store.prefs.edit().putString(PreferenceStore.KEY_BACKEND_URL, server.baseUrl()).commit()
        val client = BoxApiClient({ ApiConfig(store.getBackendUrl(), store.getTenantSlug()) }, { null }, { null }, { null }, { "en" }, null, null)
        AppExitState.pendingNotice.set(null)
        // The message holds a backslash and an n as two characters. The expected notice has a real
        // line break, so the check must turn that escape into a newline.
        AuthConfig.session.set(AuthSession("3", JSONObject().put("cn", "Not offered here.\\nSee help.")))
        runBlocking { GeoComplianceCheck(ApiRepository(client, store, DeviceInfoCollector(app, store)), null).invoke(CoroutineScope(Dispatchers.Unconfined)) }
        return AppExitState.pendingNotice.get()
    }

    @Test
    fun onlyACnRegionLeavesTheCnNotice() {
        val app = RuntimeEnvironment.getApplication()
        // The default data must give no notice. The copy below differs only in the account's
        // country code, changed from NZ to CN, and must give the cn notice with isZh set.
        StandIn.start(app).use { assertNull(runCheck(it)) }
        val data = Files.createTempDirectory("geo-cn")
        // The files are copied so the edit to account.json leaves the default data untouched. Port
        // 0 lets the system choose a free port.
        Files.list(BoxStubServer.defaultDataDir()).use { files -> files.forEach { Files.copy(it, data.resolve(it.fileName)) } }
        val account = data.resolve("account.json")
        Files.writeString(account, Files.readString(account).replace("\"country_code\": \"NZ\"", "\"country_code\": \"CN\""))
        BoxStubServer(0, data).use { assertEquals(GeoComplianceNotice("Not offered here.\nSee help.", isZh = true), runCheck(it)) }
    }
}
