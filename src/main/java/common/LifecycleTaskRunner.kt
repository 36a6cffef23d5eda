package common

import android.util.Log
import androidx.lifecycle.Lifecycle
import app.box.api.WorkMode
import app.util.RequestRunner
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * A screen's keyed loads in [scope]: a new run under a key cancels the one still running under
 * it, each runs as a backend call of its work mode, and a failed one (not a cancelled one) calls
 * the handler bound with [bind] while the screen is at least started.
 */
class LifecycleTaskRunner(private val scope: CoroutineScope) {
    private val jobs = HashMap<String, Job>()
    private var lifecycle: Lifecycle? = null
    private var onFailure: (() -> Unit)? = null

    fun bind(lifecycle: Lifecycle, onFailure: () -> Unit) {
        this.lifecycle = lifecycle
        this.onFailure = onFailure
    }

    fun run(key: String, mode: WorkMode, block: suspend () -> Unit) {
        jobs.remove(key)?.cancel()
        jobs[key] = scope.launch {
            try {
                RequestRunner.execute(mode) { block() }
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                Log.w("LifecycleTaskRunner", "task $key failed", e)
                if (lifecycle?.currentState?.isAtLeast(Lifecycle.State.STARTED) != false) onFailure?.invoke()
            }
        }
    }
}
