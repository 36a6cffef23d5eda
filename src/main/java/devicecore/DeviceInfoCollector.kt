/*
 * Builds a DeviceProfile on the first request and returns the cached one after that. The profile
 * holds the stored device id, Build fields, the package's version and signing-certificate digest,
 * and a map of identifier signals. The session key is created once and kept in the preferences. A
 * serial or package lookup that throws is treated as absent.
 */
package devicecore

import android.annotation.SuppressLint
import android.app.Application
import android.content.pm.PackageManager
import android.os.Build
import android.provider.Settings
import app.model.DeviceBuild
import app.model.DeviceProfile
import app.model.PreferenceStore
import java.security.MessageDigest
import java.util.UUID

/**
 * The device profile sent with every login: the install's device id, model, firmware, the app's
 * package, version and signing-certificate digest, and the identifier signals (android_id, serial
 * when readable). The session key is a random per-install value kept in the preferences.
 */
class DeviceInfoCollector(private val app: Application, private val store: PreferenceStore) {
    /**
     * Volatile makes a built profile visible across threads, but the build is not locked, so
     * concurrent first calls may each build one.
     */
    @Volatile
    private var profile: DeviceProfile? = null

    fun collectDeviceInfo(): DeviceProfile = profile ?: build().also { profile = it }

    fun getSessionKey(): String =
        store.prefs.getString("session_key", null)
            ?: UUID.randomUUID().toString().also { store.prefs.edit().putString("session_key", it).apply() }

    @SuppressLint("HardwareIds")
    private fun build(): DeviceProfile {
        val signals = LinkedHashMap<String, Any?>()
        Settings.Secure.getString(app.contentResolver, Settings.Secure.ANDROID_ID)?.let { signals["android_id"] = it }
        // getSerial is wrapped because it can throw. A blank or UNKNOWN serial counts as none, so
        // neither serial signal is added.
        val serial = runCatching { Build.getSerial() }.getOrNull()?.takeIf { it.isNotBlank() && it != Build.UNKNOWN }
        if (serial != null) {
            signals["device_sn"] = serial
            SignalUtils.addSerialSignal(signals, serial)
        }
        val info = runCatching { app.packageManager.getPackageInfo(app.packageName, PackageManager.GET_SIGNATURES) }.getOrNull()
        @Suppress("DEPRECATION")
        val signature = info?.signatures?.firstOrNull()?.toByteArray()?.let { SignalUtils.sha256(it) }.orEmpty()
        @Suppress("DEPRECATION")
        val versionCode = info?.versionCode ?: 0
        // The serial source is "build.serial" only when a serial was read, and "none" otherwise.
        return DeviceProfile(
            store.getDeviceId(), Build.MODEL.orEmpty(), Build.VERSION.RELEASE.orEmpty(), getSessionKey(),
            if (serial != null) "build.serial" else "none", signals, app.packageName, versionCode,
            info?.versionName.orEmpty(), signature,
            DeviceBuild(Build.MANUFACTURER.orEmpty(), Build.BRAND.orEmpty(), Build.MODEL.orEmpty(), Build.DEVICE.orEmpty(),
                Build.PRODUCT.orEmpty(), Build.HARDWARE.orEmpty(), Build.VERSION.SDK_INT, Build.VERSION.RELEASE.orEmpty(),
                Build.FINGERPRINT.orEmpty()),
        )
    }
}
