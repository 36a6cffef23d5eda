package com.pelsatro.goddess.publics.view.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/** A notice dialog: create() builds it, setCancelable and show act on the built dialog. */
public class NoticeDialogBuilder {
    private final AlertDialog.Builder builder;
    private AlertDialog dialog;

    public NoticeDialogBuilder(Context context) {
        builder = new AlertDialog.Builder(context);
    }

    public NoticeDialogBuilder setTitle(int title) {
        builder.setTitle(title);
        return this;
    }

    public NoticeDialogBuilder setMessage(String message) {
        builder.setMessage(message);
        return this;
    }

    public NoticeDialogBuilder setPositiveButton(int text, DialogInterface.OnClickListener listener) {
        builder.setPositiveButton(text, listener);
        return this;
    }

    public NoticeDialogBuilder setNegativeButton(int text, DialogInterface.OnClickListener listener) {
        builder.setNegativeButton(text, listener);
        return this;
    }

    public NoticeDialogBuilder create() {
        dialog = builder.create();
        return this;
    }

    public NoticeDialogBuilder setCancelable(boolean cancelable) {
        dialog.setCancelable(cancelable);
        return this;
    }

    public AlertDialog show() {
        dialog.show();
        return dialog;
    }
}
