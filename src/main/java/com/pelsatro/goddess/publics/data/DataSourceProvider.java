package com.pelsatro.goddess.publics.data;

import android.content.Context;

import com.pelsatro.goddess.publics.device.DeviceSession;

/** Hands a live screen its data source: the signed-in device. */
public final class DataSourceProvider {
    private DataSourceProvider() {}

    public static DeviceSession provide(Context context) {
        return DeviceSession.getInstance(context);
    }
}
