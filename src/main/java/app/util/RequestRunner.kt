package app.util

import app.box.api.SyncJob
import app.box.api.WorkMode
import kotlinx.coroutines.withContext

/** Runs a backend call under a [SyncJob] of the given work mode, which BoxApiClient reads for its request policy. */
object RequestRunner {
    suspend fun <T> execute(mode: WorkMode, block: suspend () -> T): T =
        withContext(SyncJob(mode, null, 1_000L, 5_000L)) { block() }
}
