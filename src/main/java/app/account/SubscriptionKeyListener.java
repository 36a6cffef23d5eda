package app.account;

import android.view.KeyEvent;
import android.view.View;

import com.dralera.client.ui.me.SubscriptionPaymentActivity;

/**
 * Key listener whose mode picks which SubscriptionPaymentActivity handler gets the key event. Mode
 * 0 goes to the plan option handler and any other mode goes to the pay button handler. The
 * handler's boolean tells Android whether the event was used.
 */
public final class SubscriptionKeyListener implements View.OnKeyListener {
    public final int mode;
    public final SubscriptionPaymentActivity activity;

    public SubscriptionKeyListener(SubscriptionPaymentActivity subscriptionPaymentActivity, int mode) {
        this.mode = mode;
        this.activity = subscriptionPaymentActivity;
    }

    public final boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
        switch (this.mode) {
            case 0:
                return SubscriptionPaymentActivity.onPlanOptionKey(this.activity, view, keyCode, keyEvent);
            default:
                return SubscriptionPaymentActivity.onPayButtonKey(this.activity, view, keyCode, keyEvent);
        }
    }
}
