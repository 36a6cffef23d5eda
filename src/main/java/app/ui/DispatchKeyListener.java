/*
 * Key listener shared by several screens, where mode picks the behavior and the four untyped slots
 * are cast back to the types that mode needs. Mode 0 handles D-pad keys for a dialog's password
 * field itself; modes 1 and 2 and every other value pass the key, the view and the stored objects
 * to static handlers on PlayerActivity, SearchActivity and KtvHomeActivity. The constructor
 * argument order must therefore match the mode, or the casts in onKey fail when a key arrives.
 */
package app.ui;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.dralera.client.ui.ktv.KtvHomeActivity;
import com.dralera.client.ui.live.PlayerActivity;
import com.dralera.client.ui.search.SearchActivity;

import java.util.ArrayList;
import java.util.List;

import util.ViewFocusUtils;
import kotlin.jvm.functions.Function0;

public final class DispatchKeyListener implements View.OnKeyListener {
    // Selects which screen's key handling this listener performs.
    public final int mode;
    public final Object input;
    public final Object dialog;
    public final KeyEvent.Callback codeInput;
    public final Object context;

    /**
     * Generic constructor: first goes to input, callback to codeInput, second to dialog and third
     * to context; a mismatch with the mode's casts throws ClassCastException on the first key.
     */
    public DispatchKeyListener(Object first, KeyEvent.Callback callback, Object second, Object third, int mode) {
        this.mode = mode;
        this.input = first;
        this.codeInput = callback;
        this.dialog = second;
        this.context = third;
    }

    /**
     * Mode-0 constructor for a dialog holding a password field and a code field.
     */
    public DispatchKeyListener(EditText etPw, AlertDialog dialog, EditText etCode, Context ctx) {
        this.mode = 0;
        this.input = etPw;
        this.dialog = dialog;
        this.codeInput = etCode;
        this.context = ctx;
    }

    @Override // android.view.View.OnKeyListener
    public final boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
        switch (this.mode) {
            case 0:
                EditText editText = (EditText) this.input;
                AlertDialog dialog = (AlertDialog) this.dialog;
                View editView = (EditText) this.codeInput;
                Context ctx = (Context) this.context;
                // Only key-down events are handled; key-up events return false and reach default
                // handling.
                if (keyEvent.getAction() == 0) {
                    // DPAD_CENTER or ENTER focuses the password field, then posts ShowKeyboardTask
                    // so it runs after this key event finishes.
                    if (keyCode == 23 || keyCode == 66) {
                        ViewFocusUtils.focusEditText(editText);
                        view.post(new ShowKeyboardTask(ctx, editText, 0));
                        return true;
                    } else if (keyCode == 19) {
                        editView.requestFocus();
                        return true;
                    } else if (keyCode == 20) {
                        View button = dialog.getButton(-1);
                        if (button != null && button.isFocusable()) {
                            button.requestFocus();
                            return true;
                        }
                    }
                }
                return false;
            case 1:
                return PlayerActivity.forwardVodTimeSeekKey((EditText) this.input, (PlayerActivity) this.codeInput, (LinearLayout) this.dialog, (TextView) this.context, view, keyCode, keyEvent);
            case 2:
                return SearchActivity.handleResultFilterChipKey((SearchActivity) this.input, (TextView) this.codeInput, (List) this.dialog, (Function0) this.context, view, keyCode, keyEvent);
            // Any mode other than 0, 1 or 2 lands here.
            default:
                return KtvHomeActivity.forwardKtvHomeKey((ArrayList) this.input, (View) this.codeInput, (KtvHomeActivity) this.dialog, (List) this.context, view, keyCode, keyEvent);
        }
    }
}
