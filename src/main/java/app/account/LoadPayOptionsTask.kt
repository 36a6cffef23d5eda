/*
 * Loads the pay products, turns each JSON object into a PayOrderRequest, and collects the pay
 * types of all products. On success both selections reset to index 0, the options are rendered and
 * paying is enabled. An empty product list or an empty pay-type list closes the activity.
 */
package app.account

import android.widget.Toast
import app.box.api.BoxApiClient
import app.model.PayOrderRequest
import com.dralera.client.R
import com.dralera.client.ui.me.SubscriptionPaymentActivity
import app.di.AppContainer
import app.di.apiRepository

internal suspend fun SubscriptionPaymentActivity.LoadPayOptionsTask() {
    val result = runCatching {
        val container = AppContainer.of(this@LoadPayOptionsTask)
        val api = container.apiRepository.api as BoxApiClient
        val products = api.fetchPayProducts()
        val list = (0 until products.length()).map { products.getJSONObject(it) }
        // Pay types are merged without duplicates, in first-seen order. A product without
        // pay_types adds none. For example, [a, b] and [b, c] give [a, b, c].
        list.map { PayOrderRequest.fromJson(it) } to list.flatMap { o -> o.optJSONArray("pay_types")?.let { a -> (0 until a.length()).map { a.getString(it) } }.orEmpty() }.distinct()
    }
    result.onSuccess { payData ->
        products = payData.first
        payTypes = payData.second

        if (products.isEmpty() || payTypes.isEmpty()) {
            Toast.makeText(this@LoadPayOptionsTask, getString(R.string.pay_products_empty), Toast.LENGTH_SHORT).show()
            finish()
            return
        }

        selectedProductIndex = 0
        selectedPayTypeIndex = 0
        renderProductOptions()
        refreshPayTypeButtons()
        binding.payButton.isEnabled = true
        requestFocusForSelectStep()
    }.onFailure { error ->
        val toastText = error.message ?: getString(R.string.load_failed)
        Toast.makeText(this@LoadPayOptionsTask, toastText, Toast.LENGTH_SHORT).show()
        binding.payButton.isEnabled = false
    }
}
