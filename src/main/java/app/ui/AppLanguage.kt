/*
 * Pairs each of the three display languages with a code string and a label resource. toLocale maps
 * each one to the matching java.util.Locale constant, such as TRADITIONAL_CHINESE to
 * Locale.TRADITIONAL_CHINESE.
 */
package app.ui

import java.util.Locale

/** The app's display languages as stored under "language" in me_app_settings. */
enum class AppLanguage(@JvmField val code: String, @JvmField val labelRes: Int) {
    SIMPLIFIED_CHINESE("zh_CN", com.dralera.client.R.string.language_simplified_chinese),
    TRADITIONAL_CHINESE("zh_TW", com.dralera.client.R.string.language_traditional_chinese),
    ENGLISH("en", com.dralera.client.R.string.language_english);

    fun toLocale(): Locale = when (this) {
        SIMPLIFIED_CHINESE -> Locale.SIMPLIFIED_CHINESE
        TRADITIONAL_CHINESE -> Locale.TRADITIONAL_CHINESE
        ENGLISH -> Locale.ENGLISH
    }
}
