/*
 * Dispatches clicks to one of three static ItvHomeActivity handlers chosen by the kind given at
 * construction.
 */
package com.dralera.client.ui.itv;

import android.view.View;

public final class HomeClickListener implements View.OnClickListener {
  public final int kind;
  public final ItvHomeActivity activity;

  public HomeClickListener(ItvHomeActivity activity, int i) {
      this.kind = i;
      this.activity = activity;
  }

  @Override
  public final void onClick(View view) {
      // 0 is search and 1 is cross-screen. Any other value, including negatives, goes to the
      // iOS-login handler.
      switch (this.kind) {
          case 0:
              ItvHomeActivity.onSearchClick(this.activity, view);
              break;
          case 1:
              ItvHomeActivity.onCrossScreenClick(this.activity, view);
              break;
          default:
              ItvHomeActivity.onIosLoginClick(this.activity, view);
              break;
      }
  }
}
