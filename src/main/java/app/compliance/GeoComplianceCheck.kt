/*
 * Decides whether to show a region notice and loads its text. The invoke loop looks up the
 * device's country through a geo-IP lookup, spacing failed lookups with a RetryBackoff. It stops
 * at once for any country code other than CN. After a CN result it no longer looks up, and retries
 * loadNoticeConfig until that gives a config, which it stores in notice. Every pass starts by
 * checking the shown and dismissed flags, so setting either one ends the loop on its next pass.
 */
package app.compliance

import android.util.Log
import app.config.ConfigStore
import app.network.RequestPolicy
import java.util.concurrent.CancellationException
import kotlinx.coroutines.delay

class GeoComplianceCheck(private val owner: ComplianceOwner) {

    suspend operator fun invoke() {
        val backoff = RetryBackoff()
        var immediateRetry = false

        while (true) {
            if (shown.get() || dismissed.get()) return
            // Once the region has been confirmed only the notice config is polled again.
            if (!immediateRetry) {
                if (!backoff.isExpired()) {
                    delay(backoff.nextDelay(RETRY_BASE_MS))
                    continue
                }

                val result = try {
                    Result.success(fetchGeoIp(RequestPolicy.PERIODIC) { lookupGeoIp(owner) })
                } catch (e: CancellationException) {
                    throw e
                } catch (e: Exception) {
                    Result.failure(e)
                }

                result.exceptionOrNull()?.let { backoff.recordFailure(it) }
                val info = result.getOrNull()
                if (info == null) {
                    Log.w(TAG, "geoip check failed; retrying")
                    delay(backoff.nextDelay(RETRY_BASE_MS))
                    continue
                }

                // A successful lookup resets the failure count kept in the backoff.
                backoff.failures = 0
                if (!info.countryCode.equals("CN", ignoreCase = true)) return
                // Set only for CN, so every later pass skips the lookup and goes straight to the
                // config.
                immediateRetry = true
            }

            val config = loadNoticeConfig()
            if (config != null) {
                notice.set(config)
                return
            }

            // No usable config yet, so it polls again after CONFIG_RETRY_MS instead of going
            // through the backoff.
            delay(CONFIG_RETRY_MS)
        }
    }

    private fun loadNoticeConfig(): NoticeConfig? {
        val raw = ConfigStore.get(KEY_CN, "").trim()
        // A non-blank value that does not start like JSON is taken as the notice text itself, with
        // each literal backslash-n pair turned into a line break. A blank value falls through to
        // the object and array reads.
        if (raw.isNotBlank() && !raw.startsWith("{") && !raw.startsWith("[")) {
            return NoticeConfig(raw.replace("\\n", "\n"), enabled = true)
        }

        ConfigStore.getObject(KEY_CN)?.let { obj ->
            parseObject(KEY_NOTICE_SWITCH, obj)?.let { return it }
        }

        // The array path returns from the function directly: joined text that is non-blank becomes
        // an enabled notice, and blank text gives null.
        ConfigStore.getArray(KEY_CN)?.let { array ->
            joinArray(array)?.let { text ->
                return if (text.isNotBlank()) NoticeConfig(text, enabled = true) else null
            }
        }

        // Null makes invoke wait and poll again.
        return null
    }

    private companion object {
        const val TAG = "GeoComplianceNotice"
        const val KEY_CN = "cn"
        const val KEY_NOTICE_SWITCH = "on"
        const val RETRY_BASE_MS = 5000L
        const val CONFIG_RETRY_MS = 1000L
    }
}
