/*
 * Runs one of two cleanup routines when a dialog is dismissed, chosen by the kind code given at
 * construction. Kind 0 cancels a status coroutine job and may stop cross-screen mode. Any other
 * kind unregisters a download listener and then runs a dismiss callback. The three object fields
 * are cast to different types for each kind, so the constructor arguments must match the kind
 * used.
 */
package app.coroutines;

import android.content.DialogInterface;
import android.os.Handler;

import androidx.appcompat.app.AppCompatActivity;

import app.ui.AppSettings;

import com.dralera.client.ui.ktv.DownloadListener;
import com.dralera.client.ui.ktv.DownloadManager;

import java.io.Serializable;

import concurrency.CoroutineJob;
import concurrency.Coroutines;
import functions.ClickAction;
import kotlin.jvm.internal.Intrinsics;
import runtime.TouchInputMode;

public final class DismissHandler implements DialogInterface.OnDismissListener {
    public final int kind;
    public final Object payload;
    public final Object target;
    public final Object marker;

    /**
     * The meaning of payload, target and marker depends on kind. A type mismatch shows up as a
     * ClassCastException in onDismiss, and a null throws from the not-null checks there.
     */
    public DismissHandler(Object payload, Object target, Serializable marker, int kind) {
        this.kind = kind;
        this.payload = payload;
        this.target = target;
        this.marker = marker;
    }

    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        switch(kind) {
            case 0:
                CoroutineJob coroutineJob = (CoroutineJob) payload;
                Intrinsics.checkNotNullParameter(coroutineJob, "$statusJob");
                AppCompatActivity appCompatActivity = (AppCompatActivity) target;
                Intrinsics.checkNotNullParameter(appCompatActivity, "$activity");
                TouchInputMode booleanRef = (TouchInputMode) marker;
                Intrinsics.checkNotNullParameter(booleanRef, "$handedOffToSearch");
                Coroutines.cancel(coroutineJob);
                boolean autoCrossScreenOnStart = AppSettings.isAutoCrossScreenOnStart(appCompatActivity);
                // Cross-screen stops only when this flag is false, the cross-screen manager
                // reports it is not in use, and the auto-start-on-launch setting is off. If any of
                // these fails, cross-screen keeps running.
                if (!booleanRef.value) {
                    Handler handler = CrossScreenManager2.handler;
                    boolean inUse = CrossScreenManager2.isInUse();
                    if (!inUse && !autoCrossScreenOnStart) {
                        CrossScreenManager crossScreenManager = CrossScreenManager.INSTANCE;
                        CrossScreenManager.stop();
                    }
                }
                return;
            default:
                DownloadManager downloadController = (DownloadManager) payload;
                Intrinsics.checkNotNullParameter(downloadController, "$downloads");
                DownloadListener updateListener = (DownloadListener) target;
                Intrinsics.checkNotNullParameter(updateListener, "$listener");
                ClickAction onDismiss = (ClickAction) marker;
                Intrinsics.checkNotNullParameter(onDismiss, "$onDismiss");
                // The listener is removed from the manager's listeners before the callback runs,
                // so nothing the callback triggers reaches it through that list.
                downloadController.listeners.remove(updateListener);
                onDismiss.invoke();
                return;
        }
    }
}
