package app.ui

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

/** Runs [block] after [initialDelayMs], then every [periodMs] while this scope lives; a failed run waits for the next. */
fun CoroutineScope.startPeriodicTask(initialDelayMs: Long = 0L, periodMs: Long = 15_000L, block: suspend () -> Unit): Job =
    launch {
        delay(initialDelayMs)
        while (isActive) {
            runPeriodic(block)
            delay(periodMs)
        }
    }

/** Runs [block] every [periodMs] while the owner is started; the loop ends when the owner is destroyed. */
fun LifecycleOwner.launchWithLifecycle(periodMs: Long, block: suspend () -> Unit): Job =
    lifecycleScope.launch {
        while (isActive) {
            if (lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) runPeriodic(block)
            delay(periodMs)
        }
    }

private suspend fun runPeriodic(block: suspend () -> Unit) {
    try {
        block()
    } catch (e: CancellationException) {
        throw e
    } catch (e: Exception) {
    }
}
