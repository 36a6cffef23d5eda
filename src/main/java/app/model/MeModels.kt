/*
 * Builds the Me page account and the referral summary from their backend JSON, mapping blank or
 * JSON-null strings to null so the screen sees only real values.
 */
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
        /**
         * userId uses username and falls back to id when username is blank or missing; each
         * optional string is kept only when it is neither JSON null nor blank.
         */
        @JvmStatic
        fun fromJson(json: JSONObject) = MeInfo(
            json.optString("username").ifBlank { json.optString("id") },
            json.optString("email").takeIf { !json.isNull("email") && it.isNotBlank() },
            json.optBoolean("verified"),
            json.optString("status").takeIf { !json.isNull("status") && it.isNotBlank() },
            json.optString("plan_type").takeIf { !json.isNull("plan_type") && it.isNotBlank() },
            json.optString("subscription_expires_at").takeIf { !json.isNull("subscription_expires_at") && it.isNotBlank() },
            json.optString("recovery_code").takeIf { !json.isNull("recovery_code") && it.isNotBlank() },
        )
    }
}

/** One device an invited account signed in with (the referral card's invited list). */
data class DeviceRecord(
    @JvmField val id: String,
    @JvmField val name: String,
    @JvmField val status: String,
    @JvmField val boundAt: String?,
)

/** The account's referral summary (GET /me/referral). */
data class ReferralInfo(
    @JvmField val code: String?,
    @JvmField val inviterCode: String?,
    @JvmField val invitedCount: Int,
    @JvmField val rewardCount: Int,
    @JvmField val rewardDays: Int,
    @JvmField val bonus: String,
    @JvmField val invitedItems: List<DeviceRecord>,
) {
    companion object {
        @JvmStatic
        fun fromJson(json: JSONObject): ReferralInfo {
            val items = json.optJSONArray("invited")
            // With no invited array the range is 0 until 0, so the map never runs and items!! is
            // never evaluated.
            val invited = (0 until (items?.length() ?: 0)).map {
                val o = items!!.getJSONObject(it)
                // A blank bound_at becomes null, and id, name and status default to empty strings.
                DeviceRecord(o.optString("id"), o.optString("name"), o.optString("status"), o.optString("bound_at").takeIf { s -> s.isNotBlank() })
            }
            // Counts default to 0 and bonus to the text "0"; code becomes null when blank, and
            // inviter_code also becomes null when it is JSON null.
            return ReferralInfo(
                json.optString("code").takeIf { it.isNotBlank() },
                json.optString("inviter_code").takeIf { !json.isNull("inviter_code") && it.isNotBlank() },
                json.optInt("invited_count"),
                json.optInt("reward_count"),
                json.optInt("reward_days"),
                json.optString("bonus", "0"),
                invited,
            )
        }
    }
}
