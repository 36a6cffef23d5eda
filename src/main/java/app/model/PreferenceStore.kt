/*
 * Reads and writes account, session and backend settings in one private SharedPreferences file,
 * shared through a lazily created process-wide instance. Each getter reads a key with a fixed
 * default, and each setter writes with apply, so the value changes in memory at once and reaches
 * disk later. Several getters are aliases that read the same key. clear removes only session and
 * account values.
 */
package app.model

import android.content.Context
import android.content.SharedPreferences
import java.util.UUID

/**
 * The app's account and backend settings, kept in one SharedPreferences file. The backend URL, the
 * failover-config prefix and the public-IP address are settings, so a test or the README's start
 * command points them at the stand-in.
 */
class PreferenceStore(context: Context) {
    /**
     * Holding the application context keeps the shared instance from retaining an activity.
     */
    @JvmField
    val prefs: SharedPreferences = context.applicationContext
        .getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)

    companion object {
        const val PREFS_NAME = "box_prefs"
        const val KEY_BACKEND_URL = "backend_url"
        const val KEY_FAILOVER_CONFIG_URL = "failover_config_url"
        const val KEY_PUBLIC_IP_URL = "public_ip_url"
        const val DEFAULT_FAILOVER_CONFIG_URL = "https://failover-config.example/channels/"
        const val DEFAULT_PUBLIC_IP_URL = "https://checkip.amazonaws.com"

        @Volatile
        @JvmStatic
        var instance: PreferenceStore? = null

        // Double-checked locking: the first caller creates the store, and the context passed by
        // any later call is ignored.
        @JvmStatic
        fun getInstance(context: Context): PreferenceStore =
            instance ?: synchronized(this) {
                instance ?: PreferenceStore(context).also { instance = it }
            }
    }

    private fun str(key: String): String? = prefs.getString(key, null)

    /**
     * Writing null through putString removes the key, so a later str call returns null and the
     * defaulting getters fall back.
     */
    private fun put(key: String, value: String?) {
        prefs.edit().putString(key, value).apply()
    }

    fun getBackendUrl(): String = str(KEY_BACKEND_URL).orEmpty()
    fun setBackendUrl(url: String?) = put(KEY_BACKEND_URL, url)
    /**
     * Unset keys fall back to the built-in defaults, but an empty string that was stored
     * explicitly is returned as it is.
     */
    fun getFailoverConfigUrl(): String = str(KEY_FAILOVER_CONFIG_URL) ?: DEFAULT_FAILOVER_CONFIG_URL
    fun getPublicIpUrl(): String = str(KEY_PUBLIC_IP_URL) ?: DEFAULT_PUBLIC_IP_URL
    fun getTenantSlug(): String = str("tenant_slug").orEmpty()
    fun getAppApiKey(): String = str("app_api_key").orEmpty()
    fun getAppKey(): String = getAppApiKey()
    fun getActivationCode(): String? = str("activation_code")
    fun getSourceUrl(): String = str("source_url").orEmpty()
    fun setInstanceKey(key: String?) = put("instance_key", key)

    fun getToken(): String? = str("access_token")
    fun setToken(token: String?) = put("access_token", token)
    fun setAccessToken(token: String?) = setToken(token)
    fun getAccountLabel(): String? = str("account_label")
    fun setAccountLabel(label: String?) = put("account_label", label)
    /**
     * getLoginName and getUsername both read the account_label key that setAccountLabel writes.
     */
    fun getLoginName(): String? = str("account_label")
    fun getUsername(): String? = str("account_label")
    fun getPassword(): String? = str("password")
    fun setPassword(password: String?) = put("password", password)
    fun getExpiry(): Long = prefs.getLong("expiry", 0L)
    /**
     * 0 stands for no expiry on both sides: a null input is stored as 0, and an unset key reads as
     * 0.
     */
    fun setExpiry(expiry: Long?) = prefs.edit().putLong("expiry", expiry ?: 0L).apply()
    fun getStatus(): String? = str("status")
    fun setStatus(status: String?) = put("status", status)
    fun getEmail(): String? = str("email")
    fun setEmail(email: String?) = put("email", email)
    fun getVerified(): Boolean = prefs.getBoolean("verified", false)
    /**
     * Only true stores true; null and false both store false.
     */
    fun setVerified(verified: Boolean?) = prefs.edit().putBoolean("verified", verified == true).apply()
    fun getRecoveryCode(): String? = str("recovery_code")
    fun getProfileId(): String? = str("profile_id")
    fun getAccountId(): String? = str("account_id")
    fun setAccountId(id: String?) = put("account_id", id)
    fun setDeviceOnlyFlag(flag: Boolean) = prefs.edit().putBoolean("device_only", flag).apply()
    fun setCachedAccountMissing(missing: Boolean) = prefs.edit().putBoolean("cached_account_missing", missing).apply()

    /** Upgrade snooze: the version the user put off and when. */
    fun setVersion(version: Long) = prefs.edit().putLong("snooze_version", version).apply()
    fun setTime(time: Long) = prefs.edit().putLong("snooze_time", time).apply()

    /**
     * The first read creates a random UUID and stores it, so later reads and getInstallId return
     * the same id until the key is removed.
     */
    fun getDeviceId(): String = str("device_id") ?: UUID.randomUUID().toString().also { put("device_id", it) }
    fun getMac(): String = str("mac").orEmpty()
    fun getCpuSerial(): String = str("cpu_serial").orEmpty()
    fun getInstallId(): String = getDeviceId()

    /** Drops the session and account values; backend settings stay. */
    fun clear() {
        // device_id, the snooze values, device_only, cached_account_missing and profile_id are not
        // removed, so the device keeps its id across a clear.
        prefs.edit()
            .remove("access_token").remove("account_label").remove("password").remove("expiry")
            .remove("status").remove("email").remove("verified").remove("recovery_code")
            .remove("instance_key").remove("account_id")
            .apply()
    }
}
