/*
 * One dismiss listener shared by three dialogs and chosen by kind: 0 resets an UpgradeManager's
 * dialog state, 1 forwards to LoginActivity, and any other value forwards to
 * VodCategoryPlaylistFragment. target and arg must hold the types that the chosen kind casts them
 * to, or onDismiss throws ClassCastException.
 */
package app.ui;

import android.content.DialogInterface;

import androidx.appcompat.app.AppCompatActivity;

import com.dralera.client.ui.login.LoginActivity;
import com.dralera.client.ui.vod.VodCategoryPlaylistFragment;
import kotlin.jvm.internal.Intrinsics;
import androidx.appcompat.app.AlertDialog;

public final class DismissListener implements DialogInterface.OnDismissListener {
    public final int kind;
    public final Object target;
    public final Object arg;

    public DismissListener(Object target, int kind, Object arg) {
        this.kind = kind;
        this.target = target;
        this.arg = arg;
    }

    @Override // android.content.DialogInterface.OnDismissListener
    public final void onDismiss(DialogInterface dialogInterface) {
        switch (this.kind) {
            case 0:
                UpgradeManager owner = (UpgradeManager) this.target;
                Intrinsics.checkNotNullParameter(owner, "this$0");
                Intrinsics.checkNotNullParameter((AppCompatActivity) this.arg, "$this_showOptionalUpgradeDialog");
                // Clearing dialogShown and dialog leaves the manager with no open dialog, so a
                // later check can show a new one.
                owner.dialogShown = false;
                owner.dialog = null;
                ((UpgradeDownloadUi) owner.downloader.getValue()).reset();
                break;
            case 1:
                // arg is the AlertDialog that this listener was built for; it is passed on
                // together with the interface that was dismissed.
                LoginActivity.onDialogDismiss((LoginActivity) this.target, (AlertDialog) this.arg, dialogInterface);
                break;
            default:
                VodCategoryPlaylistFragment.onPageJumpDialogAction((VodCategoryPlaylistFragment) this.target, (AlertDialog) this.arg, dialogInterface);
                break;
        }
    }
}
