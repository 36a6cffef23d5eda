/*
 * Stand-in for com.forcetech.android.ForceTV, the P2P client SDK (native code) of the older build,
 * which no registry serves. The real client runs a local proxy on 127.0.0.1:9906 that the screens
 * talk to with cmd.xml and <id>.ts; here that proxy is a separate process (in tests the stand-in
 * server under stubs/goddess/server), so starting and stopping the client do nothing here.
 */
package com.forcetech.android;

public final class ForceTV {
    private ForceTV() {}

    /** Starts the P2P client. */
    public static void a() {}

    public static void stop() {}
}
