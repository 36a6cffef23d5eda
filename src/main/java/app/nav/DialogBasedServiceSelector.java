/*
 * Supplies values on demand for the main activity through Function0.invoke, with the kind fixed at
 * construction choosing what to return. Kind 0 finds the dialog that is showing. Kind 1 shows a
 * retry message and returns Unit. Kind 2 builds a task manager tied to the activity's lifecycle
 * scope and hands it a kind 1 instance. Any other kind creates an upgrade download UI.
 */
package app.nav;

import app.databinding.ActivityMainBinding;

import app.ui.KeyedTaskManager;
import app.ui.UpgradeDownloadUi;

import android.app.Dialog;

import androidx.lifecycle.Lifecycle;

import com.dralera.client.ui.MainActivity;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import androidx.lifecycle.LifecycleOwnerKt;

public final class DialogBasedServiceSelector extends Lambda implements Function0 {
    public final int kind;
    public final MainActivity activity;

    public DialogBasedServiceSelector(MainActivity mainActivity, int i) {
        // Arity 0 matches Function0, so invoke takes no arguments.
        super(0);
        this.kind = i;
        this.activity = mainActivity;
    }

    @Override
    public final Object invoke() {
        int i = this.kind;
        MainActivity mainActivity = this.activity;
        switch (i) {
            case 0:
                // 返回当前正在显示的对话框，没有则返回 null
                Dialog dialog = mainActivity.exitConfirmDialog;
                // Dialogs are checked in a fixed order: exit confirmation, then iosLoginDialog,
                // then crossScreenDialog. If several are showing, the earliest in that order wins.
                if (dialog != null && dialog.isShowing()) {
                    return dialog;
                }
                Dialog dialog2 = mainActivity.iosLoginDialog;
                if (dialog2 == null || !dialog2.isShowing()) {
                    dialog2 = null;
                }
                if (dialog2 != null) {
                    return dialog2;
                }
                Dialog dialog3 = mainActivity.crossScreenDialog;
                if (dialog3 == null || !dialog3.isShowing()) {
                    dialog3 = null;
                }
                return dialog3;
            case 1:
                ActivityMainBinding binding = mainActivity.binding;
                U2.k_2.f(binding.rootView, "网络不稳定，正在重试", -1).g();
                return Unit.INSTANCE;
            case 2:
                KeyedTaskManager player = new KeyedTaskManager(LifecycleOwnerKt.getLifecycleScope(mainActivity));
                Lifecycle lifecycle = mainActivity.getLifecycle();
                // The callback passed here is a new kind 1 instance, so each time it is invoked
                // the retry message above is shown.
                player.collectFlow(lifecycle, new DialogBasedServiceSelector(mainActivity, 1));
                // Each invocation creates a fresh KeyedTaskManager; a caller that needs one shared
                // instance must keep the result.
                return player;
            default:
                Object upgradeDownloadUi = new UpgradeDownloadUi(mainActivity);
                return upgradeDownloadUi;
        }
    }
}
