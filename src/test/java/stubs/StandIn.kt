package stubs

import android.content.Context
import app.model.PreferenceStore
import java.nio.file.Files

/**
 * Test helper: starts the stand-in backend on a free port of 127.0.0.1 and points the app's
 * settings at it (backend URL, tenant, failover-config prefix, public-IP address). With
 * [paidPlan] the stand-in's account gets a plan running 30 more days (a copy of stubs/data made
 * here, among the tests); otherwise the plan has expired, as in stubs/data.
 */
object StandIn {
    @JvmStatic
    @JvmOverloads
    fun start(context: Context, port: Int = 0, paidPlan: Boolean = false): BoxStubServer {
        val server = if (!paidPlan) BoxStubServer.start(port) else {
            val source = BoxStubServer.defaultDataDir()
            val copy = Files.createTempDirectory("stand-in-data")
            Files.list(source).use { files -> files.forEach { Files.copy(it, copy.resolve(it.fileName)) } }
            val account = copy.resolve("account.json")
            val until = System.currentTimeMillis() / 1000 + 30L * 86400
            Files.writeString(account, Files.readString(account)
                .replace(Regex("\"subscription_expires_at\": \\d+"), "\"subscription_expires_at\": $until"))
            BoxStubServer(port, copy)
        }
        val store = PreferenceStore.getInstance(context)
        store.prefs.edit()
            .putString(PreferenceStore.KEY_BACKEND_URL, server.baseUrl())
            .putString("tenant_slug", "demo")
            .putString(PreferenceStore.KEY_FAILOVER_CONFIG_URL, server.baseUrl() + "/failover/")
            .putString(PreferenceStore.KEY_PUBLIC_IP_URL, server.baseUrl() + "/checkip")
            .commit()
        return server
    }
}
