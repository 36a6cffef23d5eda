/*
 * Reads one value from the JSON parameters kept in private preferences, parsing the stored string
 * anew on each call.
 */
package app.callbacks

import android.app.Application
import android.content.Context

/** Kind 1: reads a stored remote-config parameter by key (AuthConfig.loader). */
class ContextFunction(private val kind: Int, private val app: Application) : (Any?) -> Any? {
    /**
     * Null if nothing is stored, the JSON is malformed or the key is absent.
     */
    override fun invoke(key: Any?): Any? =
        app.getSharedPreferences("auth_config", Context.MODE_PRIVATE).getString("config_params", null)
            ?.let { runCatching { org.json.JSONObject(it).opt(key.toString()) }.getOrNull() }
}
