/*
 * After 12 seconds, it stops the web handoff and launches the pay intents, but only if
 * targetWebView is still the same instance as handoffWebView.
 */
package app.account

import android.webkit.WebView
import com.dralera.client.ui.me.SubscriptionPaymentActivity
import kotlinx.coroutines.delay

internal suspend fun SubscriptionPaymentActivity.LaunchPayIntentsDelayed(
    targetWebView: WebView,
    payType: String,
    orderNo: String
) {
    delay(12000L)
    if (handoffWebView !== targetWebView) return
    stopWebHandoff()
    launchPayIntents(payType, orderNo)
}
