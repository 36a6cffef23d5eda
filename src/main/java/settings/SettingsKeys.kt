package settings

import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.stringPreferencesKey

/** Keys of the settings DataStore. */
object SettingsKeys {
    /** The stored settings value that a settings flow hands on as a [SettingsSnapshot]. */
    val VALUE: Preferences.Key<String> = stringPreferencesKey("value")
}
