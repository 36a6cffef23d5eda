/*
 * Click listener for the payment screen whose mode picks paying by card, wallet or QR, cancelling,
 * or confirming.
 */
package app.account;

import android.view.View;

import com.dralera.client.ui.me.SubscriptionPaymentActivity;

public final class PaymentClickListener implements View.OnClickListener {
    public final int mode;
    public final SubscriptionPaymentActivity activity;

    /**
     * The activity is held for the listener's lifetime and handed to every branch.
     */
    public PaymentClickListener(SubscriptionPaymentActivity subscriptionPaymentActivity, int i) {
        this.mode = i;
        this.activity = subscriptionPaymentActivity;
    }

    @Override
    public final void onClick(View v) {
        // Modes 0 to 3 are fixed; 4 and any other value call onConfirmPayment, so an unknown mode
        // confirms rather than doing nothing.
        switch (mode) {
            case 0:
                SubscriptionPaymentActivity.onPayWithCard(activity, v);
                return;
            case 1:
                SubscriptionPaymentActivity.onPayWithWallet(activity, v);
                return;
            case 2:
                SubscriptionPaymentActivity.onPayWithQr(activity, v);
                return;
            case 3:
                SubscriptionPaymentActivity.onCancelPayment(activity, v);
                return;
            default:
                SubscriptionPaymentActivity.onConfirmPayment(activity, v);
                return;
        }
    }
}
