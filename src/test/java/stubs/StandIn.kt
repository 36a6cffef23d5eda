package stubs

import android.content.Context
import app.model.PreferenceStore

/**
 * Test helper: starts the stand-in backend on a free port of 127.0.0.1 and points the app's
 * settings at it (backend URL, tenant, failover-config prefix, public-IP address).
 */
object StandIn {
    @JvmStatic
    fun start(context: Context, port: Int = 0): BoxStubServer {
        val server = BoxStubServer.start(port)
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
