/*
 * Polls the cross-screen connection once a second, forever. It shows a toast only when the state
 * changes, but refreshes the iOS login button and the status label's text and color on every pass.
 */
package app.nav

import android.graphics.Color
import android.widget.Toast
import app.coroutines.CrossScreenManager
import androidx.core.content.ContextCompat
import com.dralera.client.R
import com.dralera.client.ui.MainActivity
import kotlinx.coroutines.delay

suspend fun MainActivity.CrossScreenStatusLoop() {
    while (true) {
        val connected = CrossScreenManager.isConnected()
        // crossScreenConnected keeps the last seen state, so each connect or disconnect toasts
        // once. The first pass toasts only if that field's starting value differs from the live
        // state.
        if (connected != crossScreenConnected) {
            crossScreenConnected = connected
            Toast.makeText(
                this@CrossScreenStatusLoop,
                if (connected) R.string.cross_screen_bound else R.string.cross_screen_disconnected,
                Toast.LENGTH_SHORT,
            ).show()
        }
        refreshIosLoginButton()
        binding.crossScreenStatus.setText(if (connected) R.string.cross_screen_status_connected else R.string.cross_screen_status_disconnected)
        binding.crossScreenStatus.setTextColor(
            if (connected) Color.parseColor("#FFD54F") else ContextCompat.getColor(
                this@CrossScreenStatusLoop,
                R.color.text_primary
            )
        )
        // The delay is a cancellation point; the loop ends only when its coroutine is cancelled.
        delay(1000)
    }
}
