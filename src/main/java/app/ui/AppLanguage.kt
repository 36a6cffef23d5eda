package app.ui

import java.util.Locale

/** The app's display languages as stored under "language" in me_app_settings. */
enum class AppLanguage(@JvmField val code: String) {
    SIMPLIFIED_CHINESE("zh_CN"),
    TRADITIONAL_CHINESE("zh_TW"),
    ENGLISH("en");

    fun toLocale(): Locale = when (this) {
        SIMPLIFIED_CHINESE -> Locale.SIMPLIFIED_CHINESE
        TRADITIONAL_CHINESE -> Locale.TRADITIONAL_CHINESE
        ENGLISH -> Locale.ENGLISH
    }
}
