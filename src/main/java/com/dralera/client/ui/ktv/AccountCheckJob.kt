/*
 * Reads the account in background mode, parses it as MeInfo and passes its expiry to saveExpiry;
 * any failure other than cancellation is only logged, so the caller never receives an exception.
 */
package com.dralera.client.ui.ktv

import android.util.Log
import app.box.api.WorkMode
import kotlinx.coroutines.CancellationException
import app.model.MeInfo
import app.util.RequestRunner
import app.init.AppBootstrap
import org.json.JSONObject

/** 后台检查账号并同步到期时间，失败只记日志。 */
internal class AccountCheckJob(private val service: KtvDownloadManager, private val request: AppBootstrap) {
    suspend operator fun invoke() {
        try {
            // The account (GET /me) as the Me page reads it; its expiry is MeInfo.expireAt.
            val account = RequestRunner.execute(WorkMode.BACKGROUND) {
                MeInfo.fromJson(JSONObject(request.client.request("GET", "/api/box/v1/me", background = true)))
            }
            service.saveExpiry(account.expireAt)
        } catch (error: CancellationException) {
            // Rethrown so the surrounding coroutine still cancels; the Exception catch below would
            // otherwise swallow it.
            throw error
        } catch (error: Exception) {
            Log.w("KtvDownload", "KTV account check failed type=${error.javaClass.simpleName}")
        }
    }
}
