package app.ui

import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicReference

/** A geo-compliance notice: the text to show, and whether its button only acknowledges. */
data class GeoComplianceNotice(
    val message: String,
    val isZh: Boolean = false,
    val acknowledgeExit: Boolean = false,
)

/** The notice the geo check found, waiting for a screen to show it. */
@JvmField
val pendingNotice = AtomicReference<GeoComplianceNotice?>(null)

/** Set while the app is in the background; the geo check stops. */
@JvmField
val backgrounded = AtomicBoolean(false)

/** Set once the app is shutting down; the geo check stops. */
@JvmField
val terminating = AtomicBoolean(false)

/**
 * Process-wide exit state: whether the geo check has started, whether an exit is under way or
 * done, and the pending geo-compliance notice the screens poll for.
 */
object AppExitState {
    @JvmField
    val started = AtomicBoolean(false)

    @JvmField
    val exiting = AtomicBoolean(false)

    @JvmField
    val exited = AtomicBoolean(false)

    @JvmStatic
    fun prepareExit() {
        exiting.set(true)
        terminating.set(true)
    }

    @JvmStatic
    fun markExited() {
        exited.set(true)
        prepareExit()
    }

    @JvmStatic
    fun pendingNotice(): GeoComplianceNotice? = app.ui.pendingNotice.get()

    @JvmStatic
    fun pendingGeoNotice(): GeoComplianceNotice? = pendingNotice()

    @JvmStatic
    fun current(): GeoComplianceNotice? = pendingNotice()
}
