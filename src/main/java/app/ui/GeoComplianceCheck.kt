package app.ui

import android.util.Log
import app.box.api.WorkMode
import app.model.GeoResponse
import app.repo.ApiRepository
import app.util.AuthConfig
import app.util.RequestRunner
import java.util.concurrent.CancellationException
import kotlinx.coroutines.delay
import org.json.JSONArray
import org.json.JSONObject

class GeoComplianceCheck(
    private val repo: ApiRepository
) {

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
