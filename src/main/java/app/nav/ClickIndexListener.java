/*
 * Forwards a click to the upgrade-dialog handler of the matching activity. It passes the stored
 * label, activity, index and dialog, plus the clicked view. Kind 0 targets MainActivity, 1 targets
 * PlayerActivity, and any other value targets LoginActivity.
 */
package app.nav;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.dralera.client.ui.BaseActivity;
import com.dralera.client.ui.MainActivity;
import com.dralera.client.ui.live.PlayerActivity;
import com.dralera.client.ui.login.LoginActivity;

/** Click listener for the upgrade dialog's buttons; {@code kind} selects the handler. */
public final class ClickIndexListener implements View.OnClickListener {
    public final int kind;
    public final TextView label;
    public final BaseActivity activity;
    public final int index;
    public final AlertDialog dialog;

    /**
     * The activity must be the subclass that kind selects, because onClick casts it. A mismatch
     * throws ClassCastException only when the click happens, not here.
     */
    public ClickIndexListener(TextView textView, BaseActivity baseActivity, int selectedButton, AlertDialog alertDialog, int kind) {
        this.kind = kind;
        this.label = textView;
        this.activity = baseActivity;
        this.index = selectedButton;
        this.dialog = alertDialog;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View v) {
        switch (this.kind) {
            case 0:
                View closeButton = this.label;
                int index = this.index;
                AlertDialog alertDialog = this.dialog;
                MainActivity.onOptionalUpgradeLaterClick((TextView) closeButton, (MainActivity) this.activity, index, alertDialog, v);
                return;
            case 1:
                View closeButton2 = this.label;
                int index2 = this.index;
                AlertDialog alertDialog2 = this.dialog;
                PlayerActivity.forwardOptionalUpgradeDialogClick((TextView) closeButton2, (PlayerActivity) this.activity, index2, alertDialog2, v);
                return;
            // Every kind other than 0 and 1 lands here and needs a LoginActivity.
            default:
                View closeButton3 = this.label;
                int index3 = this.index;
                AlertDialog alertDialog3 = this.dialog;
                LoginActivity.onOptionalUpgradeLaterClick((TextView) closeButton3, (LoginActivity) this.activity, index3, alertDialog3, v);
                return;
        }
    }
}
