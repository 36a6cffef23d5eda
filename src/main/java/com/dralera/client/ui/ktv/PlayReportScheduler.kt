/*
 * Sends the play report for one song through KtvFetchTask mode 2 in periodic work mode, logging
 * the API error code and exception type on failure instead of throwing.
 */
package com.dralera.client.ui.ktv

import android.util.Log
import app.box.api.ApiException
import app.box.api.WorkMode
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import app.util.RequestRunner

/** 上报播放事件，失败只记日志。 */
internal class PlayReportScheduler(
    private val service: KtvPlayback,
    private val songId: Long,
) {
    /**
     * The returned Job is the caller's only handle for cancelling or awaiting the report.
     */
    fun launchIn(scope: CoroutineScope): Job = scope.launch { invoke() }

    suspend operator fun invoke() {
    try { RequestRunner.execute(WorkMode.PERIODIC, KtvFetchTask(service, songId, 2)) }
    catch (error: CancellationException) { throw error }
    catch (error: Exception) { Log.w("KtvPlayback", "KTV play report failed code=${(error as? ApiException)?.errorCode} type=${error.javaClass.simpleName}") }
} }
