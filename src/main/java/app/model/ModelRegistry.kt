package app.model

import android.app.Application

/** Holds the application and its preference store for the model helpers that run outside a screen. */
object ModelRegistry {
    @Volatile
    @JvmStatic
    var application: Application? = null
        private set

    @Volatile
    @JvmStatic
    var preferences: PreferenceStore? = null
        private set

    @JvmStatic
    fun register(app: Application, store: PreferenceStore) {
        application = app
        preferences = store
    }
}
