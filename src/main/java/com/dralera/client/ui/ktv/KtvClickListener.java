/*
 * Click listener that passes each click and its view to one of three static KtvActivity handlers,
 * chosen by type.
 */
package com.dralera.client.ui.ktv;

import android.view.View;

public final class KtvClickListener implements View.OnClickListener {
    public final KtvActivity activity;
    public final int type;

    public KtvClickListener(KtvActivity activity, int type) {
        this.type = type;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        switch (type) {
            case 0:
                KtvActivity.onPrimaryClick(activity, view);
                break;
            case 1:
                KtvActivity.onSecondaryClick(activity, view);
                break;
            // Any type other than 0 or 1, including negative values, goes to the tertiary handler.
            default:
                KtvActivity.onTertiaryClick(activity, view);
                break;
        }
    }
}
