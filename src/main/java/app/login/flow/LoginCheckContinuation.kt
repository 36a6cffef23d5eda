/*
 * Runs the account check behind the login screen and ends in exactly one outcome: the
 * expired-subscription block screen, the home screen, or the login form with a message. Sign-in
 * goes through the app container's API repository, and its outcome is held as a Result.
 */
package app.login.flow

import android.os.Build
import app.box.api.ApiException
import app.di.AppContainer
import app.di.apiRepository
import app.ui.block.BlockReason
import com.dralera.client.R
import com.dralera.client.ui.block.BlockingActivity
import com.dralera.client.ui.login.ItvLoginActivity

/**
 * login_check 工作流的延续。
 *
 * 校验账号：成功后若订阅已过期则打开拦截页（EXPIRED）并关闭当前页，否则清除标记、
 * 启动登录后任务并进入首页；失败则回退登录表单。
 */
public suspend fun loginCheck(
    activity: ItvLoginActivity,
    username: String,
    password: String,
    rememberMe: Boolean,
) {
    // runCatching turns any thrown error, including ApiException, into a failure, so only one of
    // the two handlers below does any work.
    val verification = runCatching {
        AppContainer.from(activity).apiRepository.signInWithAccount(
            account = username,
            password = password,
            deviceModel = Build.MODEL ?: "android",
            firmwareVersion = Build.VERSION.RELEASE ?: "?",
        )
    }
    verification.onSuccess {
        // The expiry check runs only after a successful sign-in; when it is true, the
        // cached-account flag and the event tracker are left untouched.
        if (activity.checkSubscriptionExpired()) {
            BlockingActivity.launchForReason(
                activity,
                BlockReason.EXPIRED,
            )
            activity.finish()
            return@onSuccess
        }
        activity.store.setCachedAccountMissing(false)
        // The session heartbeat starts once signed in.
        AppContainer.from(activity).eventTracker.resume()
        activity.completeProgressAndOpenHome()
    }
    verification.onFailure { throwable ->
        // 错误码 4000：缓存账号尚未开通
        if (
            rememberMe &&
            throwable is ApiException &&
            throwable.errorCode == 4000
        ) {
            // This flag is set only when rememberMe is true and the error code is 4000; the return
            // here also leaves loginCheck.
            activity.store.setCachedAccountMissing(true)
            activity.showLoginForm("缓存账号尚未开通，请先注册或手动登录")
            return
        }
        // Any other failure falls back to the string resource when the exception has no message,
        // and the text passes through FieldWatcher.describe before the form shows it.
        val message = throwable.message ?: activity.getString(R.string.itv_login_failed)
        activity.showLoginForm(FieldWatcher.describe(message, throwable))
    }
}
