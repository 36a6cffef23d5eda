/*
 * Receives a Boolean from a toggle and stores it in the panel's playerState. The snapshot is
 * replaced with the result of MonitorSnapshot.copy, so the panel gets a new value rather than a
 * changed one. The caseIndex set at construction decides which of the three flags gets the value,
 * and each call returns Unit.
 */
package com.dralera.client.ui.ktv;

import app.player.MonitorSnapshot;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class FilterToggleCallback extends Lambda implements Function1 {
    public final int caseIndex;
    public final KtvMenuPanel viewModel;

    public FilterToggleCallback(KtvMenuPanel ktvMenuPanel, int i) {
        super(1);
        this.caseIndex = i;
        this.viewModel = ktvMenuPanel;
    }

    @Override
    public final Object invoke(Object obj) {
        // Index 0 passes the value in the second flag position, 1 in the first, and any other
        // index in the third. A null argument fails at booleanValue().
        switch (this.caseIndex) {
            case 0:
                boolean booleanValue = ((Boolean) obj).booleanValue();
                KtvMenuPanel ktvMenuPanel = this.viewModel;
                ktvMenuPanel.playerState = MonitorSnapshot.copy(ktvMenuPanel.playerState, false, booleanValue, false, 5);
                return Unit.INSTANCE;
            case 1:
                boolean booleanValue2 = ((Boolean) obj).booleanValue();
                KtvMenuPanel ktvMenuPanel2 = this.viewModel;
                ktvMenuPanel2.playerState = MonitorSnapshot.copy(ktvMenuPanel2.playerState, booleanValue2, false, false, 6);
                return Unit.INSTANCE;
            default:
                boolean booleanValue3 = ((Boolean) obj).booleanValue();
                KtvMenuPanel ktvMenuPanel3 = this.viewModel;
                // The third flag is stored inverted
                ktvMenuPanel3.playerState = MonitorSnapshot.copy(ktvMenuPanel3.playerState, false, false, !booleanValue3, 3);
                return Unit.INSTANCE;
        }
    }
}
