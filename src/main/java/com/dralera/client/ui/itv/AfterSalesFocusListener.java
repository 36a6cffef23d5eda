/*
 * Forwards focus changes to one of two static handlers on CorexAfterSalesActivity, passing the
 * view and its new focus state unchanged. The handler is picked by the kind given to the
 * constructor.
 */
package com.dralera.client.ui.itv;

import android.view.View;

public final class AfterSalesFocusListener implements View.OnFocusChangeListener {
    public final int kind;
    public final CorexAfterSalesActivity activity;

    public AfterSalesFocusListener(CorexAfterSalesActivity corexAfterSalesActivity, int i) {
        this.kind = i;
        this.activity = corexAfterSalesActivity;
    }

    @Override
    public final void onFocusChange(View view, boolean z) {
        // Only kind 0 reaches the primary handler; any other value, including negatives, goes to
        // the secondary one.
        switch (this.kind) {
            case 0:
                CorexAfterSalesActivity.onPrimaryFocusChange(this.activity, view, z);
                return;
            default:
                CorexAfterSalesActivity.onSecondaryFocusChange(this.activity, view, z);
                return;
        }
    }
}
