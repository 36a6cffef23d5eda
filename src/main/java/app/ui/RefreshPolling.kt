package app.ui

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/** The coroutine side of [RefreshScheduler]: one delayed poll through the scheduler's gate. */
object RefreshPolling {
    @JvmStatic
    fun launch(owner: LifecycleOwner, delayMs: Long, scheduler: RefreshScheduler, block: suspend () -> Unit): Job =
        owner.lifecycleScope.launch {
            delay(delayMs)
            runPollingCallback(scheduler) { block() }
        }
}

/** Starts polling [block] unless a poll is running or a failure cooldown holds it back. */
@Suppress("UNCHECKED_CAST")
fun RefreshScheduler.start(owner: LifecycleOwner, block: suspend () -> Unit) =
    startPolling(owner, block as Function1<Any?, Any?>)

// Like runCatching, but rethrows cancellation and only catches Exception.
private inline fun <T> runCatchingCancellable(block: () -> T): Result<T> = try {
    Result.success(block())
} catch (error: CancellationException) {
    throw error
} catch (error: Exception) {
    Result.failure(error)
}

internal suspend inline fun runPollingCallback(
    scheduler: RefreshScheduler,
    crossinline block: suspend () -> Unit,
) {
    // When the gate says skip, the block does not run and the failure count is left unchanged.
    if (!scheduler.gate.shouldRun()) {
        return
    }
    val result = runCatchingCancellable { block() }
    if (result.isSuccess) {
        // Any success resets the failure streak. Failures go to the gate, and cancellation still
        // propagates.
        scheduler.gate.failureCount = 0
    }
    result.exceptionOrNull()?.let { scheduler.gate.recordFailure(it) }
}

