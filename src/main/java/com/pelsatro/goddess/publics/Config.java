package com.pelsatro.goddess.publics;

/** Server settings of the older screens. serverHost is the base URL of their backend (a setting). */
public final class Config {
    public static String serverHost = "";

    private Config() {}
}
