/*
 * Handles key presses on an AlertDialog. Back closes it. Confirm and D-pad keys are recorded as
 * timestamped InteractionEvent entries in the interactions list without being consumed, and digit
 * keys are consumed. Only key-down events are examined.
 */
package app.compliance;

import android.content.DialogInterface;
import android.view.KeyEvent;

import java.util.ArrayList;
import java.util.List;
import kotlin.jvm.internal.Intrinsics;
import androidx.appcompat.app.AlertDialog;

public final class DialogKeyListener implements DialogInterface.OnKeyListener {
    public final AlertDialog dialog;
    public final List interactions;

    public DialogKeyListener(AlertDialog dialog, ArrayList interactions) {
        this.dialog = dialog;
        this.interactions = interactions;
    }

    @Override // android.content.DialogInterface.OnKeyListener
    public final boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
        AlertDialog dialog = this.dialog;
        Intrinsics.checkNotNullParameter(dialog, "$dialog");
        List interactions = this.interactions;
        Intrinsics.checkNotNullParameter(interactions, "$interactions");
        // Action 0 is KeyEvent.ACTION_DOWN; key-up events return false, so each press is logged
        // once and the release gets default handling.
        if (keyEvent.getAction() != 0) {
            return false;
        }
        // 4 is KEYCODE_BACK; returning true after dismissing stops the default back handling.
        if (keyCode == 4) {
            dialog.dismiss();
            return true;
        }
        // 23 and 66 are DPAD_CENTER and ENTER; they skip the switch, are logged as remote_confirm
        // and return false, so the focused view still acts on them.
        if (keyCode != 23 && keyCode != 66) {
            switch (keyCode) {
                // 19 to 22 are the four D-pad directions; returning false lets focus move normally
                // after the event is logged.
                case 19:
                case 20:
                case 21:
                case 22:
                    ((ArrayList) interactions).add(new InteractionEvent(System.currentTimeMillis(), "dpad_navigation"));
                    return false;
                // 7 to 16 are KEYCODE_0 to KEYCODE_9 and 144 to 153 are NUMPAD_0 to NUMPAD_9; the
                // upper bounds 17 and 154 are excluded.
                default:
                    // digit keys are consumed, everything else passes through
                    return (7 <= keyCode && keyCode < 17) || (144 <= keyCode && keyCode < 154);
            }
        }
        ((ArrayList) interactions).add(new InteractionEvent(System.currentTimeMillis(), "remote_confirm"));
        return false;
    }
}
