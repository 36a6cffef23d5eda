/*
 * Handles a settings switch change in KtvMenuPanel. When the new state differs from what checked
 * reports, it passes the new state to onChange, saves the three monitor flags from playerState to
 * the vod_player_ui_settings preferences, refreshes the panel, and finally runs update.
 */
package com.dralera.client.ui.ktv;

import android.content.Context;
import android.widget.CompoundButton;

import app.player.MonitorSnapshot;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class SettingsSwitchListener implements CompoundButton.OnCheckedChangeListener {
    public final Function1 onChange;
    public final KtvMenuPanel panel;
    public final Function0 update;
    public final Function0 checked;

    public SettingsSwitchListener(Function0 function0, Function1 callback, KtvMenuPanel ktvMenuPanel, Function0 viewBindingAction) {
        this.checked = function0;
        this.onChange = callback;
        this.panel = ktvMenuPanel;
        this.update = viewBindingAction;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean z2) {
        Function0 function0 = this.checked;
        Intrinsics.checkNotNullParameter(function0, "$checked");
        Function1 callback = this.onChange;
        Intrinsics.checkNotNullParameter(callback, "$change");
        KtvMenuPanel ktvMenuPanel = this.panel;
        Intrinsics.checkNotNullParameter(ktvMenuPanel, "this$0");
        Function0 function02 = this.update;
        Intrinsics.checkNotNullParameter(function02, "$update");
        // Returns early when the switch state already equals checked(), so a change that only
        // brings the switch in line with the stored value causes no callback, save, refresh or
        // update.
        if (z2 == ((Boolean) function0.invoke()).booleanValue()) {
            return;
        }
        callback.invoke(Boolean.valueOf(z2));
        MonitorSnapshot aVar = ktvMenuPanel.playerState;
        boolean zB = aVar.networkMonitorEnabled;
        Context context = ktvMenuPanel.activity;
        Intrinsics.checkNotNullParameter(context, "context");
        // The save runs after the callback, so the three stored monitor flags come from
        // playerState as the callback left it.
        context.getSharedPreferences("vod_player_ui_settings", 0).edit().putBoolean("network_monitor", zB).putBoolean("time_monitor", aVar.timeMonitorEnabled).putBoolean("hide_loading", aVar.hideLoadingOverlayEnabled).apply();
        ktvMenuPanel.refresh();
        function02.invoke();
    }
}
