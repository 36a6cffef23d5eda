package app.login.flow

import android.os.Build
import app.box.api.ApiException
import app.di.AppContainer
import app.di.apiRepository
import com.dralera.client.ui.block.BlockingActivity
import app.ui.block.BlockReason
import app.ui.block.BlockingLauncher
import com.dralera.client.ui.login.ItvLoginActivity
import kotlinx.coroutines.Deferred

/** Startup / verify chain (LoginStartupCheck). */
class LoginStartupCheck(
    private val source: Deferred<Boolean>,
    private val activity: ItvLoginActivity,
) {
    /**
     * The Boolean from source is ignored here; only its completion matters, and await rethrows if
     * source failed.
     */
    suspend fun run() {
        source.await()
        // Verification failures are caught, so the expiry branch below runs only after a
        // successful submission.
        val verifyResult = runCatching {
            val c = AppContainer.get(activity)
            c.apiRepository.signInWithToken(activity.store.getToken().orEmpty(), Build.MODEL ?: "android", Build.VERSION.RELEASE ?: "?", true)
        }
        if (verifyResult.isSuccess && activity.store.isSubscriptionExpired()) {
            if (activity.checkSubscriptionExpired()) {
                BlockingLauncher.launchForReason(BlockingActivity.Companion, activity, BlockReason.EXPIRED)
                activity.finish()
            } else {
                AppContainer.get(activity).sessionManager.clear()
                activity.completeProgressAndOpenHome()
            }
            return
        }
        val error = verifyResult.exceptionOrNull()
        // Error 4012 shows the device authorization status only in recovery-code-only login;
        // success without expiry, and every other error, falls back to the login form, with the
        // remembered account name filled in.
        if (activity.isRecoveryCodeOnlyLogin() &&
            error is ApiException &&
            error.errorCode == 4012
        ) {
            activity.showDeviceAuthorizationStatus(4012)
        } else {
            activity.updateUsernameFieldDefaults()
            activity.showLoginForm()
        }
    }
}
