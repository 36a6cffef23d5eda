/*
 * Starts LoginActivity after device boot, but only if the boolean auto_start in the
 * me_app_settings preferences is true. Any other action, a null intent, or a missing flag (which
 * defaults to false) returns without launching anything.
 */
package com.dralera.client.receiver;

import app.ui.AppSettings;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.dralera.client.ui.login.LoginActivity;
import kotlin.jvm.internal.Intrinsics;


public final class BootCompletedReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Intrinsics.checkNotNullParameter(context, "context");
        if (!Intrinsics.areEqual(intent != null ? intent.getAction() : null, "android.intent.action.BOOT_COMPLETED")) {
            return;
        }
        boolean customBuild = AppSettings.isCustomBuild;
        // The application context is used to read the preferences that hold the auto_start
        // setting.
        if (!context.getApplicationContext().getSharedPreferences("me_app_settings", 0).getBoolean("auto_start", false)) {
            return;
        }
        Intent launchIntent = new Intent(context, LoginActivity.class);
        launchIntent.addFlags(335544320);
        context.startActivity(launchIntent);
    }
}
