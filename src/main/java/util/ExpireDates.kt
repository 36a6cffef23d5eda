package util

import android.content.Context
import com.dralera.client.R
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.concurrent.TimeUnit

/**
 * Days left until an expiry given as epoch seconds (10 digits), epoch milliseconds (13 digits)
 * or a local date ("yyyy-MM-dd", optionally with a time); null when the value is blank, zero or
 * unreadable. An expiry already passed gives 0.
 */
fun parseExpireDate(value: String): Int? {
    val text = value.trim()
    val epochMs = when {
        text.isEmpty() || text == "0" -> null
        Regex("^\\d{10}$").matches(text) -> text.toLong() * 1000L
        Regex("^\\d{13}$").matches(text) -> text.toLong()
        else -> listOf("yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd").firstNotNullOfOrNull { pattern ->
            runCatching { SimpleDateFormat(pattern, Locale.ROOT).apply { isLenient = false }.parse(text)?.time }.getOrNull()
        }
    } ?: return null
    val left = epochMs - System.currentTimeMillis()
    return if (left <= 0) 0 else ((left + TimeUnit.DAYS.toMillis(1) - 1) / TimeUnit.DAYS.toMillis(1)).toInt()
}

/** "N days" in the app's language, or "--" when the expiry is unknown. */
fun formatRemainingDays(context: Context, days: Int?): String =
    if (days == null) "--" else context.resources.getQuantityString(R.plurals.days_remaining, days, days)
