/*
 * Turns backend account JSON objects into immutable Kotlin values, one data class per kind of
 * answer, each built by a static fromJson that Java callers can also use. Two private helpers read
 * a field under its first present, non-null name, so a class can accept the backend's alternative
 * key names, such as label falling back to username.
 */
package app.model

import org.json.JSONObject

// Account answers of the backend, as BoxApiClient parses them and ApiRepository reads them.

private fun JSONObject.str(vararg keys: String): String? {
    // Keys are tried in the order given, and the first one that exists and is not JSON null wins
    // even if its text is empty, so an empty label never falls through to username.
    for (key in keys) {
        if (has(key) && !isNull(key)) return optString(key)
    }
    return null
}

/**
 * optLong coerces a numeric string such as "1700" to 1700 and gives 0 for text that is not a
 * number, so a present but malformed field reads as 0 rather than null.
 */
private fun JSONObject.long(vararg keys: String): Long? {
    for (key in keys) {
        if (has(key) && !isNull(key)) return optLong(key)
    }
    return null
}

data class AccountToken(
    val token: String?,
    val label: String?,
    val accountChanged: Boolean,
    val status: String?,
    val expiresAt: Long?,
    val endUserId: String?,
    val deviceId: String?,
    val accountType: String?,
    val subscriptionExpiresAt: Long?,
    val username: String?,
    val recoveryCode: String?,
    val share: String?,
) {
    companion object {
        /**
         * account_changed reads as false when absent, and label and username can both come from
         * the username field: {"username":"a"} gives label "a" and username "a".
         */
        @JvmStatic
        fun fromJson(json: JSONObject) = AccountToken(
            json.str("token"), json.str("label", "username"), json.optBoolean("account_changed"),
            json.str("status"), json.long("expires_at"), json.str("end_user_id"), json.str("device_id"),
            json.str("account_type"), json.long("subscription_expires_at"), json.str("username"),
            json.str("recovery_code"), json.str("share"),
        )
    }
}

data class AccountSession(val token: String?, val expiry: Long?, val status: String?, val endUserId: String?) {
    companion object {
        /**
         * expiry prefers subscription_expires_at and uses expires_at only when the first key is
         * missing or JSON null.
         */
        @JvmStatic
        fun fromJson(json: JSONObject) =
            AccountSession(json.str("token"), json.long("subscription_expires_at", "expires_at"), json.str("status"), json.str("end_user_id"))
    }
}

data class AccountInfo(
    val status: String?,
    val email: String?,
    val verified: Boolean?,
    val subscriptionId: String?,
    val planType: String?,
) {
    companion object {
        /**
         * verified is null only when the key is missing; a key that is present with JSON null
         * reads as false through optBoolean.
         */
        @JvmStatic
        fun fromJson(json: JSONObject) = AccountInfo(
            json.str("status"), json.str("email"), if (json.has("verified")) json.optBoolean("verified") else null,
            json.str("subscription_id"), json.str("plan_type"),
        )
    }
}

data class RechargeResult(val token: String?, val label: String?, val account: String?) {
    companion object {
        @JvmStatic
        fun fromJson(json: JSONObject) = RechargeResult(json.str("token"), json.str("label"), json.str("account", "username"))
    }
}

data class TrialLicense(
    val token: String?,
    val label: String?,
    val expiry: Long?,
    val status: String?,
    val password: String?,
    val deviceId: String?,
    val username: String?,
    val timestamp: Long?,
) {
    companion object {
        /**
         * password prefers password_plain over password, and timestamp comes from server_time.
         */
        @JvmStatic
        fun fromJson(json: JSONObject) = TrialLicense(
            json.str("token"), json.str("label"), json.long("subscription_expires_at", "expires_at"),
            json.str("status"), json.str("password_plain", "password"), json.str("device_id"),
            json.str("username"), json.long("server_time"),
        )
    }
}

data class StatusResponse(val status: String?) {
    companion object {
        @JvmStatic
        fun fromJson(json: JSONObject) = StatusResponse(json.str("status"))
    }
}

data class GeoResponse(val countryCode: String?) {
    companion object {
        @JvmStatic
        fun fromJson(json: JSONObject) = GeoResponse(json.str("country_code", "countryCode"))
    }
}

data class DeviceItem(
    val id: String,
    val name: String,
    val detail: String,
    val isCurrent: Boolean,
    val isPrimary: Boolean,
) {
    companion object {
        /**
         * Reads with plain optString and optBoolean, so missing fields become empty strings and
         * false instead of null.
         */
        @JvmStatic
        fun fromJson(json: JSONObject) = DeviceItem(
            json.optString("id"), json.optString("name"), json.optString("detail"),
            json.optBoolean("is_current"), json.optBoolean("is_primary"),
        )
    }
}
