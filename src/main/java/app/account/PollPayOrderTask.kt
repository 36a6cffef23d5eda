/*
 * Polls one order once per second until the coroutine is cancelled, the order expires, or
 * applyOrderState returns true. Every tick refreshes the countdown. Only every third tick queries
 * the server.
 */
package app.account

import android.util.Log
import app.box.api.BoxApiClient
import com.dralera.client.R
import com.dralera.client.ui.me.SubscriptionPaymentActivity
import app.di.AppContainer
import app.di.apiRepository
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlin.coroutines.coroutineContext

/** 轮询支付订单状态。 */
internal suspend fun SubscriptionPaymentActivity.PollPayOrderTask(orderNo: String) {
    var round = 0
    while (coroutineContext.isActive) {
        val remainingSeconds = resolveRemainingSeconds()
        // A null remaining time means no known expiry, so polling goes on.
        if (remainingSeconds != null && remainingSeconds <= 0) {
            binding.countdownText.text = getString(R.string.pay_result_expired)
            break
        }

        updateCountdownText(remainingSeconds)

        // Round 0 queries at once, then rounds 3, 6, … follow, about three seconds apart.
        if (round % 3 == 0) {
            val result = runCatching {
                val api = AppContainer.of(this@PollPayOrderTask).apiRepository.api as BoxApiClient
                api.fetchPayOrder(orderNo)
            }
            // A failed request is only logged, and the loop continues.
            result.exceptionOrNull()?.let { error ->
                Log.w("SubscriptionPayment", "poll pay order failed", error)
            }
            val status = result.getOrNull()
            if (status != null && applyOrderState(status)) {
                break
            }
        }

        round += 1
        delay(1000)
    }
}
