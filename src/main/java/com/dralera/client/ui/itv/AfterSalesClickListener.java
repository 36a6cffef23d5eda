/*
 * Routes a view click to one of two static handlers on CorexAfterSalesActivity. The handler is
 * chosen by the kind fixed at construction, so one listener class can serve two different buttons.
 */
package com.dralera.client.ui.itv;

import android.view.View;

public final class AfterSalesClickListener implements View.OnClickListener {
  public final int kind;
  public final CorexAfterSalesActivity activity;

  public AfterSalesClickListener(CorexAfterSalesActivity activity, int i) {
      this.kind = i;
      this.activity = activity;
  }

  @Override
  public final void onClick(View view) {
      // Kind 0 goes to the primary handler; every other value, not only 1, falls through to the
      // secondary one.
      switch (this.kind) {
          case 0:
              CorexAfterSalesActivity.onPrimaryClick(this.activity, view);
              break;
          default:
              CorexAfterSalesActivity.onSecondaryClick(this.activity, view);
              break;
      }
  }
}
