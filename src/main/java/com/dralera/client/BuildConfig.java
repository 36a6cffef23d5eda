package com.dralera.client;

/** Build constants of this flavour ("itv" with the "ifunstv_grid" home), as the build would generate them. */
public final class BuildConfig {
    public static final String APPLICATION_ID = "com.dralera.client";
    public static final String IPTV_CLIENT_CROWN = "ifunstv_grid";

    private BuildConfig() {
    }
}
