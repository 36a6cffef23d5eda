/*
 * Finishes setting up a recharge dialog once it is shown, since AlertDialog buttons can only be
 * fetched after the dialog is created. It styles both buttons, wires D-pad focus moves between
 * them and the password field, and attaches the RechargeClickListener that checks and submits
 * input. It then sizes the window to two thirds of the decor view's width and posts a HideRunnable
 * for the code field.
 */
package app.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import app.support.AppSupport;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;
import tasks.HideRunnable;

public final class RechargeDialogShowListener implements DialogInterface.OnShowListener {
    public final AlertDialog dialog;
    public final LinearLayout container;
    public final GradientDrawable normalBg;
    public final GradientDrawable focusBg;
    public final EditText pwInput;
    public final EditText codeInput;
    public final TextView statusView;
    public final Context context;
    public final Function3 remoteSubmitter;
    public final Function2 submitHandler;
    public final Function1 codeHandler;

    public RechargeDialogShowListener(AlertDialog dialog, LinearLayout container,
            GradientDrawable btnNormalBg, GradientDrawable btnFocusBg, EditText etPw, EditText etCode, TextView tvStatus,
            Context ctx, Function3 remoteSubmitter, Function2 submitHandler, Function1 codeHandler) {
        this.dialog = dialog;
        this.container = container;
        this.normalBg = btnNormalBg;
        this.focusBg = btnFocusBg;
        this.pwInput = etPw;
        this.codeInput = etCode;
        this.statusView = tvStatus;
        this.context = ctx;
        this.remoteSubmitter = remoteSubmitter;
        this.submitHandler = submitHandler;
        this.codeHandler = codeHandler;
    }

    @Override // android.content.DialogInterface.OnShowListener
    public final void onShow(DialogInterface dialogInterface) {
        AlertDialog dialog = this.dialog;
        LinearLayout container = this.container;
        GradientDrawable btnNormalBg = this.normalBg;
        GradientDrawable btnFocusBg = this.focusBg;
        EditText etPw = this.pwInput;
        EditText etCode = this.codeInput;
        TextView tvStatus = this.statusView;
        Context ctx = this.context;
        // Both buttons are fetched first so each can name the other as its D-pad neighbour; either
        // may be null if the dialog lacks it.
        Button button = dialog.getButton(-1);
        Button button2 = dialog.getButton(-2);
        if (button != null) {
            button.setTextColor(-1);
            AppSupport.styleButtonFocus(button, btnNormalBg, btnFocusBg);
            // Direction 0 sends DPAD_RIGHT to the negative button and DPAD_UP back to the password
            // field.
            button.setOnKeyListener(new DpadFocusListener(etPw, button2, 0));
            Function2 function2 = this.submitHandler;
            Function1 callback = this.codeHandler;
            Function3 errorHandler = this.remoteSubmitter;
            // This replaces the default positive-button handler that would dismiss the dialog, so
            // the dialog closes only through the click listener's own paths.
            button.setOnClickListener(new RechargeClickListener(etCode, etPw, tvStatus, ctx, button, errorHandler, function2, dialog, callback));
        }
        Button negativeBtn = dialog.getButton(-2);
        if (negativeBtn != null) {
            negativeBtn.setTextColor(-7696487);
            AppSupport.styleButtonFocus(negativeBtn, btnNormalBg, btnFocusBg);
            // Direction 1 sends DPAD_LEFT to the positive button.
            negativeBtn.setOnKeyListener(new DpadFocusListener(etPw, button, 1));
        }
        // Width stays 0 when the window or decor view is missing or not yet measured, and then the
        // layout is left unchanged.
        int screenWidth = 0;
        Window window = dialog.getWindow();
        if (window != null) {
            View decorView = window.getDecorView();
            if (decorView != null) {
                screenWidth = decorView.getWidth();
            }
        }
        if (screenWidth > 0) {
            Window dialogWindow = dialog.getWindow();
            if (dialogWindow != null) {
                // For example a decor width of 1920 gives a window 1280 pixels wide, with height
                // wrapping content (-2).
                dialogWindow.setLayout((screenWidth * 2) / 3, -2);
            }
        }
        // Posted to the container, so it runs on the UI thread after onShow returns.
        container.post(new HideRunnable(4, etCode));
    }
}
