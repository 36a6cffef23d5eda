/*
 * Starts VodStateCollector whenever the activity reaches STARTED and cancels it below that state.
 * collect suspends until the activity is destroyed.
 */
package app.vod

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import com.dralera.client.ui.vod.VodDetailActivity

class LifecycleCollector(private val activity: VodDetailActivity) {
    suspend fun collect() {
        activity.repeatOnLifecycle(Lifecycle.State.STARTED) { VodStateCollector(activity).collect() }
    }
}
