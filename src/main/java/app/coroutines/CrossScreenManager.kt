package app.coroutines

import android.app.Activity
import android.app.Dialog
import android.content.Context
import androidx.appcompat.app.AlertDialog
import com.dralera.client.R
import java.lang.ref.WeakReference

/*
 * Stand-in for the cross-screen link (a phone paired with the TV as a remote). The pairing
 * service and the phone side are not part of this build: no client ever attaches, so the link
 * stays disconnected, and the screens that show its button and status run as they do with no
 * phone paired. Only the members the home screens call are here.
 */

/** Callbacks a home registers while a phone client is attached. */
class CrossScreenHomeCallback(val activity: Activity, val onStateChanged: (Boolean) -> Unit)

object CrossScreenDefaults {
    val onStateChanged: (Boolean) -> Unit = {}
    val onClosed: () -> Unit = {}
}

object CrossScreenManager {
    /** Home styles whose home shows the cross-screen button besides the ifunstv home itself. */
    val homeStyles: Set<String> = emptySet()
    var homeCallback: CrossScreenHomeCallback? = null
    private var connectRequested = false

    /** Home styles of the phones paired / attached now: none, as no phone ever pairs. */
    @JvmField
    val pairedDevices: MutableSet<String> = mutableSetOf()

    @JvmField
    val activeDevices: MutableSet<String> = mutableSetOf()

    /** Forgets every pairing (the Me page's auto cross-screen switch turned off). */
    @JvmStatic
    fun resetPairing() {
        pairedDevices.clear()
        activeDevices.clear()
        release()
    }

    fun connect(context: Context) {
        connectRequested = true
    }

    fun isConnected(): Boolean = connectRequested && CrossScreenManager2.client != null

    fun release() {
        connectRequested = false
        homeCallback = null
        CrossScreenManager2.client = null
    }

    /** The iOS login through a paired phone: with no pairing service it shows the link's state. */
    fun openIosLoginDialog(activity: Activity): Dialog =
        AlertDialog.Builder(activity)
            .setTitle(R.string.itv_ios_login)
            .setMessage(if (isConnected()) R.string.cross_screen_connected else R.string.cross_screen_disconnected)
            .setPositiveButton(android.R.string.ok, null)
            .show()

    /** The pairing dialog: with no pairing service it shows the link's state. */
    fun openCrossScreenDialog(activity: Activity): Dialog =
        AlertDialog.Builder(activity)
            .setTitle(R.string.itv_cross_screen)
            .setMessage(if (isConnected()) R.string.cross_screen_connected else R.string.cross_screen_disconnected)
            .setPositiveButton(android.R.string.ok, null)
            .show()
}

object CrossScreenManager2 {
    var client: Any? = null
    var closeCallback: (() -> Unit)? = null
    var messageCallback: CrossScreenHomeCallback? = null
    var foregroundActivity: WeakReference<Activity>? = null
    var foregroundCallback: (() -> Unit)? = null
}
