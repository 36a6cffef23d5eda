/*
 * Runs one of two MainActivity callbacks when a dialog is dismissed, passing the stored activity
 * and the dismissed dialog. Kind 0 goes to the optional-upgrade handler and any other kind to the
 * exit-confirm handler.
 */
package app.nav;

import android.content.DialogInterface;

import com.dralera.client.ui.MainActivity;

/** Dismiss listener for MainActivity's dialogs; {@code kind} selects the handler. */
public final class DismissActivityListener implements DialogInterface.OnDismissListener {
    public final int kind;
    public final MainActivity activity;

    public DismissActivityListener(MainActivity mainActivity, int kind) {
        this.kind = kind;
        this.activity = mainActivity;
    }

    @Override // android.content.DialogInterface.OnDismissListener
    public final void onDismiss(DialogInterface dialogInterface) {
        switch (this.kind) {
            case 0:
                MainActivity.onOptionalUpgradeDismiss(this.activity, dialogInterface);
                return;
            // Any non-zero kind reaches the exit-confirm handler, not only kind 1.
            default:
                MainActivity.onExitConfirmDismiss(this.activity, dialogInterface);
                return;
        }
    }
}
