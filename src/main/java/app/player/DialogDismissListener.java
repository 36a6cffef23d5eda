/*
 * Forwards a dialog's dismissal to one of two static PlayerActivity handlers, chosen by kind.
 */
package app.player;

import android.content.DialogInterface;

import com.dralera.client.ui.live.PlayerActivity;

public final class DialogDismissListener implements DialogInterface.OnDismissListener {
    public final int kind;

    public final PlayerActivity activity;

    public DialogDismissListener(PlayerActivity playerActivity, int i) {
        kind = i;
        this.activity = playerActivity;
    }

    @Override // android.content.DialogInterface.OnDismissListener
    public final void onDismiss(DialogInterface dialogInterface) {
        // Only kind 0 is told apart: it goes to the exit-dialog handler, and every other value
        // goes to the optional-upgrade handler.
        switch (kind) {
            case 0:
                PlayerActivity.onExitPlayerDialogDismissed(this.activity, dialogInterface);
                return;
            default:
                PlayerActivity.forwardOptionalUpgradeDialogDismiss(this.activity, dialogInterface);
                return;
        }
    }
}
