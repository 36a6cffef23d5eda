/*
 * Builds an AppInfo holding the version name that the package manager reports for this app. It
 * uses the context TVApplication keeps, so TVApplication.attach must have run first or getContext
 * returns null.
 */
package com.pelsatro.goddess.live.servers;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.huishi.auxc.app.AppInfo;
import com.pelsatro.goddess.publics.TVApplication;

/** This app's version as the package manager reports it. */
public final class AppInfoServer {
    private AppInfoServer() {}

    public static AppInfo getAppInfo() {
        Context context = TVApplication.getContext();
        AppInfo info = new AppInfo();
        try {
            // Flags 0 asks for no extra package details, since only versionName is read.
            PackageInfo pkg = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            info.setVersionName(pkg.versionName);
        } catch (PackageManager.NameNotFoundException e) {
            // When the package isn't found, the stack trace is printed and the AppInfo is returned
            // without a version name.
            e.printStackTrace();
        }
        return info;
    }
}
