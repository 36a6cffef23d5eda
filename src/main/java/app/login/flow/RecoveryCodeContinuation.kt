package app.login.flow

import android.net.Uri
import com.dralera.client.R
import com.dralera.client.ui.login.ItvLoginActivity
import java.io.IOException
import kotlinx.coroutines.withContext
import kotlinx.coroutines.Dispatchers

/**
 * recovery_code 工作流的延续。
 *
 * 在后台调度器上从 [uri] 取出恢复码，取到非空白的码则 [ItvLoginActivity.submitRecoveryCode]，
 * 否则回退登录表单并提示；读取时发生 [IOException] 也回退登录表单。
 */
public suspend fun recoveryCode(activity: ItvLoginActivity, uri: Uri) {
    val recoveredCode = try {
        // The code is read on the IO dispatcher. Only IOException is caught here; any other
        // exception propagates to the caller.
        withContext(Dispatchers.IO) {
            diffCallback(activity, uri)
        }
    } catch (throwable: IOException) {
        val recoveryError = throwable.message ?: activity.getString(R.string.itv_login_recovery_failed)
        activity.showLoginForm(recoveryError)
        return
    }
    // A null or blank code falls back to the login form with the generic recovery-failed message.
    if (!recoveredCode.isNullOrBlank()) {
        activity.submitRecoveryCode(recoveredCode)
    } else {
        activity.showLoginForm(activity.getString(R.string.itv_login_recovery_failed))
    }
}
