package app.coroutines

import android.app.Activity
import android.util.Log
import android.view.LayoutInflater
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import app.box.api.BoxApiClient
import app.di.AppContainer
import app.remote.IdleCheckTask
import app.remote.PairCodeUpdater
import app.remote.RemoteKeys
import app.remote.SessionState
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import org.json.JSONObject
import android.app.Dialog
import android.content.Context
import androidx.appcompat.app.AlertDialog
import com.dralera.client.R
import java.lang.ref.WeakReference

/*
 * The cross-screen link: a phone paired with the TV as a remote, through the backend's relay. The
 * TV opens a session whose pair code the pairing dialog shows, then polls it once a second; the
 * keys the paired phone sends run through RemoteKeys.dispatch on the current screen.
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
    private var scope: CoroutineScope? = null

    /** Home styles of the phones paired / attached now (the Me page shows its switch for "ifunstv_grid"). */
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

    /** Opens a relay session (once) and follows it until [release]. */
    fun connect(context: Context) {
        if (scope != null) return
        val app = context.applicationContext
        val client = AppContainer.get(app).client
        val s = CoroutineScope(SupervisorJob() + Dispatchers.Main)
        scope = s
        RemoteKeys.onClosed = Runnable { release() }
        s.launch {
            val code = try {
                JSONObject(client.request("POST", "$PATH/session", JSONObject())).getString("code")
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                Log.w(TAG, "cross-screen session failed", e)
                scope = null
                return@launch
            }
            val session = SessionState(code)
            RemoteKeys.session = session
            RemoteKeys.handler.postDelayed(IdleCheckTask(), 15_000L)
            while (isActive && RemoteKeys.session === session) {
                RemoteKeys.polling = true
                val state = try {
                    JSONObject(client.request("GET", "$PATH/session/$code", null, true))
                } catch (e: CancellationException) {
                    throw e
                } catch (e: Exception) {
                    Log.w(TAG, "cross-screen poll failed", e)
                    null
                } finally {
                    RemoteKeys.polling = false
                }
                if (state != null) {
                    val connected = state.optBoolean("connected")
                    if (connected != session.connected) {
                        session.connected = connected
                        session.lastActivity = System.currentTimeMillis()
                        homeCallback?.onStateChanged?.invoke(connected)
                    }
                    val keys = state.optJSONArray("keys")
                    for (i in 0 until (keys?.length() ?: 0)) {
                        val action = keys!!.getString(i)
                        session.lastInput = System.currentTimeMillis()
                        RemoteKeys.handler.post { RemoteKeys.dispatch(app, action) }
                    }
                }
                delay(1_000L)
            }
        }
    }

    fun isConnected(): Boolean = RemoteKeys.isConnected()

    /** Closes the relay session. */
    fun release() {
        val session = RemoteKeys.session
        RemoteKeys.session = null
        homeCallback = null
        CrossScreenManager2.client = null
        scope?.cancel()
        scope = null
        if (session != null) {
            val client = CrossScreenManager2.lastClient ?: return
            CoroutineScope(Dispatchers.IO).launch { runCatching { client.request("DELETE", "$PATH/session/${session.code}") } }
        }
    }

    /** The iOS login through a paired phone: it shows the link's state. */
    fun openIosLoginDialog(activity: Activity): Dialog =
        AlertDialog.Builder(activity)
            .setTitle(R.string.itv_ios_login)
            .setMessage(if (isConnected()) R.string.cross_screen_connected else R.string.cross_screen_disconnected)
            .setPositiveButton(android.R.string.ok, null)
            .show()

    /** The pairing dialog: the pair code to enter on the phone and the link's state, refreshed once a second. */
    fun openCrossScreenDialog(activity: AppCompatActivity): Dialog {
        connect(activity)
        CrossScreenManager2.lastClient = AppContainer.get(activity).client
        val view = LayoutInflater.from(activity).inflate(R.layout.dialog_cross_screen, null, false)
        val status = view.findViewById<TextView>(R.id.cross_screen_status)
        val codeView = view.findViewById<TextView>(R.id.cross_screen_code)
        val disconnect = view.findViewById<TextView>(R.id.cross_screen_disconnect)
        val dialog = AlertDialog.Builder(activity).setTitle(R.string.itv_cross_screen).setView(view).create()
        disconnect.setOnClickListener {
            release()
            dialog.dismiss()
        }
        val job = activity.lifecycleScope.launch {
            while (RemoteKeys.session == null && scope != null) delay(200L)
            val code = RemoteKeys.session?.code ?: return@launch
            PairCodeUpdater(code, false, dialog, status, activity, codeView, disconnect).run()
        }
        dialog.setOnDismissListener { job.cancel() }
        dialog.show()
        return dialog
    }

    private const val TAG = "CrossScreen"
    private const val PATH = "/api/box/v1/cross-screen"
}

object CrossScreenManager2 {
    var client: Any? = null
    /** The API client of the last pairing dialog, to close the session with. */
    var lastClient: BoxApiClient? = null
    var closeCallback: (() -> Unit)? = null
    var messageCallback: CrossScreenHomeCallback? = null
    var foregroundActivity: WeakReference<Activity>? = null
    var foregroundCallback: (() -> Unit)? = null
}
