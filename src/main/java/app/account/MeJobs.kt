package app.account

import android.content.Intent
import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import app.compliance.UpgradeDownloader
import app.box.api.BoxApiClient
import app.databinding.FragmentMeBinding
import app.di.AppContainer
import app.model.ReferralInfo
import com.dralera.client.R
import com.dralera.client.ui.login.LoginActivity
import com.dralera.client.ui.me.MeFragment
import kotlinx.coroutines.flow.merge
import app.model.EmailStateResponse
import app.model.MeInfo
import app.ui.ErrorResult
import app.ui.SuccessResult
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import org.json.JSONObject

// The Me page's calls to the backend, each run in the view model's scope. The trailing
// continuation argument is the one the callers pass (always null).

private val MeViewModel.client get() = auth.api as BoxApiClient

/** Runs [block]; a failure (other than cancellation) becomes the page's error text. */
private inline fun <T> MeViewModel.attempt(fallback: String, block: () -> T): Result<T> = try {
    Result.success(block())
} catch (e: CancellationException) {
    throw e
} catch (e: Exception) {
    Result.failure(Exception(MeViewModel.resolveErrorMessage(this, e, fallback), e))
}

/** The account shown on the page: GET /me into [MeViewModel.profile]. */
class FetchQuotaJob(private val vm: MeViewModel, continuation: Continuation<*>?) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        vm.mutableProfile.value = vm.attempt("账号信息加载失败") { MeInfo.fromJson(JSONObject(vm.client.request("GET", "/api/box/v1/me"))) }
            .fold({ SuccessResult(it) }, { ErrorResult(null, it.message ?: "") })
    }
}

/** The account's devices into [MeViewModel.subscription] (the device list the page binds). */
class FetchListJob(private val vm: MeViewModel, continuation: Continuation<*>?) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        vm.attempt("设备列表加载失败") { vm.client.fetchDevices() }
            .onSuccess { vm.mutableSubscription.value = it }
            .onFailure { vm.mutableMessage.value = it.message }
    }
}

/** The referral summary into [MeViewModel.referral]. */
class FetchBalanceJob(private val vm: MeViewModel, continuation: Continuation<*>?) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        vm.mutableReferral.value = vm.attempt("推荐信息加载失败") { ReferralInfo.fromJson(JSONObject(vm.client.request("GET", "/api/box/v1/me/referral"))) }
            .fold({ SuccessResult(it) }, { ErrorResult(null, it.message ?: "") })
    }
}

/** Asks for the e-mail verification code once the human check passed ([hvPass]). */
class SendVerificationCodeJob(
    private val vm: MeViewModel,
    private val email: String,
    private val hvPass: String,
    continuation: Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        vm.mutableRecoveryCode.value = vm.attempt("验证码发送失败") { vm.auth.requestEmailRecovery(email, hvPass) }
            .fold({ SuccessResult(EmailStateResponse(email, false)) }, { ErrorResult(null, it.message ?: "") })
    }
}

/** Removes one of the account's devices, then reloads the list. */
class RemoveDeviceTask(private val vm: MeViewModel, private val deviceId: String, continuation: Continuation<*>?) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        vm.attempt("移除设备失败") { vm.auth.removeDevice(deviceId) }
            .onSuccess { FetchListJob(vm, null).invoke(scope) }
            .onFailure { vm.mutableMessage.value = it.message }
    }
}

/** Redeems a recharge card; the backend's answer (or refusal) is the page's message. */
class RechargeJob(
    private val vm: MeViewModel,
    private val cardKey: String,
    private val cardPassword: String,
    private val deviceModel: String,
    private val systemVersion: String,
    continuation: Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        vm.attempt("充值失败") { vm.auth.redeemCard(cardKey, cardPassword, deviceModel, systemVersion) }
            .onSuccess {
                vm.mutableMessage.value = "充值成功"
                vm.loadAll()
            }
            .onFailure { vm.mutableMessage.value = it.message }
    }
}

/** Verifies the e-mail bind code for the address the code was sent to; the answer feeds the e-mail state. */
class VerifyEmailJob(private val vm: MeViewModel, private val code: String, continuation: Continuation<*>?) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val result = vm.attempt("邮箱验证失败") { vm.auth.bindEmail(vm.emailTarget, code) }
        // A refused code is also the page's bind error (shown once).
        result.onFailure { vm.mutableBindError.value = it.message }
        vm.emailVerifyState.value = result.fold({ SuccessResult(it) }, { ErrorResult(null, it.message ?: "") })
    }
}

/** Asks the backend for a new recovery code. */
class FetchRecoveryCodeJob(private val vm: MeViewModel, continuation: Continuation<*>?) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        vm.recoveryCodeState.value = vm.attempt("恢复码生成失败") { RecoveryCodeResponse(vm.client.regenerateRecoveryCode()) }
            .fold({ SuccessResult(it) }, { ErrorResult(null, it.message ?: "") })
    }
}

/** A recovery code the backend answered. */
class RecoveryCodeResponse(@JvmField val code: String)

/** Sends the device and backend details to the backend's diagnostics; the page shows [success] or [failure]. */
class ReportDiagnosticsJob(
    private val vm: MeViewModel,
    private val deviceInfo: Map<String, Any?>,
    private val backendInfo: Map<String, Any?>,
    private val success: String,
    private val failure: String,
    continuation: Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        vm.mutableMessage.value = vm.attempt(failure) { vm.auth.sendDiagnostics(deviceInfo, backendInfo) }
            .fold({ success }, { failure })
    }
}

/** Signs out at the backend (the session was cleared already) and returns to the login screen. */
class LogoutTask(private val fragment: MeFragment, continuation: Continuation<*>?) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        fragment.vm.auth.logout()
        val activity = fragment.activity ?: return
        activity.startActivity(
            Intent(activity, LoginActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK),
        )
        activity.finish()
    }
}

/** Asks the backend for the latest version and shows whether this one is older. */
class AppUpdateCheckTask(private val fragment: MeFragment, private val b: FragmentMeBinding, continuation: Continuation<*>?) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val context = fragment.requireContext()
        val info = runCatching { AppContainer.get(context).client.checkUpgrade() }
        info.onFailure { if (it is CancellationException) throw it }
        fragment.appUpdateCheckInProgress = false
        b.checkUpdateButton.isEnabled = true
        b.checkUpdateButton.text = context.getString(R.string.me_check_update)
        val latest = info.getOrElse {
            b.updateStatusText.text = MeViewModel.resolveErrorMessage(fragment.vm, it, "检查更新失败")
            return
        }
        @Suppress("DEPRECATION")
        val current = context.packageManager.getPackageInfo(context.packageName, 0).versionCode.toLong()
        val newer = latest.optLong("latest_apk_version_code") > current
        b.updateStatusText.text = if (newer) "发现新版本 " + latest.optString("latest_apk_version") else "已是最新版本"
        b.updateInstallButton.visibility = if (newer) View.VISIBLE else View.GONE
        // Install downloads the offered build with the page's upgrade downloader, which opens the installer when done.
        b.updateInstallButton.setOnClickListener {
            val downloader = fragment.appUpdateDownloadUi ?: UpgradeDownloader(fragment.requireActivity() as AppCompatActivity).also { fragment.appUpdateDownloadUi = it }
            downloader.start(latest.optString("apk_download_url"), latest.optString("apk_sha256"), b.updateStatusText, b.updateProgress, b.updateStatusText, b.updateInstallButton, null, true)
        }
        if (newer) fragment.ReportSettingsUpgradeTask(latest.optLong("latest_apk_version_code").toInt())
    }
}

/** Re-reads the customer-service card's remote config and shows it. */
class RemoteCustomerContentJob(private val fragment: MeFragment, continuation: Continuation<*>?) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        fragment.renderCustomerCardContent()
    }
}

/** One of the page's collectors ([ObserveMeCoroutine]): mode as in [MeStateCollector]; 6 shows the page's messages. */
class MeFlowCollector(private val fragment: MeFragment, private val mode: Int, continuation: Continuation<*>?) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val vm = fragment.vm
        when (mode) {
            0 -> vm.profile.collect(MeStateCollector(fragment, 0))
            1 -> vm.referral.collect(MeStateCollector(fragment, 1))
            2 -> vm.subscription.collect(MeStateCollector(fragment, 2))
            3 -> vm.bindError.collect(MeStateCollector(fragment, 3))
            4 -> merge(vm.recoveryCode, vm.emailVerifyState).collect(MeStateCollector(fragment, 4))
            5 -> vm.recoveryCodeState.collect(MeStateCollector(fragment, 5))
            else -> vm.message.collect {
                if (it is String) {
                    Toast.makeText(fragment.requireContext(), it, Toast.LENGTH_SHORT).show()
                    vm.mutableMessage.value = null
                }
            }
        }
    }
}
