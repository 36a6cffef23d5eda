package requests

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.yield
import scheduling.RequestPriority

/**
 * The page's loads by key, in one scope: a new load under a key cancels the one still running
 * under it, and a background load yields once so that user-initiated loads start first.
 */
class PageRequests(private val scope: CoroutineScope) {
    val jobs = LinkedHashMap<String, Job>()

    fun launch(key: String, priority: RequestPriority, block: suspend CoroutineScope.() -> Unit): Job {
        jobs.remove(key)?.cancel()
        val job = scope.launch {
            if (priority == RequestPriority.BACKGROUND) yield()
            block()
        }
        jobs[key] = job
        job.invokeOnCompletion { if (jobs[key] === job) jobs.remove(key) }
        return job
    }

    /** The category playlist's name for [launch]. */
    fun submit(key: String, priority: RequestPriority, block: suspend CoroutineScope.() -> Unit): Job = launch(key, priority, block)

    fun cancel(key: String) {
        jobs.remove(key)?.cancel()
    }

    fun cancelTag(key: String) = cancel(key)
}
