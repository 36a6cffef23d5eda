/*
 * Click handler for a dialog's positive button that checks a code and a password and then submits
 * them through one of three optional callbacks. Blank input puts a prompt in the status view and
 * submits nothing. Valid input disables the button, shows a progress text and uses the first
 * non-null of remoteClient, submitter and codeSubmitter.
 */
package app.ui;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.dralera.client.R;

import app.ui.base.Logger2;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;
import kotlin.text.StringsKt;

public final class RechargeClickListener implements View.OnClickListener {
    public final EditText codeInput;
    public final EditText pwInput;
    public final TextView statusView;
    public final Context context;
    public final Button actionButton;
    public final Function3 remoteClient;
    public final Function2 submitter;
    public final AlertDialog dialog;
    public final Function1 codeSubmitter;

    public RechargeClickListener(EditText etCode, EditText etPw, TextView tvStatus, Context ctx,
            Button button, Function3 remoteClient, Function2 submitter, AlertDialog dialog,
            Function1 codeSubmitter) {
        this.codeInput = etCode;
        this.pwInput = etPw;
        this.statusView = tvStatus;
        this.context = ctx;
        this.actionButton = button;
        this.remoteClient = remoteClient;
        this.submitter = submitter;
        this.dialog = dialog;
        this.codeSubmitter = codeSubmitter;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        EditText etCode = this.codeInput;
        EditText etPw = this.pwInput;
        TextView tvStatus = this.statusView;
        Context ctx = this.context;
        Button button = this.actionButton;
        AlertDialog dialog = this.dialog;
        // The code is trimmed before checking and sending; the password is used exactly as
        // Logger2.textOf returns it.
        String code = StringsKt.trim(etCode.getText().toString()).toString();
        String pw = Logger2.textOf(etPw);
        // The code is checked first, so with both fields blank only the code prompt is shown.
        if (StringsKt.isBlank(code)) {
            tvStatus.setText(ctx.getString(R.string.dlg_input_recharge_code));
        } else if (StringsKt.isBlank(pw)) {
            tvStatus.setText(ctx.getString(R.string.dlg_input_pw));
        } else {
            tvStatus.setText("正在充值…");
            button.setEnabled(false);
            UiCallbackLambda callback = new UiCallbackLambda(button, tvStatus, dialog, 0);
            // Asynchronous path: remoteClient gets a mode-0 UiCallbackLambda that later reports
            // the outcome, and the dialog stays open until then.
            Function3 errorHandler = this.remoteClient;
            if (errorHandler != null) {
                errorHandler.invoke(code, pw, callback);
                return;
            }
            Function2 function2 = this.submitter;
            // The synchronous paths dismiss the dialog at once; codeSubmitter receives only the
            // code, not the password.
            if (function2 != null) {
                function2.invoke(code, pw);
                dialog.dismiss();
                return;
            }
            Function1 callback2 = this.codeSubmitter;
            // With all three callbacks null the button stays disabled and the progress text
            // remains.
            if (callback2 != null) {
                callback2.invoke(code);
                dialog.dismiss();
            }
        }
    }
}
