package config

/** Switches of this build that screens read at run time. */
class AppConfig private constructor(
    /** The expired screen offers "login again" beside renewal. */
    val reloginEnabled: Boolean,
) {
    companion object {
        private val current = AppConfig(reloginEnabled = true)

        @JvmStatic
        fun get(): AppConfig = current
    }
}
