/*
 * Redeems a card through the session manager and, on success, leaves for the home screen.
 * RechargeContinuation forwards its code, secret, device model and OS values to the extension in
 * that order. The callback drives the waiting UI: true with a success text, or false with an error
 * message.
 */
package app.ui.block

import android.content.Intent
import android.widget.Toast
import app.box.api.ApiException
import app.di.AppContainer
import app.errors.ErrorCodes
import com.dralera.client.ui.block.BlockingActivity
import com.dralera.client.ui.itv.IfunstvHomeActivity

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope

private suspend fun BlockingActivity.continueRechargeAfterPayment(
    rechargeAmountCode: String,
    rechargeTradeKey: String,
    rechargeOutTradeNo: String,
    rechargePaymentMethod: String,
    showRechargeWaiting: (Boolean, String?) -> Unit
) {

    runCatching {
        AppContainer.get(this).sessionManager.redeemCard(
            cardNumber = rechargeAmountCode,
            cardSecret = rechargeTradeKey,
            deviceModel = rechargeOutTradeNo,
            firmwareVersion = rechargePaymentMethod
        )
    }.onSuccess {
        showRechargeWaiting(true, "充值成功")
        Toast.makeText(this, "充值成功", Toast.LENGTH_SHORT).show()
        // The new-task and clear-task flags drop the task's existing activities, so home starts in
        // a fresh task.
        startActivity(Intent(this, IfunstvHomeActivity::class.java).apply {
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
        })
        finish()
    }.onFailure { throwable ->
        if (throwable is CancellationException) throw throwable
        // The message falls back from the error code's known message, to the exception's own
        // message, to "充值失败". A null error code looks up -1.
        val message = when (throwable) {
            is ApiException -> ErrorCodes.forCode(throwable.errorCode ?: -1).message ?: throwable.message
            else -> throwable.message
        } ?: "充值失败"
        showRechargeWaiting(false, message)
    }
}

/** Renews by card code (card number, card secret, device model and OS), run as the activity's coroutine block. */
class RechargeContinuation(
    private val activity: BlockingActivity,
    private val code: String,
    private val secret: String,
    private val deviceModel: String,
    private val osVersion: String,
    private val callback: (Boolean, String?) -> Unit,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) =
        activity.continueRechargeAfterPayment(code, secret, deviceModel, osVersion, callback)
}
