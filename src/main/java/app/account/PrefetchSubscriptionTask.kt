/*
 * Fetches the profile through the API repository and ignores both the result and any thrown error.
 */
package app.account

import com.dralera.client.ui.me.SubscriptionPaymentActivity
import app.di.AppContainer
import app.di.apiRepository

internal suspend fun SubscriptionPaymentActivity.PrefetchSubscriptionTask() {
    // 失败时静默忽略
    runCatching {
        val container = AppContainer.of(this@PrefetchSubscriptionTask)
        container.apiRepository.fetchProfile()
    }
}
