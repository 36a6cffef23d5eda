/*
 * One click listener with two behaviours, chosen by which constructor ran. Mode 0, from the
 * KtvMenuPanel constructor, runs the click action and then every function in the panel's
 * rowStates. Mode 1, from the AlertDialog constructor, dismisses the dialog and then runs the sing
 * action.
 */
package com.dralera.client.ui.ktv;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

import java.util.ArrayList;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

public final class DialogClickListener implements View.OnClickListener {
    public final Function0 action;
    /**
     * Fixed by the constructor to 0 or 1; any value other than 0 takes the dialog branch.
     */
    public final int mode;
    public final Object target;

    public DialogClickListener(Function0 function0, KtvMenuPanel ktvMenuPanel) {
        this.mode = 0;
        this.action = function0;
        this.target = ktvMenuPanel;
    }

    @Override
    public final void onClick(View view) {
        switch (this.mode) {
            case 0: {
                Function0 function0 = this.action;
                Intrinsics.checkNotNullParameter(function0, "$click");
                KtvMenuPanel ktvMenuPanel = (KtvMenuPanel) this.target;
                Intrinsics.checkNotNullParameter(ktvMenuPanel, "this$0");
                function0.invoke();
                // The rows run after the action, so each row function sees the state the action
                // left.
                for (Function0 row : (ArrayList<Function0>) ktvMenuPanel.rowStates) {
                    row.invoke();
                }
                return;
            }
            default: {
                // target is cast according to mode, so it must hold the type that the matching
                // constructor stored.
                AlertDialog l_2Var = (AlertDialog) this.target;
                Intrinsics.checkNotNullParameter(l_2Var, "$dialog");
                Function0 function0 = this.action;
                Intrinsics.checkNotNullParameter(function0, "$onSing");
                l_2Var.dismiss();
                function0.invoke();
                return;
            }
        }
    }

    public DialogClickListener(AlertDialog l_2Var, KtvActionFunction ktvActionFunction) {
        this.mode = 1;
        this.target = l_2Var;
        this.action = ktvActionFunction;
    }
}
