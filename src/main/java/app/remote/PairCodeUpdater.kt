/*
 * Polls the remote-key connection once a second to refresh a pairing dialog's status text, connect
 * code and disconnect button. The loop stops when the coroutine is cancelled or the pair code is
 * blank. It also stops when a connection appears while keepOpen is false, and in that case it
 * dismisses the dialog first.
 */
package app.remote

import android.app.Dialog
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlin.coroutines.coroutineContext

internal class PairCodeUpdater(
    private val pairCode: String,
    private val keepOpen: Boolean,
    private val dialog: Dialog,
    private val statusView: TextView,
    private val activity: AppCompatActivity,
    private val pairCodeView: TextView,
    private val disconnectButton: TextView,
) {

    suspend fun run() {
        while (coroutineContext.isActive) {
            // A blank pair code ends polling before any view is touched.
            if (pairCode.isBlank()) {
                break
            }
            val connected = RemoteKeys.isConnected()
            if (connected && !keepOpen) {
                dialog.dismiss()
                break
            }
            val connectCode = RemoteKeys.session?.code.orEmpty()
            val statusRes = if (connected) 2131951713 else 2131951715
            statusView.text = activity.getString(statusRes, pairCode)
            // When the session has no code, this view is hidden but its text is still formatted
            // with an empty code.
            pairCodeView.visibility = if (connectCode.isBlank()) View.GONE else View.VISIBLE
            pairCodeView.text = activity.getString(2131952489, connectCode)
            disconnectButton.visibility = if (connected) View.VISIBLE else View.GONE
            delay(1000L)
        }
    }
}
