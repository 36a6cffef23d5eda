package settings

/** Display settings of the VOD screens held for the process. */
class AppSettings private constructor() {
    /** Whether the category playlist shows a paged category's item count and current page. */
    var showCategoryStats: Boolean = true

    companion object {
        private val instance = AppSettings()

        @JvmStatic
        fun getInstance(): AppSettings = instance
    }
}
