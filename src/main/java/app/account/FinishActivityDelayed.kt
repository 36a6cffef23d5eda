/*
 * Waits 1800 ms and then finishes the activity; a cancelled delay skips finish.
 */
package app.account

import com.dralera.client.ui.me.SubscriptionPaymentActivity
import kotlinx.coroutines.delay

internal suspend fun SubscriptionPaymentActivity.FinishActivityDelayed() {
    delay(1800L)
    finish()
}
