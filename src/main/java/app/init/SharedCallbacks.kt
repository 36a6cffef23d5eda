package app.init

/** The process-wide callbacks AppHelpers hands to its helpers. */
class SharedCallbacks private constructor() {
    companion object {
        @JvmField
        val instance = SharedCallbacks()
    }
}
