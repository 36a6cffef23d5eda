/*
 * Runs CrossScreenStatusLoop while the activity is at least STARTED, and cancels and restarts it
 * across stop and start.
 */
package app.nav

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import com.dralera.client.ui.MainActivity

suspend fun MainActivity.StartCrossScreenStatusJob() {
    repeatOnLifecycle(Lifecycle.State.STARTED) {
        CrossScreenStatusLoop()
    }
}
