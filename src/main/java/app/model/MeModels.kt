package app.model

import org.json.JSONObject

/** The account as the Me page shows it (GET /me). */
data class MeInfo(
    @JvmField val userId: String,
    @JvmField val email: String?,
    @JvmField val emailVerified: Boolean,
    @JvmField val status: String?,
    @JvmField val planName: String?,
    @JvmField val expireAt: String?,
    @JvmField val recoveryCode: String?,
) {
    companion object {
        @JvmStatic
        fun fromJson(json: JSONObject) = MeInfo(
            json.optString("username").ifBlank { json.optString("id") },
            json.optString("email").takeIf { !json.isNull("email") && it.isNotBlank() },
            json.optBoolean("verified"),
            json.optString("status").takeIf { it.isNotBlank() },
            json.optString("plan_type").takeIf { it.isNotBlank() },
            json.optString("subscription_expires_at").takeIf { !json.isNull("subscription_expires_at") && it.isNotBlank() },
            json.optString("recovery_code").takeIf { !json.isNull("recovery_code") && it.isNotBlank() },
        )
    }
}
