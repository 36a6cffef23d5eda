package com.pelsatro.goddess.publics.servers;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/** Keeps the process alive while the older screens play in the background; it does no work itself. */
public class BackgroundKeepServer extends Service {
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
