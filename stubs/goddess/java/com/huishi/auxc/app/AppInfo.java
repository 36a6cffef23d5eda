/*
 * Stand-in for the app description of com.huishi.auxc, the maker's helper library of the older
 * build, which no registry serves: the version the screens show.
 */
package com.huishi.auxc.app;

public class AppInfo {
    private String versionName;

    public String getVersionName() { return versionName; }
    public void setVersionName(String versionName) { this.versionName = versionName; }
}
