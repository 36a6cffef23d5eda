package com.pelsatro.goddess.live.bean;

import java.io.Serializable;

/** A published version of the app and where its package is. */
public class VerlitsBean implements Serializable {
    private String versionName;
    private String url;

    public String getVersionName() { return versionName; }
    public void setVersionName(String versionName) { this.versionName = versionName; }
    public String getUrl() { return url; }
    public void setUrl(String url) { this.url = url; }
}
