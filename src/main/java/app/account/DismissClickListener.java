/*
 * Click listener that closes its dialog; the mode only decides whether dialogs on other screens
 * are closed too.
 */
package app.account;

import android.app.Dialog;
import android.view.View;

import app.coroutines.CrossScreenManager;
import kotlin.jvm.internal.Intrinsics;

public final class DismissClickListener implements View.OnClickListener {
    public final Dialog dialog;
    public final int mode;

    public DismissClickListener(Dialog dialog, int i) {
        this.mode = i;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View it) {
        Dialog dialog = this.dialog;
        // Modes 0 and 1 behave the same and only dismiss this dialog; any other mode first calls
        // CrossScreenManager.dismissAll and then dismisses this one.
        switch (this.mode) {
            case 0:
                Intrinsics.checkNotNullParameter(dialog, "$this_apply");
                dialog.dismiss();
                break;
            case 1:
                Intrinsics.checkNotNullParameter(dialog, "$dialog");
                dialog.dismiss();
                break;
            default:
                Intrinsics.checkNotNullParameter(dialog, "$dialog");
                CrossScreenManager crossScreenManager = CrossScreenManager.INSTANCE;
                CrossScreenManager.dismissAll();
                dialog.dismiss();
                break;
        }
    }
}
