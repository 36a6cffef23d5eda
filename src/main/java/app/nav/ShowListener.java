/*
 * Dialog show listener that routes the shown event by an int kind set at construction. Kinds 0, 2
 * and 3 pass the dialog to MainActivity, PlayerActivity and CorexHomeActivity handlers along with
 * the stored target. Kind 1 treats the target itself as the AlertDialog. Any other kind goes to
 * ItvHomeActivity. The target's real type must match the kind, or the cast throws
 * ClassCastException when the dialog shows.
 */
package app.nav;

import android.content.DialogInterface;
import android.view.View;

import com.dralera.client.ui.MainActivity;
import com.dralera.client.ui.itv.CorexHomeActivity;
import com.dralera.client.ui.itv.ItvHomeActivity;
import com.dralera.client.ui.live.PlayerActivity;
import kotlin.jvm.internal.Intrinsics;
import androidx.appcompat.app.AlertDialog;

public final class ShowListener implements DialogInterface.OnShowListener {
    public final Object target;
    public final int kind;

    public ShowListener(int i_2, Object obj) {
        this.kind = i_2;
        this.target = obj;
    }

    // kind selects which screen handles the shown dialog.
    @Override
    public final void onShow(DialogInterface dialogInterface) {
        switch (this.kind) {
            case 0:
                MainActivity.onMainDialogShown((MainActivity) this.target, dialogInterface);
                return;
            case 1: {
                // For this kind the target is the dialog itself, not the dialogInterface argument,
                // though both normally refer to the same dialog.
                AlertDialog dialog = (AlertDialog) this.target;
                Intrinsics.checkNotNullParameter(dialog, "$dialog");
                // Move focus to the positive button once the dialog is visible.
                View view = dialog.getButton(-1);
                // getButton(-1) asks for BUTTON_POSITIVE and returns null when the dialog defines
                // no positive button; focus is then left where it is.
                if (view != null) {
                    view.requestFocus();
                }
                return;
            }
            case 2:
                PlayerActivity.onPlayerDialogShown((PlayerActivity) this.target, dialogInterface);
                return;
            case 3:
                CorexHomeActivity.onCorexHomeDialogShown((CorexHomeActivity) this.target, dialogInterface);
                return;
            // Covers 4 and any value outside 0 to 3.
            default:
                ItvHomeActivity.onItvHomeDialogShown((ItvHomeActivity) this.target, dialogInterface);
                return;
        }
    }
}
