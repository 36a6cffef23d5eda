package app.network

import android.app.Application
import app.model.PreferenceStore
import app.player.PublicIpFetcher
import app.player.PublicIpHttp
import java.io.IOException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.Request

/**
 * Looks up the device's public IPv4 address from the public-IP address (a setting, plain-text
 * answer); non-2xx answers and bodies of 65 bytes or more are refused.
 */
class IpFetchScope(private val app: Application) {
    suspend fun lookup(): String? = withContext(Dispatchers.IO) {
        val url = PreferenceStore.getInstance(app).getPublicIpUrl()
        PublicIpHttp.client.newCall(Request.Builder().url(url).get().build()).execute().use { resp ->
            if (!resp.isSuccessful) return@use null
            val bytes = resp.body?.bytes() ?: return@use null
            if (bytes.size >= 65) return@use null
            parsePublicIpv4(String(bytes, Charsets.US_ASCII))
        }
    }

    /** What retryLoop hands each round's answer (the public IP, or null for a malformed one) and each IOException. */
    var onResult: (String?) -> Unit = {}
    var onError: (IOException) -> Unit = {}

    /** One round of retryLoop: the public-IP setting's address asked through PublicIpFetcher. */
    suspend fun fetchAction(): String? = PublicIpFetcher(0, PreferenceStore.getInstance(app).getPublicIpUrl()).fetch()

    companion object {
        @JvmStatic
        fun parsePublicIpv4(text: String): String? {
            val s = text.trim()
            val parts = s.split('.')
            if (parts.size != 4) return null
            return if (parts.all { p -> p.isNotEmpty() && p.length <= 3 && p.all(Char::isDigit) && p.toInt() <= 255 }) s else null
        }
    }
}
