package prefs

/**
 * Process-wide display preferences read by the home grid. Nothing in the app sets
 * [reduceEffects] yet, so tiles keep their full effects.
 */
class AppPreferences private constructor() {
    @JvmField
    var reduceEffects: Boolean = false

    companion object {
        private val INSTANCE = AppPreferences()

        @JvmStatic
        fun getInstance(): AppPreferences = INSTANCE
    }
}
