package app.ui

import android.util.Log
import app.auth.AuthConfig
import app.box.api.BoxApiClient
import app.model.GeoResponse
import app.repo.ApiRepository
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import org.json.JSONArray
import org.json.JSONObject

class GeoComplianceCheck(
    private val repo: ApiRepository
) : suspend (CoroutineScope) -> Unit {

    /** The container starts the check as a coroutine block; the second argument is unused. */
    constructor(repo: ApiRepository, @Suppress("UNUSED_PARAMETER") unused: Any?) : this(repo)

    override suspend fun invoke(scope: CoroutineScope) = run()

    suspend fun run() {
        val backoff = RetryState()
        var countryConfirmed = false
        while (true) {
            // Checked on every pass, so going to the background or shutting down also ends the
            // loop while it waits for the config.
            if (backgrounded.get() || terminating.get()) return

            // Once CN is confirmed, later passes only poll the config and never fetch geo again.
            if (!countryConfirmed) {
                if (!backoff.isCooldownOver()) {
                    delay(backoff.nextDelayMillis(5_000L))
                    continue
                }

                val result: Result<GeoResponse> = try {
                    Result.success((repo.api as BoxApiClient).fetchGeoCountry())
                } catch (e: CancellationException) {
                    // Rethrown so that cancelling the coroutine stops it and is not recorded as a
                    // backoff failure.
                    throw e
                } catch (e: Exception) {
                    Result.failure(e)
                }
                result.exceptionOrNull()?.let { backoff.recordFailure(it) }

                val geo = result.getOrNull()
                if (geo == null) {
                    Log.w("GeoComplianceNotice", "geoip check failed; retrying")
                    delay(backoff.nextDelayMillis(5_000L))
                    continue
                }
                backoff.failureCount = 0

                // Any code other than CN ends the check without setting a notice.
                if (!geo.countryCode.equals("CN", ignoreCase = true)) return
                countryConfirmed = true
            }

            // The "cn" config is either plain text or JSON (an object or an array of lines).
            val raw = AuthConfig.getString("cn", "").trim()
            val notice: GeoComplianceNotice? =
                if (raw.isNotBlank() && !raw.startsWith("{") && !raw.startsWith("[")) {
                    // Literal backslash-n pairs in the config become real line breaks.
                    GeoComplianceNotice(raw.replace("\\n", "\n"), isZh = true)
                } else {
                    val json: JSONObject? = AuthConfig.getJsonObject("cn")
                    // The array form is read only when no object is available.
                    json?.let { noticeFromJson("on", it) } ?: run {
                        val lines: JSONArray? = AuthConfig.getJsonArray("cn")
                        lines?.let { joinNoticeLines(it) }
                            ?.takeUnless { it.isBlank() }
                            ?.let { GeoComplianceNotice(it, isZh = true) }
                    }
                }
            if (notice != null) {
                pendingNotice.set(notice)
                return
            }

            // The notice config is not available yet; check again shortly.
            delay(1_000)
        }
    }
}

/**
 * The "cn" config as an object. Its [key] holds the notice (text or an array of lines) or a switch:
 * false means no notice, true takes the text from "text", "message" or "content".
 */
private fun noticeFromJson(key: String, json: JSONObject): GeoComplianceNotice? {
    val text = when (val value = json.opt(key)) {
        is Boolean -> if (!value) return null else listOf("text", "message", "content").map { json.optString(it) }.firstOrNull { it.isNotBlank() }.orEmpty()
        is JSONArray -> joinNoticeLines(value)
        null -> return null
        else -> value.toString()
    }
    return text.trim().takeUnless { it.isBlank() }?.let { GeoComplianceNotice(it.replace("\\n", "\n"), isZh = true) }
}

/** The non-blank lines of a JSON array, one per line. */
private fun joinNoticeLines(lines: JSONArray): String =
    (0 until lines.length()).mapNotNull { lines.optString(it).trim().takeUnless { line -> line.isBlank() } }
        .joinToString("\n")
