package com.dralera.client.ui.ktv;

import android.view.View;

import androidx.appcompat.app.l_2;

import java.util.ArrayList;

/**
 * Mode 0 runs the click, then every row callback of the panel. Mode 1 dismisses the dialog before
 * running onSing.
 */
public final class DialogClickListener implements View.OnClickListener {
    public final j5.a_2 action;
    public final int mode;
    public final Object target;

    public DialogClickListener(j5.a_2 function0, KtvMenuPanel ktvMenuPanel) {
        this.mode = 0;
        this.action = function0;
        this.target = ktvMenuPanel;
    }

    @Override
    public final void onClick(View view) {
        switch (this.mode) {
            case 0: {
                j5.a_2 function0 = this.action;
                k5.h.e(function0, "$click");
                KtvMenuPanel ktvMenuPanel = (KtvMenuPanel) this.target;
                k5.h.e(ktvMenuPanel, "this$0");
                function0.b();
                for (j5.a_2 row : (ArrayList<j5.a_2>) ktvMenuPanel.rows) {
                    row.b();
                }
                return;
            }
            default: {
                l_2 l_2Var = (l_2) this.target;
                k5.h.e(l_2Var, "$dialog");
                j5.a_2 function0 = this.action;
                k5.h.e(function0, "$onSing");
                l_2Var.dismiss();
                function0.b();
                return;
            }
        }
    }

    /**
     * The dialog constructor sets mode 1; the panel constructor sets mode 0.
     */
    public DialogClickListener(l_2 l_2Var, KtvActionFunction ktvActionFunction) {
        this.mode = 1;
        this.target = l_2Var;
        this.action = ktvActionFunction;
    }
}
