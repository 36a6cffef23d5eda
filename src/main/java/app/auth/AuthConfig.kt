package app.auth

import java.util.concurrent.atomic.AtomicReference
import org.json.JSONArray
import org.json.JSONObject

/**
 * The remote config parameters (stored as config_params, fetched by AuthContext) read by key:
 * geo notice "cn", help page "helppage", sharing "setshare", …
 */
object AuthConfig : (Any?) -> Any? {
    @JvmField
    val session: AtomicReference<AuthSession> = AtomicReference(AuthSession(null, JSONObject()))

    @JvmField
    val sessionRef: AtomicReference<AuthSession> = session

    /** Set by AppBootstrap: loads a config parameter through the application context. */
    @JvmField
    var loader: Function1<*, *>? = null

    /** The device-name prefix of numeric account names (remote config "device_name"). */
    @JvmStatic
    fun deviceName(): String = getString("device_name", "").trim()

    @JvmStatic
    fun formatKey(key: String): String = deviceName() + key

    @JvmField
    val formatter: (Any?) -> Any? = this

    override fun invoke(key: Any?): Any? = formatKey(key.toString())

    @JvmStatic
    fun getString(key: String, default: String): String {
        val params = session.get().params
        if (!params.has(key) || params.isNull(key)) return default
        return params.opt(key)?.toString() ?: default
    }

    @JvmStatic
    fun getJsonObject(key: String): JSONObject? = when (val v = session.get().params.opt(key)) {
        is JSONObject -> v
        is String -> runCatching { JSONObject(v) }.getOrNull()
        else -> null
    }

    @JvmStatic
    fun getJson(key: String): JSONObject? = getJsonObject(key)

    @JvmStatic
    fun getJsonArray(key: String): JSONArray? = when (val v = session.get().params.opt(key)) {
        is JSONArray -> v
        is String -> runCatching { JSONArray(v) }.getOrNull()
        else -> null
    }
}
