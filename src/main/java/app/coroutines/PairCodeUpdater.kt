/*
 * Polls the connection state once a second and shows it in a pairing dialog: the status line, the
 * device token and the disconnect button. The loop ends when the coroutine is cancelled, when the
 * pair code is blank, or when a connection arrives while dismissEnabled is false.
 */
package app.coroutines

import android.app.Dialog
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.isVisible
import app.settings.ApiQuery
import com.dralera.client.R
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive

/**
 * Refreshes the pair code dialog once a second while the coroutine is active.
 */
internal class PairCodeUpdater(
    private val pairCode: String,
    private val dismissEnabled: Boolean,
    private val dialog: Dialog,
    private val statusView: TextView,
    private val hostActivity: AppCompatActivity,
    private val pairCodeView: TextView,
    private val disconnectButton: TextView,
) {
    suspend fun run() {
        while (currentCoroutineContext().isActive) {
            if (pairCode.isBlank()) {
                break
            }
            val connected = ApiQuery.isConnected()
            // When connected with dismissEnabled false, the dialog closes and polling stops; with
            // dismissEnabled true it stays open and shows the online status.
            if (connected && !dismissEnabled) {
                dialog.dismiss()
                break
            }
            val status = ApiQuery.session
            // A null session gives an empty token, which hides the code view below.
            val deviceToken = status?.code.orEmpty()
            statusView.text =
                hostActivity.getString(
                    if (connected) {
                        R.string.device_pair_status_online
                    } else {
                        R.string.device_pair_status_offline
                    },
                    pairCode,
                )
            pairCodeView.isVisible = deviceToken.isNotBlank()
            pairCodeView.text = hostActivity.getString(R.string.device_pair_code, deviceToken)
            disconnectButton.isVisible = connected
            // Cancellation also ends the loop during this wait, not only at the isActive check.
            delay(1000L)
        }
    }
}
