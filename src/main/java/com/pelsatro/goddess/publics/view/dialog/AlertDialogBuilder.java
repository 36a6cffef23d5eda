/*
 * Wraps AlertDialog.Builder with chainable setters, several under two or three names that forward
 * to the same call, and keeps the dialog that create or build makes. Title, message and buttons go
 * to the builder, while cancelability and showing act on the built dialog, so the call order is
 * setters, then create, then setCancelable and show.
 */
package com.pelsatro.goddess.publics.view.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * The notice and confirm dialogs of the older screens: create() builds the dialog, setCancelable
 * and show act on it. A button given without a listener just closes the dialog.
 */
public class AlertDialogBuilder {
    private final AlertDialog.Builder builder;
    /**
     * Null until create or build runs; setCancelable and show both read it, so each needs create
     * first or it throws a NullPointerException.
     */
    private AlertDialog dialog;

    public AlertDialogBuilder(Context context) {
        builder = new AlertDialog.Builder(context);
    }

    public AlertDialogBuilder setTitle(int title) {
        builder.setTitle(title);
        return this;
    }

    public AlertDialogBuilder setMessage(String message) {
        builder.setMessage(message);
        return this;
    }

    public AlertDialogBuilder setPositiveButton(int text) {
        return setPositiveButton(text, null);
    }

    public AlertDialogBuilder setPositiveButton(int text, DialogInterface.OnClickListener listener) {
        builder.setPositiveButton(text, listener);
        return this;
    }

    public AlertDialogBuilder setNegativeButton(int text, DialogInterface.OnClickListener listener) {
        builder.setNegativeButton(text, listener);
        return this;
    }

    public AlertDialogBuilder setMessage(int message) {
        builder.setMessage(message);
        return this;
    }

    public AlertDialogBuilder title(int title) {
        return setTitle(title);
    }

    public AlertDialogBuilder message(int message) {
        builder.setMessage(message);
        return this;
    }

    public AlertDialogBuilder setMessageText(String message) {
        return setMessage(message);
    }

    public AlertDialogBuilder messageText(String message) {
        return setMessage(message);
    }

    public AlertDialogBuilder positiveButton(int text, DialogInterface.OnClickListener listener) {
        return setPositiveButton(text, listener);
    }

    public AlertDialogBuilder negativeButton(int text, DialogInterface.OnClickListener listener) {
        return setNegativeButton(text, listener);
    }

    public AlertDialogBuilder setConfirmButton(int text) {
        return setPositiveButton(text);
    }

    public AlertDialogBuilder setNegativeButton(int text) {
        return setNegativeButton(text, null);
    }

    public AlertDialogBuilder confirmButton(int text) {
        return setPositiveButton(text);
    }

    public AlertDialogBuilder setCancelButton(int text, DialogInterface.OnClickListener listener) {
        return setNegativeButton(text, listener);
    }

    public AlertDialogBuilder cancelButton(int text) {
        return setNegativeButton(text, null);
    }

    public AlertDialogBuilder build() {
        return create();
    }

    /**
     * Each call builds a new dialog from the builder's current settings and replaces the kept one,
     * so setters called after create change only a later create.
     */
    public AlertDialogBuilder create() {
        dialog = builder.create();
        return this;
    }

    /**
     * Acts on the built dialog, not the builder: false keeps Back from closing it.
     */
    public AlertDialogBuilder setCancelable(boolean cancelable) {
        dialog.setCancelable(cancelable);
        return this;
    }

    /**
     * Returns the shown dialog so the caller can dismiss it later.
     */
    public AlertDialog show() {
        dialog.show();
        return dialog;
    }
}
