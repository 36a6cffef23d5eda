/*
 * Routes a dialog button click to one of two MainActivity handlers, chosen by the kind fixed at
 * construction: 0 goes to the geo-compliance handler and every other value to the
 * exit-confirmation handler, each receiving the activity, the dialog and the clicked button index.
 */
package app.nav;

import android.content.DialogInterface;

import com.dralera.client.ui.MainActivity;

public final class DialogClickListener implements DialogInterface.OnClickListener {
    // selects the dialog action handled by onClick()
    public final int kind;
    public final MainActivity activity;

    public DialogClickListener(MainActivity mainActivity, int i) {
        this.kind = i;
        this.activity = mainActivity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        switch (this.kind) {
            case 0:
                MainActivity.onGeoComplianceDialogClick(this.activity, dialogInterface, i);
                return;
            default:
                MainActivity.handleExitConfirmDialogClick(this.activity, dialogInterface, i);
                return;
        }
    }
}
