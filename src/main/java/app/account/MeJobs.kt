package app.account

import app.box.api.BoxApiClient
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
        vm.mutableReferral.value = vm.attempt("推荐信息加载失败") { JSONObject(vm.client.request("GET", "/api/box/v1/me/referral")) }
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
            .fold({ SuccessResult(email) }, { ErrorResult(null, it.message ?: "") })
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
