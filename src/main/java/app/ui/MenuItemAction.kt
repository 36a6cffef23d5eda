package app.ui

/** The player's decoder preference, stored under "decoder_mode" in me_app_settings. */
enum class MenuItemAction(@JvmField val code: String) {
    HARDWARE_FIRST("hardware_first"),
    SOFTWARE_FIRST("software_first"),
}
