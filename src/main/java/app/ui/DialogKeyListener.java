/*
 * Key handler for the challenge dialog. It acts only on key-down events. Back dismisses the
 * dialog. D-pad moves and confirm keys are timestamped into the shared interactions list and then
 * passed on. Digit keys are swallowed.
 */
package app.ui;

import android.content.DialogInterface;
import android.view.KeyEvent;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDialog;

import java.util.ArrayList;
import java.util.List;

/* DialogKeyListener.java */
public final class DialogKeyListener implements DialogInterface.OnKeyListener {
    public final AlertDialog dialog;
    /**
     * Same list the tile listener submits, so key events recorded here go out with the answer.
     */
    public final List interactions;

    public DialogKeyListener(AlertDialog dialog, ArrayList interactions) {
        this.dialog = dialog;
        this.interactions = interactions;
    }

    @Override
    public final boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
        AppCompatDialog dialog = this.dialog;
        List interactions = this.interactions;
        // Action 0 is key-down, so key-up and repeat-multiple events always return false.
        if (keyEvent.getAction() == 0) {
            // Key code 4 is Back. The dialog is dismissed and the event consumed.
            if (keyCode == 4) {
                dialog.dismiss();
                return true;
            }
            switch (keyCode) {
                // D-pad up, down, left and right. Returning false lets the dialog still move
                // focus.
                case 19:
                case 20:
                case 21:
                case 22:
                    interactions.add(new InteractionEvent(System.currentTimeMillis(), "dpad_navigation"));
                    return false;
                default:
                    // D-pad center and Enter are logged but not consumed, so the focused tile
                    // still receives its click.
                    if (keyCode == 23 || keyCode == 66) {
                        interactions.add(new InteractionEvent(System.currentTimeMillis(), "remote_confirm"));
                        return false;
                    }
                    // Digit keys (top row and numpad) are consumed.
                    if ((7 <= keyCode && keyCode < 17) || (144 <= keyCode && keyCode < 154)) {
                        return true;
                    }
                    // Other keys are left to the default handling.
                    return false;
            }
        }
        return false;
    }
}
