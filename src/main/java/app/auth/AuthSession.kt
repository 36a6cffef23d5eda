package app.auth

import org.json.JSONObject

/** The remote config in force: its version (the token the heartbeat compares) and its parameters. */
class AuthSession(@JvmField val version: String?, @JvmField val params: JSONObject) {
    val token: String? get() = version
}
