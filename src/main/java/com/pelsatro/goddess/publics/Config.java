package com.pelsatro.goddess.publics;

import android.content.Context;

import com.huishi.auxc.assist.helperSharedPreferences;

/**
 * Server settings of the older screens. serverHost is the base URL of their backend, kept with their
 * other settings under "server_host"; each screen reads it when it starts.
 */
public final class Config {
    public static String serverHost = "";

    private Config() {}

    /** Reads the backend address; AppConstants.SERVER_URL, the VOD server's base, is it with a closing "/". */
    public static void load(Context context) {
        serverHost = helperSharedPreferences.getString("server_host", context);
        AppConstants.SERVER_URL = serverHost + "/";
    }
}
