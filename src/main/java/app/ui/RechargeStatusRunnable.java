/*
 * Applies a recharge outcome on the UI thread. On success it shows the message, or a default
 * success text when there is none, and posts a HideRunnable for the dialog after 300 ms. On
 * failure it re-enables the button and shows the message or a default failure text.
 */
package app.ui;

import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import tasks.HideRunnable;

public final class RechargeStatusRunnable implements Runnable {
    public final boolean success;
    public final TextView statusView;
    public final String message;
    public final Button button;
    public final AlertDialog dialog;

    public RechargeStatusRunnable(boolean success, TextView tvStatus, String msg, Button button,
            AlertDialog dialog) {
        this.success = success;
        this.statusView = tvStatus;
        this.message = msg;
        this.button = button;
        this.dialog = dialog;
    }

    @Override // java.lang.Runnable
    public final void run() {
        TextView tvStatus = this.statusView;
        Button button = this.button;
        AlertDialog dialog = this.dialog;
        boolean success = this.success;
        String msg = this.message;
        if (success) {
            tvStatus.setText(msg == null ? "充值成功" : msg);
            // The button stays disabled on success, so no second submit can start during the 300
            // ms delay.
            button.postDelayed(new HideRunnable(5, dialog), 300L);
            return;
        }
        button.setEnabled(true);
        tvStatus.setText(msg == null ? "充值失败" : msg);
    }
}
