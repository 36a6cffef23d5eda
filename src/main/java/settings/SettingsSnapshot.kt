package settings

/** One read of the settings DataStore: the value under [SettingsKeys.VALUE], null when none is stored. */
data class SettingsSnapshot(val value: String?)
