package devicecore

import java.security.MessageDigest

/** Helpers for the identifier signals of a device profile. */
object SignalUtils {
    /** Adds the SHA-256 of the serial next to it, so the server can match it without the raw value. */
    @JvmStatic
    fun addSerialSignal(signals: MutableMap<in String, in String>, serial: String) {
        signals["device_sn_sha256"] = sha256(serial.toByteArray())
    }

    @JvmStatic
    fun sha256(bytes: ByteArray): String =
        MessageDigest.getInstance("SHA-256").digest(bytes).joinToString("") { "%02x".format(it) }
}
