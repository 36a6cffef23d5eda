/*
 * Runs the EPG UI-state collector each time the activity reaches STARTED, and cancels it when the
 * activity drops below that state.
 */
package app.player

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import com.dralera.client.ui.live.PlayerActivity

internal class EpgStartedObserver(private val activity: PlayerActivity) {
    suspend fun run() {
        activity.repeatOnLifecycle(Lifecycle.State.STARTED) {
            EpgFlowCollector(activity).collect()
        }
    }
}
