/*
 * Shows the soft keyboard for one EditText as a Runnable, looking up the InputMethodManager from
 * the captured Context only when it runs. It is meant to be posted, as KeyNavigator does after a
 * confirm key, so the request runs after the current event. Every variant does the same lookup and
 * showSoftInput call; the number changes only which name a failed null check reports.
 */
package app.ui;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import kotlin.jvm.internal.Intrinsics;

public final class ShowKeyboardTask implements Runnable {
    public final int variant;
    /**
     * context and editText must be non-null when run, or checkNotNullParameter throws
     * NullPointerException.
     */
    public final Context context;
    public final EditText editText;

    /**
     * The variant is the last constructor argument; KeyNavigator passes 1 for the code field.
     */
    public ShowKeyboardTask(Context context, EditText editText, int variant) {
        this.variant = variant;
        this.context = context;
        this.editText = editText;
    }

    @Override
    public final void run() {
        int variant = this.variant;
        EditText editText = this.editText;
        Context context = this.context;
        switch (variant) {
            case 0: {
                Intrinsics.checkNotNullParameter(context, "$ctx");
                Intrinsics.checkNotNullParameter(editText, "$etPw");
                InputMethodManager inputMethodManager = null;
                // getSystemService may return something other than an InputMethodManager; in that
                // case nothing is shown.
                Object systemService = context.getSystemService("input_method");
                if (systemService instanceof InputMethodManager) {
                    inputMethodManager = (InputMethodManager) systemService;
                }
                if (inputMethodManager != null) {
                    // Flag 1 is SHOW_IMPLICIT, which marks the request as not directly asked for
                    // by the user, so the system may decline to show the keyboard.
                    inputMethodManager.showSoftInput(editText, 1);
                }
                break;
            }
            case 1: {
                Intrinsics.checkNotNullParameter(context, "$ctx");
                Intrinsics.checkNotNullParameter(editText, "$etCode");
                InputMethodManager inputMethodManager = null;
                // Same lookup and request as variant 0; only the parameter name in a null-check
                // failure differs.
                Object systemService = context.getSystemService("input_method");
                if (systemService instanceof InputMethodManager) {
                    inputMethodManager = (InputMethodManager) systemService;
                }
                if (inputMethodManager != null) {
                    inputMethodManager.showSoftInput(editText, 1);
                }
                break;
            }
            case 2: {
                Intrinsics.checkNotNullParameter(context, "$ctx");
                Intrinsics.checkNotNullParameter(editText, "$this_apply");
                InputMethodManager inputMethodManager = null;
                Object systemService = context.getSystemService("input_method");
                if (systemService instanceof InputMethodManager) {
                    inputMethodManager = (InputMethodManager) systemService;
                }
                if (inputMethodManager != null) {
                    inputMethodManager.showSoftInput(editText, 1);
                }
                break;
            }
            // Variant 3 and any other value land here.
            default: {
                Intrinsics.checkNotNullParameter(context, "$ctx");
                Intrinsics.checkNotNullParameter(editText, "$this_apply");
                InputMethodManager inputMethodManager = null;
                Object systemService = context.getSystemService("input_method");
                if (systemService instanceof InputMethodManager) {
                    inputMethodManager = (InputMethodManager) systemService;
                }
                if (inputMethodManager != null) {
                    inputMethodManager.showSoftInput(editText, 1);
                }
                break;
            }
        }
    }
}
