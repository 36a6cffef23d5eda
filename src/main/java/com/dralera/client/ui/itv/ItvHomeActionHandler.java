/*
 * Runs one home screen action chosen by kind, for use as a no-argument callback. Kinds 0 to 9 open
 * live playback, the catch-up screen, history, the system app list, settings, or a VOD category
 * matched by a pipe-separated name pattern. Kind 10 returns the first dialog that is showing, or
 * null. Kind 11 shows a short toast. Kind 12 creates a KeyedTaskManager that collects a flow and
 * calls a kind-11 handler. Kind 13 exits the home app, and any other kind clears
 * exitConfirmDialog. Most kinds return Unit; kinds 10 and 12 return the object they produce.
 */
package com.dralera.client.ui.itv;

import app.history.HistoryLauncher;
import app.ui.KeyedTaskManager;

import android.app.Dialog;
import android.content.Intent;
import android.widget.Toast;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwnerKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class ItvHomeActionHandler extends Lambda implements Function0 {
    public final int kind;
    public final ItvHomeActivity activity;

    public ItvHomeActionHandler(ItvHomeActivity itvHomeActivity, int i9) {
        super(0);
        this.kind = i9;
        this.activity = itvHomeActivity;
    }

    @Override
    public final Object invoke() {
        Unit k9 = Unit.INSTANCE;
        switch (this.kind) {
            case 0:
                this.activity.openDirectLivePlayback();
                return k9;
            case 1:
                ItvHomeActivity itvHomeActivity = this.activity;
                Intrinsics.checkNotNullParameter(itvHomeActivity, "context");
                itvHomeActivity.startActivity(new Intent(itvHomeActivity, (Class<?>) ItvCatchupActivity.class));
                return k9;
            case 2:
                HistoryLauncher.startHistoryActivity(this.activity);
                return k9;
            case 3:
                this.activity.openSystemAppList();
                return k9;
            case 4:
                this.activity.openSettingsMenu();
                return k9;
            case 5:
                // Each category pattern lists alternative names separated by "|", handed as one
                // string to openVodCategory.
                this.activity.openVodCategory("\u7535\u5f71|\u96fb\u5f71|movie");
                return k9;
            case 6:
                this.activity.openVodCategory("\u5267\u96c6|\u5287\u96c6|\u7535\u89c6\u5267|\u96fb\u8996\u5287|drama|series");
                return k9;
            case 7:
                this.activity.openVodCategory("\u7efc\u827a|\u7d9c\u85dd|\u5a31\u4e50|\u5a1b\u6a02|variety");
                return k9;
            case 8:
                this.activity.openVodCategory("\u52a8\u6f2b|\u52d5\u6f2b|\u513f\u7ae5|\u5152\u7ae5|\u5c11\u513f|\u5c11\u5152|\u5361\u901a|cartoon|kids");
                return k9;
            case 9:
                this.activity.openVodCategory("\u4f53\u80b2|\u9ad4\u80b2|\u8fd0\u52a8|\u904b\u52d5|sports");
                return k9;
            case 10:
                ItvHomeActivity itvHomeActivity2 = this.activity;
                // Checks dialogs in a fixed order: exit confirmation, then iOS login, then
                // cross-screen. A dialog that exists but is hidden counts as absent.
                Dialog dialog = itvHomeActivity2.exitConfirmDialog;
                if (dialog != null && dialog.isShowing()) {
                    return dialog;
                }
                Dialog dialog2 = itvHomeActivity2.iosLoginDialog;
                if (dialog2 != null && dialog2.isShowing()) {
                    return dialog2;
                }
                Dialog dialog3 = itvHomeActivity2.crossScreenDialog;
                return (dialog3 == null || !dialog3.isShowing()) ? null : dialog3;
            case 11:
                // Length 0 is Toast.LENGTH_SHORT.
                Toast.makeText(this.activity, "\u7f51\u7edc\u4e0d\u7a33\u5b9a\uff0c\u6b63\u5728\u91cd\u8bd5", 0).show();
                return k9;
            case 12:
                ItvHomeActivity itvHomeActivity3 = this.activity;
                // The manager uses the activity's lifecycle scope, so its work is tied to this
                // activity.
                KeyedTaskManager keyedTaskManager = new KeyedTaskManager(LifecycleOwnerKt.getLifecycleScope(itvHomeActivity3));
                Lifecycle lifecycle = itvHomeActivity3.getLifecycle();
                Intrinsics.checkNotNullExpressionValue(lifecycle, "<get-lifecycle>(...)");
                // Whatever collectFlow reacts to is reported through the kind-11 toast handler.
                keyedTaskManager.collectFlow(lifecycle, new ItvHomeActionHandler(itvHomeActivity3, 11));
                return keyedTaskManager;
            case 13:
                this.activity.exitHomeApplication();
                return k9;
            // Reached by kind 14 and every other unmatched kind. It drops the reference to the
            // exit dialog without dismissing it.
            default:
                this.activity.exitConfirmDialog = null;
                return k9;
        }
    }
}
