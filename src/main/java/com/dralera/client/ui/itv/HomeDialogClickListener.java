/*
 * Relays dialog button clicks, with the dialog and button index unchanged, to one of two static
 * ItvHomeActivity handlers chosen by kind.
 */
package com.dralera.client.ui.itv;

import android.content.DialogInterface;

public final class HomeDialogClickListener implements DialogInterface.OnClickListener {
  public final int kind;
  public final ItvHomeActivity activity;

  public HomeDialogClickListener(ItvHomeActivity activity, int i) {
      this.kind = i;
      this.activity = activity;
  }

  @Override
  public final void onClick(DialogInterface dialogInterface, int i) {
      // Kind 0 runs the geo confirmation handler; any other kind runs the exit confirmation
      // handler.
      switch (this.kind) {
          case 0:
              ItvHomeActivity.onGeoConfirmed(this.activity, dialogInterface, i);
              break;
          default:
              ItvHomeActivity.onExitConfirmed(this.activity, dialogInterface, i);
              break;
      }
  }
}
