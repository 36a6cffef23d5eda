/*
 * Stand-in for the app description of com.huishi.auxc, the maker's helper library of the older
 * build, which no registry serves: package name and version.
 */
package com.huishi.auxc.app;

public class AppInfo {
    private String packageName;
    private String versionName;
    private int versionCode;

    public String getPackageName() { return packageName; }
    public void setPackageName(String packageName) { this.packageName = packageName; }
    public String getVersionName() { return versionName; }
    public void setVersionName(String versionName) { this.versionName = versionName; }
    public int getVersionCode() { return versionCode; }
    public void setVersionCode(int versionCode) { this.versionCode = versionCode; }
}
