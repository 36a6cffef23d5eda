package com.dralera.client.ui.ktv;

import android.content.Context;
import android.widget.CompoundButton;

import app.player.MonitorSnapshot;

/**
 * A change equal to the current value from checked is ignored, so setting the same state again
 * neither runs the callback nor rewrites the preferences.
 */
public final class SettingsSwitchListener implements CompoundButton.OnCheckedChangeListener {
    public final j5.l_2 onChange;
    public final KtvMenuPanel panel;
    public final j5.a_2 update;
    public final j5.a_2 checked;

    public SettingsSwitchListener(j5.a_2 function0, j5.l_2 callback, KtvMenuPanel ktvMenuPanel, ViewBindingAction viewBindingAction) {
        this.checked = function0;
        this.onChange = callback;
        this.panel = ktvMenuPanel;
        this.update = viewBindingAction;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean z2) {
        j5.a_2 function0 = this.checked;
        k5.h.e(function0, "$checked");
        j5.l_2 callback = this.onChange;
        k5.h.e(callback, "$change");
        KtvMenuPanel ktvMenuPanel = this.panel;
        k5.h.e(ktvMenuPanel, "this$0");
        j5.a_2 function02 = this.update;
        k5.h.e(function02, "$update");
        if (z2 == ((Boolean) function0.b()).booleanValue()) {
            return;
        }
        callback.c(Boolean.valueOf(z2));
        MonitorSnapshot aVar = ktvMenuPanel.monitorState;
        boolean zB = aVar.networkMonitorEnabled;
        Context context = ktvMenuPanel.activity;
        k5.h.e(context, "context");
        // The save runs after the callback, so the three stored monitor flags come from
        // monitorState as the callback left it.
        context.getSharedPreferences("vod_player_ui_settings", 0).edit().putBoolean("network_monitor", zB).putBoolean("time_monitor", aVar.timeMonitorEnabled).putBoolean("hide_loading", aVar.hideLoadingOverlayEnabled).apply();
        ktvMenuPanel.refresh();
        function02.b();
    }
}
