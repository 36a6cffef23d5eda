package util

import app.support.AppSupport
import okhttp3.HttpUrl
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull

/** Checks on the upgrade request the download service and its launcher take. */
object AppUtils {
    /** The SHA-256 as 64 lower-case hex digits, or null when [value] is not one. */
    @JvmStatic
    fun normalizeSha256(value: String?): String? =
        value?.trim()?.lowercase()?.takeIf { it.length == 64 && it.all { c -> c in '0'..'9' || c in 'a'..'f' } }

    /** The download address when it is an HTTPS URL, else null. */
    @JvmStatic
    fun parseDownloadUrl(url: String?): HttpUrl? = url?.trim()?.toHttpUrlOrNull()?.takeIf { it.isHttps }

    /** Reports a handled error with its attributes to the crash reporter. */
    @JvmStatic
    fun recordError(error: Throwable?, event: String, attributes: Map<String, Any?>) = AppSupport.reportDiagnostic(error, event, attributes)
}
