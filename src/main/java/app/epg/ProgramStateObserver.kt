/*
 * Collects the view-model's EPG state flow only while the lifecycle is at least STARTED, and
 * starts again with a new ProgramListCollector each time it returns to STARTED.
 */
package app.epg

import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.repeatOnLifecycle

/** Observes the program view-model and routes through the dedicated collector. */
class ProgramStateObserver(
    val lifecycleOwner: LifecycleOwner,
    val viewModel: EpgViewModel,
    val statusView: TextView,
    val listLayout: LinearLayout,
    val controller: ChannelEpgAdapter,
) {
    /**
     * Suspends until the lifecycle is destroyed, so callers need to launch it in its own
     * coroutine.
     */
    suspend fun observe() {
        lifecycleOwner.lifecycle.repeatOnLifecycle(Lifecycle.State.STARTED) {
            viewModel.uiStateFlow.collect(
                ProgramListCollector(statusView, listLayout, controller, viewModel),
            )
        }
    }
}
