/*
 * Function0 with four behaviours on KtvPlayerActivity, selected by index. Index 0 reports whether
 * the settings panel's monitor view is shown, 1 toggles the settings panel, 2 hides the panel and
 * menu and toggles the monitor overlay, and any other index updates the settings entry. Case 0
 * returns a Boolean and the others return Unit.
 */
package com.dralera.client.ui.ktv;

import android.view.View;

import app.player.DebugOverlayView;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class KtvMenuActions extends Lambda implements Function0 {
    public final int index;
    public final KtvPlayerActivity activity;

    public KtvMenuActions(KtvPlayerActivity activity, int index) {
        super(0);
        this.index = index;
        this.activity = activity;
    }

    @Override
    public final Object invoke() {
        switch (index) {
            case 0: {
                KtvPlayerActivity owner = activity;
                boolean monitorShown;
                // Returns false without reading the panel when settings is not yet set, when ops
                // mode is off, or when a queue dialog is open; only otherwise is the monitor
                // view's visibility read.
                if (owner.settings != null && owner.opsModeEnabled() && owner.queueDialog == null) {
                    KtvMenuPanel panel = owner.settings;
                    if (panel == null) {
                        kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("settings");
                        throw null;
                    }
                    View monitor = panel.monitorView;
                    monitorShown = monitor != null && monitor.isShown();
                } else {
                    monitorShown = false;
                }
                return monitorShown;
            }
            case 1:
                activity.toggleSettingsPanel();
                return Unit.INSTANCE;
            case 2: {
                KtvPlayerActivity owner = activity;
                // Does nothing unless ops mode is on and the monitor view is shown. Unlike case 0,
                // this case does not check settings for null before use, so an unset settings
                // throws.
                if (owner.opsModeEnabled()) {
                    KtvMenuPanel panel = owner.settings;
                    if (panel == null) {
                        kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("settings");
                        throw null;
                    }
                    View monitor = panel.monitorView;
                    if (monitor != null && monitor.isShown()) {
                        KtvMenuPanel panelToHide = owner.settings;
                        if (panelToHide == null) {
                            kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("settings");
                            throw null;
                        }
                        // The panel and the menu are hidden before the overlay check, and
                        // toggleExpanded runs only if the overlay is still shown after hiding.
                        panelToHide.hide();
                        owner.setMenuVisible(false);
                        KtvMenuPanel current = owner.settings;
                        if (current == null) {
                            kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("settings");
                            throw null;
                        }
                        DebugOverlayView overlay = current.monitorView;
                        if (overlay != null && overlay.isShown()) {
                            overlay.toggleExpanded();
                        }
                    }
                }
                return Unit.INSTANCE;
            }
            default:
                // Every index other than 0, 1 and 2 lands here.
                activity.updateSettingsEntry();
                return Unit.INSTANCE;
        }
    }
}
