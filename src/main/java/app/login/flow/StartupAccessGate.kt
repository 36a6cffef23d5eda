package app.login.flow

/** Process-local startup unlock state (Love69 home); locked until the unlock screen opens it. */
class StartupAccessGate {
    @Volatile
    @JvmField
    var unlocked: Boolean = false
}
