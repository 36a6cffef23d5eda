/*
 * Requests a payment order for the chosen product and pay type. On success it stores the order
 * number and parsed expiry, shows the pay link as a QR code, may open a payment app, and starts
 * polling. On failure it shows a toast and returns to the selection step.
 */
package app.account

import android.widget.Toast
import app.box.api.BoxApiClient
import com.dralera.client.R
import app.model.PayOrderRequest
import com.dralera.client.ui.me.SubscriptionPaymentActivity
import app.di.AppContainer
import app.di.apiRepository

/** 创建支付订单并展示支付二维码。 */
internal suspend fun SubscriptionPaymentActivity.CreatePayOrderTask(product: PayOrderRequest, payType: String) {
    val result = runCatching {
        // The cast sits inside runCatching, so a wrong client type ends in onFailure like a
        // request error.
        val api = AppContainer.of(this@CreatePayOrderTask).apiRepository.api as BoxApiClient
        api.createPayOrder(product.id, payType = payType)
    }
    result.onSuccess { pay ->
        binding.payButton.isEnabled = true
        currentOrderNo = pay.orderNo
        currentOrderExpireAtMs = parseUtcTimeToMillis(pay.expireAt)
        val payLink = pay.payUrl
        val qrBitmap = generateQrBitmap(payLink, 280)
        binding.qrImage.setImageBitmap(qrBitmap)
        // A payment app is opened only on handheld devices that have at least one pay intent for
        // this pay type.
        if (isHandheldDevice() && buildPayIntents(payType, payLink).isNotEmpty()) {
            openPayApp(payType, payLink)
        }
        startPollingOrder(pay.orderNo)
    }.onFailure { error ->
        binding.payButton.isEnabled = true
        val toastText = error.message ?: getString(R.string.pay_create_failed)
        Toast.makeText(this@CreatePayOrderTask, toastText, Toast.LENGTH_SHORT).show()
        switchStep(PaymentStep.SELECT)
    }
}
