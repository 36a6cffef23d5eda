/*
 * A process-wide singleton over the application context whose current method builds a new
 * ChannelData from the "comm_token" setting and the device MAC. Changes to either value show up on
 * the next call.
 */
package com.pelsatro.goddess.publics.device;

import android.content.Context;

import com.huishi.auxc.assist.helperSharedPreferences;
import com.pelsatro.goddess.live.store.ChannelStore;
import com.pelsatro.goddess.publics.model.ChannelData;

/** The signed-in device: its saved token and its MAC. */
public final class DeviceSession {
    private static DeviceSession instance;
    private final Context context;

    private DeviceSession(Context context) {
        this.context = context;
    }

    /**
     * Synchronized so only one instance is ever created; the application context is kept rather
     * than the caller's.
     */
    public static synchronized DeviceSession getInstance(Context context) {
        if (instance == null) {
            instance = new DeviceSession(context.getApplicationContext());
        }
        return instance;
    }

    public ChannelData current() {
        // Both values are read afresh on each call; the MAC is "" when no interface reports one.
        return new ChannelData(helperSharedPreferences.getString("comm_token", context), ChannelStore.getMacAddress());
    }
}
