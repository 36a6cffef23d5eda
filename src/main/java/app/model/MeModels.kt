package app.model

import org.json.JSONObject

/** The account as the Me page shows it (GET /me). */
data class MeInfo(
    val userId: String,
    val email: String?,
    val emailVerified: Boolean,
    val status: String?,
    val planName: String?,
    val expireAt: Long?,
    val recoveryCode: String?,
) {
    companion object {
        @JvmStatic
        fun fromJson(json: JSONObject) = MeInfo(
            json.optString("username").ifBlank { json.optString("id") },
            json.optString("email").takeIf { !json.isNull("email") && it.isNotBlank() },
            json.optBoolean("verified"),
            json.optString("status").takeIf { it.isNotBlank() },
            json.optString("plan_type").takeIf { it.isNotBlank() },
            json.optLong("subscription_expires_at").takeIf { it > 0 },
            json.optString("recovery_code").takeIf { !json.isNull("recovery_code") && it.isNotBlank() },
        )
    }
}
