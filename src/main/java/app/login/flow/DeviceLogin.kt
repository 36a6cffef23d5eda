/*
 * Activates the device with a trial code via verifyTrialCode, sending the device model and OS
 * release with fallbacks for null, and then chooses where the login screen goes next. In
 * device-only mode, success opens either home or the expired-subscription block screen. Otherwise
 * success opens the help screen, seeded from the response and a best-effort profile fetch.
 * Failures are mapped by error code to the login form, a trial notice or the device authorization
 * status.
 */
package app.login.flow

import android.os.Build
import app.box.api.ApiException
import app.di.AppContainer
import app.di.apiRepository
import com.dralera.client.ui.block.BlockingActivity
import app.ui.block.BlockReason
import app.ui.block.BlockingLauncher
import com.dralera.client.R
import com.dralera.client.ui.login.ItvLoginActivity

/** Device activation fallback (DeviceLogin). */
class DeviceLogin(
    private val activity: ItvLoginActivity,
    private val code: String,
) {
    suspend fun run() {
        val result = runCatching {
            val c = AppContainer.get(activity)
            // The activation code is the trial code the backend checks (it stood in the
            // human-verification slot, beside a placeholder where the code belongs).
            c.apiRepository.verifyTrialCode(
                code,
                Build.MODEL ?: "android",
                Build.VERSION.RELEASE ?: "?",
                null,
                null,
                null,
                null,
            )
        }
        result.fold(
            onSuccess = { response ->
                activity.store.setDeviceOnlyFlag(false)
                if (activity.isDeviceOnlyLogin()) {
                    // fold is inline, so the returns below leave run() entirely rather than only
                    // the lambda.
                    activity.store.setAccessToken(null)
                    if (activity.checkSubscriptionExpired()) {
                        BlockingLauncher.launchForReason(BlockingActivity.Companion, activity, BlockReason.EXPIRED)
                        activity.finish()
                        return
                    }
                    AppContainer.get(activity).sessionManager.clear()
                    activity.completeProgressAndOpenHome()
                    return
                }
                val acc = runCatching {
                    // A failed profile fetch is swallowed to null, so the help screen still opens
                    // using response and stored values. For example, with no profile and timestamp
                    // 0 the subscription id passed is null, while timestamp 42 gives "42".
                    AppContainer.get(activity).apiRepository.fetchProfile()
                }.getOrNull()
                AppContainer.get(activity).sessionManager.clear()
                HelpLauncher.open(
                    activity,
                    response.deviceId ?: activity.store.getDeviceId(),
                    response.username ?: activity.store.getLoginName(),
                    acc?.subscriptionId ?: response.timestamp?.takeIf { it > 0L }?.toString(),
                    acc?.planType,
                    !response.username.isNullOrBlank(),
                ) { _, _ -> checkRecoveryNetwork(activity) }
            },
            onFailure = { error ->
                when {
                    // This branch is checked first, so code 4110 reopens the form with the
                    // unpassword message and shows a trial notice whether or not login is
                    // device-only.
                    error is ApiException && error.errorCode == 4110 -> {
                        activity.showLoginForm(activity.getString(R.string.unpassword))
                        AppContainer.showTrialNotice(
                            activity,
                            "trial_activate",
                            TrialNoticeAction(activity, 1),
                        )
                    }
                    // Codes 4012 and 4080 reach the status view only in device-only login;
                    // otherwise they fall through to the generic branch.
                    activity.isDeviceOnlyLogin() &&
                        error is ApiException &&
                        error.errorCode in listOf(4012, 4080) -> {
                        error.errorCode?.let { activity.showDeviceAuthorizationStatus(it) }
                    }
                    else -> {
                        // A null exception message falls back to the unidentified string before
                        // FieldWatcher.describe formats it.
                        val msg = error.message ?: activity.getString(R.string.unidentified)
                        activity.showLoginForm(FieldWatcher.describe(msg, error))
                    }
                }
            },
        )
    }
}
