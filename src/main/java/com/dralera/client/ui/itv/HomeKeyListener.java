/*
 * Passes key events to a static ItvHomeActivity handler picked by kind and returns its result,
 * which Android reads as whether the key was consumed.
 */
package com.dralera.client.ui.itv;

import android.view.KeyEvent;
import android.view.View;

public final class HomeKeyListener implements View.OnKeyListener {
  public final int kind;
  public final ItvHomeActivity activity;

  public HomeKeyListener(ItvHomeActivity activity, int i) {
      this.kind = i;
      this.activity = activity;
  }

  @Override
  public final boolean onKey(View view, int i, KeyEvent keyEvent) {
      // Kind 0 uses the search key handler; every other kind uses the cross-screen one.
      switch (this.kind) {
          case 0:
              return ItvHomeActivity.onSearchKey(this.activity, view, i, keyEvent);
          default:
              return ItvHomeActivity.onCrossScreenKey(this.activity, view, i, keyEvent);
      }
  }
}
