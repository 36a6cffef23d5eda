package app.ui

/** The geo-compliance notice text from the remote config "cn"; [isZh] when it is the Chinese text. */
data class GeoComplianceNotice(val message: String, val isZh: Boolean)
