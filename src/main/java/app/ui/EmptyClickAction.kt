package app.ui

/** How Back leaves the app, stored under "exit_app_behavior" in me_app_settings. */
enum class EmptyClickAction(@JvmField val code: String, @JvmField val labelRes: Int) {
    SINGLE_BACK("single_back", com.dralera.client.R.string.exit_single_back),
    DOUBLE_BACK("double_back", com.dralera.client.R.string.exit_double_back),
}
