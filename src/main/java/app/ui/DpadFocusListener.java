/*
 * Key listener for the two buttons of a dialog that also has a password field, moving focus
 * between the buttons and back up to that field on D-pad keys.
 */
package app.ui;

import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

public final class DpadFocusListener implements View.OnKeyListener {
    // 0 for the positive button (right moves to the other button), otherwise the negative one (left).
    public final int direction;
    public final EditText editText;
    public final Button button;

    public DpadFocusListener(EditText etPw, Button btn, int dir) {
        this.direction = dir;
        this.editText = etPw;
        this.button = btn;
    }

    @Override // android.view.View.OnKeyListener
    public final boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
        switch (this.direction) {
            case 0:
                EditText etPw = this.editText;
                if (keyEvent.getAction() == 0) {
                    // DPAD_RIGHT is consumed even when the other button is null, so focus stays
                    // where it is rather than moving elsewhere.
                    if (keyCode == 22) {
                        Button button = this.button;
                        if (button != null) {
                            button.requestFocus();
                        }
                        return true;
                    } else if (keyCode == 19) {
                        etPw.requestFocus();
                        return true;
                    }
                }
                // Other keys and every key-up event return false so default focus handling
                // applies.
                return false;
            default:
                EditText etPw2 = this.editText;
                // Mirror of case 0: DPAD_UP returns to the password field and DPAD_LEFT moves to
                // the other button, also consumed when that button is null.
                if (keyEvent.getAction() == 0) {
                    if (keyCode == 19) {
                        etPw2.requestFocus();
                        return true;
                    } else if (keyCode == 21) {
                        Button button2 = this.button;
                        if (button2 != null) {
                            button2.requestFocus();
                        }
                        return true;
                    }
                }
                return false;
        }
    }
}
