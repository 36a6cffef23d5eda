package app.ui

import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicReference

/**
 * Process-wide geo-compliance state: the check AppBootstrap starts once per process
 * ([GeoComplianceCheck]) and the notice it leaves for the screens to show.
 */
object AppExitState {
    /** Set when AppBootstrap has launched the geo check, so it runs at most once per process. */
    @JvmField
    val started = AtomicBoolean(false)

    /** Ends a running geo check when the app goes to the background. */
    @JvmField
    val backgrounded = AtomicBoolean(false)

    /** Ends a running geo check when the app shuts down. */
    @JvmField
    val terminating = AtomicBoolean(false)

    /** The notice found for a CN region, waiting for a screen to show it. */
    @JvmField
    val pendingNotice = AtomicReference<GeoComplianceNotice?>(null)

    /** Marks the app as leaving, before a screen ends the task (the geo check stops on it). */
    @JvmStatic
    fun prepareExit() = terminating.set(true)

    /** The notice waiting to be shown, if any; it stays for the other screens' loops. */
    @JvmStatic
    fun pendingGeoNotice(): GeoComplianceNotice? = pendingNotice.get()
}
