package app.ui

/**
 * The geo-compliance notice text from the remote config "cn"; [isZh] when it is the Chinese text.
 * [acknowledgeExit] marks a notice the ITV home only acknowledges (its button closes the dialog
 * instead of leaving the app); the config sets none, so every notice leaves.
 */
data class GeoComplianceNotice(val message: String, val isZh: Boolean, val acknowledgeExit: Boolean = false)
