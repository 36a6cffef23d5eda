/*
 * WebView client for payment pages that runs the activity's follow step after each page finishes
 * and sends non-web links to the activity's wallet handler.
 */
package app.account;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.dralera.client.ui.me.SubscriptionPaymentActivity;

import java.util.LinkedHashSet;
import java.util.Set;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public final class PaymentWebViewClient extends WebViewClient {
    public final SubscriptionPaymentActivity activity;
    public final Set targets;

    public PaymentWebViewClient(SubscriptionPaymentActivity activity, LinkedHashSet targets) {
        this.activity = activity;
        this.targets = targets;
    }

    @Override
    public final void onPageFinished(WebView view, String url) {
        Intrinsics.checkNotNullParameter(view, "view");
        SubscriptionPaymentActivity.startWebHandoff$followPayTarget(this.activity, this.targets, view);
    }

    /**
     * http and https links, in any letter case, return false and load in the WebView; any other
     * scheme is passed to openWalletScheme, and returning true stops the WebView from loading it.
     */
    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, String target) {
        Intrinsics.checkNotNullParameter(view, "view");
        Intrinsics.checkNotNullParameter(target, "target");
        if (StringsKt.startsWith(target, "http://", true) || StringsKt.startsWith(target, "https://", true)) {
            return false;
        }
        this.activity.openWalletScheme(target);
        return true;
    }
}
