package com.pelsatro.goddess.publics;

/** Addresses of the older screens. SERVER_URL is the VOD server's base (with a closing "/"), read by Config.load. */
public final class AppConstants {
    public static String SERVER_URL = "";

    private AppConstants() {}
}
