package stubs

import android.content.Context
import app.model.PreferenceStore
import java.nio.file.Files

/**
 * Test helper: starts the stand-in backend on a free port of 127.0.0.1 and points the app's
 * settings at it (backend URL, tenant, failover-config prefix, public-IP address). With
 * [paidPlan] the stand-in's account gets a plan running 30 more days (a copy of stubs/data made
 * here, among the tests); otherwise the plan has expired, as in stubs/data. With [newerVersion]
 * the upgrade check offers a newer optional build.
 */
object StandIn {
    @JvmStatic
    @JvmOverloads
    fun start(context: Context, port: Int = 0, paidPlan: Boolean = false, newerVersion: Boolean = false): BoxStubServer {
        var server = if (!paidPlan) BoxStubServer.start(port) else {
            val source = BoxStubServer.defaultDataDir()
            val copy = Files.createTempDirectory("stand-in-data")
            Files.list(source).use { files -> files.forEach { Files.copy(it, copy.resolve(it.fileName)) } }
            val account = copy.resolve("account.json")
            val until = System.currentTimeMillis() / 1000 + 30L * 86400
            Files.writeString(account, Files.readString(account)
                .replace(Regex("\"subscription_expires_at\": \\d+"), "\"subscription_expires_at\": $until"))
            BoxStubServer(port, copy)
        }
        if (newerVersion) server = offerANewerVersion(server)
        val store = PreferenceStore.getInstance(context)
        store.prefs.edit()
            .putString(PreferenceStore.KEY_BACKEND_URL, server.baseUrl())
            .putString("tenant_slug", "demo")
            .putString(PreferenceStore.KEY_FAILOVER_CONFIG_URL, server.baseUrl() + "/failover/")
            .putString(PreferenceStore.KEY_PUBLIC_IP_URL, server.baseUrl() + "/checkip")
            .commit()
        return server
    }

    /**
     * The stand-in's data (a copy), with a newer optional build (6.2.0) on offer; the server starts
     * again on its port. The build's address is an https one, the only kind the downloader takes;
     * no test runs the download service that would fetch it.
     */
    @JvmStatic
    fun offerANewerVersion(server: BoxStubServer): BoxStubServer = restartWithAccount(server) { account ->
        account.replace(Regex("\"upgrade\": \\{[^}]*\\}"),
            "\"upgrade\": {\"latest_apk_version\": \"6.2.0\", \"latest_apk_version_code\": 2026122000, " +
                "\"apk_download_url\": \"${server.baseUrl().replace("http://", "https://")}/apk/client.apk\", \"apk_sha256\": \"${"ab".repeat(32)}\", " +
                "\"release_notes\": \"Faster start.\", \"force_upgrade\": false}")
    }

    /** The stand-in's data (a copy), whose config shares the login by [setshare] (a JSON object); the server starts again on its port. */
    @JvmStatic
    fun shareTheLogin(server: BoxStubServer, setshare: String): BoxStubServer = restartWithAccount(server) { account ->
        account.replace("\"setshare\": {\"enabled\": false}", "\"setshare\": $setshare")
    }

    private fun restartWithAccount(server: BoxStubServer, edit: (String) -> String): BoxStubServer {
        val copy = Files.createTempDirectory("stand-in-data")
        Files.list(BoxStubServer.defaultDataDir()).use { files -> files.forEach { Files.copy(it, copy.resolve(it.fileName)) } }
        val account = copy.resolve("account.json")
        Files.writeString(account, edit(Files.readString(account)))
        val port = server.port()
        server.close()
        return BoxStubServer(port, copy)
    }
}
