/*
 * Starts and stops BackgroundKeepServer with explicit intents built from the context given at
 * construction.
 */
package com.pelsatro.goddess.live.servers;

import android.content.Context;
import android.content.Intent;

import com.pelsatro.goddess.publics.servers.BackgroundKeepServer;

/** Starts and stops the keep-alive service while a live screen runs. */
public class KeepAliveManager {
    /**
     * Held as long as the manager lives, so an activity passed in stays referenced for that time.
     */
    private final Context context;

    public KeepAliveManager(Context context) {
        this.context = context;
    }

    public void start() {
        context.startService(new Intent(context, BackgroundKeepServer.class));
    }

    public void stop() {
        // stopService ends the service however many times start was called, because a started
        // service keeps no start count.
        context.stopService(new Intent(context, BackgroundKeepServer.class));
    }
}
