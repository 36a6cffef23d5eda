/*
 * Runs cleanup when a dialog is dismissed, with the branch chosen by a fixed kind and up to four
 * captured values. Kind 0 closes a dispatcher's own dialog if it is still showing, clears every
 * pending Handler message and cancels the coroutine scope when the context is not a lifecycle
 * owner. Every other kind forwards to the player activity's dismiss handler.
 */
package app.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;

import androidx.lifecycle.LifecycleOwner;

import com.dralera.client.ui.ktv.CompletionCallback;
import com.dralera.client.ui.ktv.KtvDownloadManager;
import com.dralera.client.ui.ktv.KtvPlayerActivity;
import com.dralera.client.ui.ktv.CallbackHolder;


import app.oss.PlaybackDispatcher;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineScopeKt;

/* Dismiss listener shared by several dialogs; kind selects which captured values handle the dismiss. */
public final class DismissDispatcher implements DialogInterface.OnDismissListener {
    public final Object param0;
    public final Object param1;
    public final Object param2;
    public final Object param3;
    public final int kind;

    /**
     * The four captures come first and kind comes last. Captures map in order to param0 through
     * param3.
     */
    public DismissDispatcher(Object capture1, Object capture2, Object capture3, Object capture4, int kind) {
        this.kind = kind;
        this.param0 = capture1;
        this.param1 = capture2;
        this.param2 = capture3;
        this.param3 = capture4;
    }

    @Override
    public final void onDismiss(DialogInterface d) {
        switch (kind) {
            // In this branch, param0 may be null, while the handler, context and scope are used
            // unconditionally.
            case 0: {
                Handler handler = (Handler) param1;
                Context context = (Context) param2;
                CoroutineScope scope = (CoroutineScope) param3;
                PlaybackDispatcher dispatcher = (PlaybackDispatcher) param0;
                if (dispatcher != null) {
                    Dialog dialog = (Dialog) dispatcher.dialog;
                    // Dismissing only when showing avoids acting on a dialog that is already
                    // closed.
                    if (dialog.isShowing()) {
                        dialog.dismiss();
                    }
                }
                // A null token removes every pending callback and message on this handler.
                handler.removeCallbacksAndMessages(null);
                // Only cancel the scope here when no lifecycle owner will do it.
                if (!(context instanceof LifecycleOwner)) {
                    CoroutineScopeKt.cancel(scope, null);
                }
                break;
            }
            // Every kind other than 0 takes this branch, with all four captures cast to
            // player-side types.
            default:
                KtvPlayerActivity.handleDialogDismiss((KtvPlayerActivity) param0, (CompletionCallback) param1,
                                        (CallbackHolder) param2, (KtvDownloadManager) param3, d); break;
        }
    }
}
