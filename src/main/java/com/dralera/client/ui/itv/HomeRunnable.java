/*
 * Lets ItvHomeActivity post one of three deferred tasks, picked by kind: the pending direct-live
 * launch, the notice marquee shader, or live menu focus.
 */
package com.dralera.client.ui.itv;

public final class HomeRunnable implements Runnable {
  public final int kind;
  public final ItvHomeActivity activity;

  public HomeRunnable(ItvHomeActivity activity, int i) {
      this.kind = i;
      this.activity = activity;
  }

  @Override
  public final void run() {
      // Any kind other than 0 or 1 focuses the live menu.
      switch (this.kind) {
          case 0:
              ItvHomeActivity.launchDirectLiveIfPending(this.activity);
              break;
          case 1:
              ItvHomeActivity.applyNoticeMarqueeShader(this.activity);
              break;
          default:
              ItvHomeActivity.focusLiveMenu(this.activity);
              break;
      }
  }
}
