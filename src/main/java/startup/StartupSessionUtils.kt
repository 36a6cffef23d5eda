/*
 * Supports the startup session check. waitForNetwork suspends until an internet-capable network
 * appears or a timeout passes. fetchSessionState maps the session fetch, or its error, to
 * ValidSession, BlockedSession or RetrySession, and rethrows cancellation.
 */
package startup

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import android.os.Build
import api.ApiException
import app.startup.AppContainer
import callbacks.DeferredNetworkCallback
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.delay
import kotlinx.coroutines.withTimeoutOrNull
import session.BlockReason
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone
import java.util.concurrent.CancellationException
import java.util.regex.Pattern

object StartupSessionUtils {

    /**
     * Without a connectivity service, or below Lollipop, it sleeps the whole timeout. Otherwise,
     * after the wait it pauses a further 2 s.
     */
    suspend fun waitForNetwork(context: Context, timeoutMs: Long) {
        val connectivity = context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
        if (connectivity == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            delay(timeoutMs)
            return
        }
        val deferred = CompletableDeferred<Unit>()
        val callback = DeferredNetworkCallback(1, deferred)
        val registered = runCatching {
            val request = NetworkRequest.Builder().addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET).build()
            connectivity.registerNetworkCallback(request, callback)
        }.isSuccess
        try {
            // If registration threw, it falls back to a plain delay. The finally block unregisters
            // the callback even when the wait is cancelled.
            if (registered) withTimeoutOrNull(timeoutMs) { deferred.await() }
            else delay(timeoutMs)
        } finally {
            if (registered) runCatching { connectivity.unregisterNetworkCallback(callback) }
        }
        delay(2_000L)
    }

    suspend fun fetchSessionState(appContainer: AppContainer): SessionState {
        return try {
            val session = appContainer.syncManager.fetchSessionBody()
            // A blank or unparsable expiresAt counts as not expired.
            if (isExpired(session.expiresAt)) BlockedSession(BlockReason.EXPIRED) else ValidSession
        } catch (e: CancellationException) {
            throw e
        } catch (e: ApiException) {
            val mapped = when (e.code) {
                4013 -> BlockReason.EXPIRED
                4012 -> BlockReason.SUSPENDED
                4015, 4011, 4017, 4018 -> BlockReason.KICKED
                else -> null
            }
            // A retryable error with code 4012 gives BlockedSession(SUSPENDED). A retryable code
            // 4000 with status 400 counts as valid. A status of 503, or a non-retryable error,
            // leads to a retry.
            if (mapped != null && e.retryable) BlockedSession(mapped)
            else if (e.retryable && e.code != null && e.statusCode < 500) ValidSession
            else RetrySession
        } catch (_: Exception) {
            RetrySession
        }
    }

    // Accepts epoch seconds, epoch milliseconds, local date-times or offset date-times.
    private fun isExpired(value: String?): Boolean {
        val raw = value?.trim().orEmpty()
        if (raw.isBlank()) return false
        // Ten digits are read as epoch seconds, so 1234567890 becomes 1234567890000 ms. Thirteen
        // digits are compared as milliseconds directly.
        if (Pattern.compile("^\\d{10}$").matcher(raw).matches()) return (raw.toLongOrNull()?.times(1000L)) != null && raw.toLongOrNull()!!.times(1000L) <= System.currentTimeMillis()
        if (Pattern.compile("^\\d{13}$").matcher(raw).matches()) return (raw.toLongOrNull()) != null && raw.toLongOrNull()!! <= System.currentTimeMillis()
        val localFormats = listOf("yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd'T'HH:mm:ss", "yyyy-MM-dd'T'HH:mm")
        // Local formats are tried first, in the device time zone. Non-lenient parsing rejects
        // out-of-range fields.
        val epoch = localFormats.firstNotNullOfOrNull { pattern -> parseDate(raw, pattern, TimeZone.getDefault()) }
            ?: run {
                // Removes the colon from a trailing offset, so +05:30 becomes +0530, the form the
                // Z letter parses. The set drops the duplicate when nothing changed.
                val candidates = linkedSetOf(raw, raw.replace(Pattern.compile("([+-]\\d{2}):(\\d{2})$").pattern().toRegex(), "$1$2"))
                if (raw.endsWith("Z")) candidates += raw.removeSuffix("Z") + "+0000"
                candidates.firstNotNullOfOrNull { candidate ->
                    listOf("yyyy-MM-dd'T'HH:mm:ss.SSSZ", "yyyy-MM-dd'T'HH:mm:ssZ", "yyyy-MM-dd'T'HH:mmZ")
                        .firstNotNullOfOrNull { pattern -> parseDate(candidate, pattern, TimeZone.getTimeZone("UTC")) }
                }
            }
        return epoch != null && epoch <= System.currentTimeMillis()
    }

    /**
     * Any parse exception yields null, so the next pattern is tried.
     */
    private fun parseDate(value: String, pattern: String, timeZone: TimeZone): Long? = runCatching {
        SimpleDateFormat(pattern, Locale.US).apply { isLenient = false; this.timeZone = timeZone }.parse(value)?.time
    }.getOrNull()
}
