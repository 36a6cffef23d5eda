package app.ui

import android.util.Log
import app.box.api.WorkMode
import app.model.GeoResponse
import app.repo.ApiRepository
import app.auth.AuthConfig
import app.ui.AppExitState.backgrounded
import app.ui.AppExitState.pendingNotice
import app.ui.AppExitState.terminating
import app.util.RequestRunner
import java.util.concurrent.CancellationException
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import org.json.JSONArray
import org.json.JSONObject

/** The once-per-process geo check AppBootstrap launches: for a CN region it leaves the "cn" notice in [pendingNotice]. */
class GeoComplianceCheck(
    private val repo: ApiRepository,
    completion: Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = run()

    suspend fun run() {
        val backoff = RetryBackoff()
        var countryConfirmed = false
        while (true) {
            // Checked on every pass, so going to the background or shutting down also ends the
            // loop while it waits for the config.
            if (backgrounded.get() || terminating.get()) return

            // Once CN is confirmed, later passes only poll the config and never fetch geo again.
            if (!countryConfirmed) {
                if (!backoff.canAttempt()) {
                    delay(backoff.nextDelay(5_000L))
                    continue
                }

                val result: Result<GeoResponse> = try {
                    Result.success(RequestRunner.execute(WorkMode.PERIODIC) { repo.fetchGeo() })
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
                    delay(backoff.nextDelay(5_000L))
                    continue
                }
                backoff.failures = 0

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

/** The notice of the object form, unless its [switchKey] turns it off: the "zh" text, else the "en" one. */
private fun noticeFromJson(switchKey: String, json: JSONObject): GeoComplianceNotice? {
    if (!json.optBoolean(switchKey, true)) return null
    val zh = json.optString("zh").trim()
    if (zh.isNotEmpty()) return GeoComplianceNotice(zh.replace("\\n", "\n"), isZh = true)
    val en = json.optString("en").trim()
    return if (en.isNotEmpty()) GeoComplianceNotice(en.replace("\\n", "\n"), isZh = false) else null
}

/** The array form: its non-blank lines joined with line breaks. */
private fun joinNoticeLines(lines: JSONArray): String =
    (0 until lines.length()).map { lines.optString(it).trim() }.filter { it.isNotEmpty() }.joinToString("\n")
