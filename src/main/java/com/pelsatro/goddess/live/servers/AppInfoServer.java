package com.pelsatro.goddess.live.servers;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.huishi.auxc.app.AppInfo;
import com.pelsatro.goddess.publics.TVApplication;

/** This app's name and version as the package manager reports them. */
public final class AppInfoServer {
    private AppInfoServer() {}

    public static AppInfo getAppInfo() {
        Context context = TVApplication.getContext();
        AppInfo info = new AppInfo();
        info.setPackageName(context.getPackageName());
        try {
            PackageInfo pkg = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            info.setVersionName(pkg.versionName);
            info.setVersionCode(pkg.versionCode);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return info;
    }
}
