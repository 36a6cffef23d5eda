/*
 * Routes a click to one of eleven static handlers on KtvPlayerActivity, chosen by the index given
 * at construction, and passes along the activity and the clicked view. Indexes 0 to 9 map to the
 * handler with the same number.
 */
package com.dralera.client.ui.ktv;

import android.view.View;

public final class KtvActionClickListener implements View.OnClickListener {
    public final int index;

    public final KtvPlayerActivity activity;

    public KtvActionClickListener(KtvPlayerActivity ktvPlayerActivity, int i2) {
        this.index = i2;
        this.activity = ktvPlayerActivity;
    }

    @Override
    public final void onClick(View view) {
        // Any index outside 0 to 9, negatives included, falls to default and runs onActionClick10.
        // An out-of-range index therefore never fails; it always reaches that handler.
        switch (this.index) {
            case 0:
                KtvPlayerActivity.onActionClick0(this.activity, view);
                return;
            case 1:
                KtvPlayerActivity.onActionClick1(this.activity, view);
                return;
            case 2:
                KtvPlayerActivity.onActionClick2(this.activity, view);
                return;
            case 3:
                KtvPlayerActivity.onActionClick3(this.activity, view);
                return;
            case 4:
                KtvPlayerActivity.onActionClick4(this.activity, view);
                return;
            case 5:
                KtvPlayerActivity.onActionClick5(this.activity, view);
                return;
            case 6:
                KtvPlayerActivity.onActionClick6(this.activity, view);
                return;
            case 7:
                KtvPlayerActivity.onActionClick7(this.activity, view);
                return;
            case 8:
                KtvPlayerActivity.onActionClick8(this.activity, view);
                return;
            case 9:
                KtvPlayerActivity.onActionClick9(this.activity, view);
                return;
            default:
                KtvPlayerActivity.onActionClick10(this.activity, view);
                return;
        }
    }
}
