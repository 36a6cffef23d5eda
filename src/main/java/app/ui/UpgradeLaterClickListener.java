/*
 * Click handler for the upgrade dialog's later button. Unless the paired action button already
 * shows the install label, it stores the postponed version (a negative code is stored as 0), the
 * current wall-clock time and the status "later" in OptionalUpgradePrompt. The dialog is dismissed
 * in either case.
 */
package app.ui;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import kotlin.jvm.internal.Intrinsics;
import androidx.appcompat.app.AlertDialog;

public final class UpgradeLaterClickListener implements View.OnClickListener {
    public final TextView actionButton;
    public final UpgradeManager owner;
    public final AppCompatActivity activity;
    public final int versionCode;
    public final AlertDialog dialog;

    public UpgradeLaterClickListener(TextView textView, UpgradeManager upgradeManager, AppCompatActivity appCompatActivity, int i, AlertDialog alertDialog) {
        this.actionButton = textView;
        this.owner = upgradeManager;
        this.activity = appCompatActivity;
        this.versionCode = i;
        this.dialog = alertDialog;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        UpgradeManager owner = this.owner;
        Intrinsics.checkNotNullParameter(owner, "this$0");
        AppCompatActivity this_showOptionalUpgradeDialog = this.activity;
        Intrinsics.checkNotNullParameter(this_showOptionalUpgradeDialog, "$this_showOptionalUpgradeDialog");
        AlertDialog dialog = this.dialog;
        Intrinsics.checkNotNullParameter(dialog, "$dialog");
        CharSequence text = this.actionButton.getText();
        Object obj = null;
        // A null text stays null, which never equals the label, so the choice is recorded.
        if (text != null) {
            obj = text.toString();
        }
        // When the action button shows the install label, nothing is recorded and the click only
        // closes the dialog.
        if (!Intrinsics.areEqual(obj, "安装更新")) {
            OptionalUpgradePrompt.of(this_showOptionalUpgradeDialog).setVersion(this.versionCode < 0 ? 0 : this.versionCode);
            // Wall-clock time, unlike the elapsedRealtime that UpgradeManager uses to throttle
            // checks.
            OptionalUpgradePrompt.of(this_showOptionalUpgradeDialog).setTime(System.currentTimeMillis());
            OptionalUpgradePrompt.of(this_showOptionalUpgradeDialog).setStatus("later");
        }
        // Dismissing the dialog also runs its dismiss listener, if one is set.
        dialog.dismiss();
    }
}
