package com.dralera.client.ui.ktv

import android.util.Log
import app.box.api.WorkMode
import kotlinx.coroutines.CancellationException
import app.model.AccountInfo
import network.RequestScheduler
import startup.AccountFetchTask
import app.init.AppBootstrap

/** 后台检查账号并同步到期时间，失败只记日志。 */
internal class AccountCheckJob(private val service: KtvDownloadManager, private val request: AppBootstrap) {
    suspend operator fun invoke() {
        try {
            val account = RequestScheduler.execute<AccountInfo>(WorkMode.BACKGROUND, fetch = AccountFetchTask(request, 2))
            // Expiry is saved only after a successful fetch. On failure the stored value is left
            // unchanged.
            service.saveExpiry(account.expiresAt)
        } catch (error: CancellationException) {
            throw error
        } catch (error: Exception) {
            // Every non-cancellation failure is swallowed and logged by exception type only.
            Log.w("KtvDownload", "KTV account check failed type=${error.javaClass.simpleName}")
        }
    }
}
