/*
 * Runs when an upgrade dialog is shown. It holds the host activity, the two button text views, the
 * touch-mode flag, the dialog and the two highlight views. Kinds 0 and 2, and values other than 1,
 * hand everything to MainActivity, PlayerActivity or LoginActivity. Kind 1 works with any
 * AppCompatActivity. In touch mode it clears focus and highlights at once; otherwise it posts a
 * DialogRunnable to the dialog's decor view, so the button focus is set on a later pass of the UI
 * thread.
 */
package app.nav;

import android.content.DialogInterface;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.dralera.client.ui.MainActivity;
import com.dralera.client.ui.live.PlayerActivity;
import com.dralera.client.ui.login.LoginActivity;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;

/** Show listener for the upgrade dialogs; {@code kind} selects the handler. */
public final class ShowDialogListener implements DialogInterface.OnShowListener {
    public final int kind;
    public final AppCompatActivity host;
    public final TextView titleView;
    public final TextView messageView;
    public final Ref.BooleanRef inputMode;
    public final AlertDialog dialog;
    public final View firstHighlight;
    public final View secondHighlight;

    /**
     * The host must match the kind. Kinds 0 and 2, and the default branch, cast it to a specific
     * activity class and throw ClassCastException otherwise.
     */
    public ShowDialogListener(AppCompatActivity appCompatActivity, TextView textView, TextView textView2, Ref.BooleanRef touchInputMode, AlertDialog alertDialog, View view, View view2, int kind) {
        this.kind = kind;
        this.host = appCompatActivity;
        this.titleView = textView;
        this.messageView = textView2;
        this.inputMode = touchInputMode;
        this.dialog = alertDialog;
        this.firstHighlight = view;
        this.secondHighlight = view2;
    }

    @Override // android.content.DialogInterface.OnShowListener
    public final void onShow(DialogInterface dialogInterface) {
        switch (this.kind) {
            case 0:
                View closeButton = this.firstHighlight;
                View upgradeButton = this.secondHighlight;
                MainActivity.handleOptionalUpgradeDialogDismiss((MainActivity) this.host, this.titleView, this.messageView, this.inputMode, this.dialog, closeButton, upgradeButton, dialogInterface);
                return;
            case 1:
                AppCompatActivity this_showOptionalUpgradeDialog = this.host;
                TextView closeTextView = this.titleView;
                TextView upgradeTextView = this.messageView;
                Ref.BooleanRef touchInputMode = this.inputMode;
                AlertDialog dialog = this.dialog;
                View closeButton2 = this.firstHighlight;
                View upgradeButton2 = this.secondHighlight;
                Intrinsics.checkNotNullParameter(this_showOptionalUpgradeDialog, "$this_showOptionalUpgradeDialog");
                Intrinsics.checkNotNullParameter(touchInputMode, "$touchInputMode");
                Intrinsics.checkNotNullParameter(dialog, "$dialog");
                View focused = this_showOptionalUpgradeDialog.getCurrentFocus();
                int currentId = focused != null ? focused.getId() : -1;
                closeTextView.isFocusable();
                upgradeTextView.isFocusable();
                // When touch mode is already set as the dialog appears, both text views lose focus
                // and both highlights go transparent, so no button looks selected under touch.
                if (touchInputMode.element) {
                    closeTextView.clearFocus();
                    upgradeTextView.clearFocus();
                    closeButton2.setBackgroundResource(android.R.color.transparent);
                    upgradeButton2.setBackgroundResource(android.R.color.transparent);
                } else {
                    // Defer the initial focus until the dialog's window is laid out
                    Window window = dialog.getWindow();
                    // With no window or no decor view, nothing is posted and no initial focus is
                    // set by this listener.
                    if (window != null) {
                        View decorView = window.getDecorView();
                        if (decorView != null) {
                            // The runnable receives the host, the close text view and its
                            // highlight, the upgrade text view and the dialog, with its own
                            // selector value 1.
                            decorView.post(new DialogRunnable(this_showOptionalUpgradeDialog, closeTextView, closeButton2, upgradeTextView, dialog, 1));
                        }
                    }
                }
                return;
            case 2:
                View closeButton3 = this.firstHighlight;
                View upgradeButton3 = this.secondHighlight;
                PlayerActivity.onUpgradeDialogEvent((PlayerActivity) this.host, this.titleView, this.messageView, this.inputMode, this.dialog, closeButton3, upgradeButton3, dialogInterface);
                return;
            // Any kind above 2 is handled as the login screen's dialog.
            default:
                View closeButton4 = this.firstHighlight;
                View upgradeButton4 = this.secondHighlight;
                LoginActivity.onUpgradeDialogShow((LoginActivity) this.host, this.titleView, this.messageView, this.inputMode, this.dialog, closeButton4, upgradeButton4, dialogInterface);
                return;
        }
    }
}
