/*
 * Chrome client that starts following the payment target once a page is at least 40 percent
 * loaded.
 */
package app.account;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.dralera.client.ui.me.SubscriptionPaymentActivity;

import java.util.LinkedHashSet;
import java.util.Set;

import kotlin.jvm.internal.Intrinsics;

public final class PaymentWebChromeClient extends WebChromeClient {
    public final SubscriptionPaymentActivity activity;
    public final Set targets;

    public PaymentWebChromeClient(SubscriptionPaymentActivity activity, LinkedHashSet targets) {
        this.activity = activity;
        this.targets = targets;
    }

    @Override
    public final void onProgressChanged(WebView view, int newProgress) {
        Intrinsics.checkNotNullParameter(view, "view");
        // The check runs on every progress update, so a load reporting 40, 70 and 100 runs the
        // follow step three times.
        if (newProgress >= 40) {
            SubscriptionPaymentActivity.startWebHandoff$followPayTarget(this.activity, this.targets, view);
        }
    }
}
