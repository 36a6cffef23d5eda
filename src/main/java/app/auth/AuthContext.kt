package app.auth

import android.app.Application
import android.content.Context
import android.content.SharedPreferences
import app.box.api.BoxApiClient
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.coroutineScope
import org.json.JSONObject

/**
 * Keeps the remote config: fetches it from the backend, stores config_version and config_params
 * and puts the new AuthSession in AuthConfig, then runs [onApplied].
 */
class AuthContext(
    app: Application,
    private val client: BoxApiClient,
    private val appKeyProvider: () -> Any?,
    @JvmField val scope: CoroutineScope?,
    private val onApplied: (suspend (CoroutineScope) -> Unit)?,
) {
    @JvmField
    val preferences: SharedPreferences = app.getSharedPreferences("auth_config", Context.MODE_PRIVATE)

    @JvmField
    val prefs: SharedPreferences = preferences

    /** Fetches the config when the server has another version than the one in force. */
    suspend fun refresh() {
        val current = AuthConfig.session.get().version
        val config = client.fetchConfig(appKeyProvider()?.toString(), current)
        val version = config.optString("version").ifBlank { null } ?: return
        if (version == current) return
        val params = config.optJSONObject("params") ?: JSONObject()
        preferences.edit().putString("config_version", version).putString("config_params", params.toString()).apply()
        AuthConfig.session.set(AuthSession(version, params))
        onApplied?.let { action -> coroutineScope { action(this) } }
    }

    suspend fun ensureReady() {
        if (AuthConfig.session.get().version == null) refresh()
    }
}
