package app.box.api

/** How the VOD screens navigate; H5 results are cached apart from the rest. */
enum class NavigationMode {
    DEFAULT,
    H5,
}
