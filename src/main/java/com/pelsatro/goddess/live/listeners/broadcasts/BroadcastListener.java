package com.pelsatro.goddess.live.listeners.broadcasts;

import android.content.Intent;

/** A live screen hears the app's broadcasts (e.g. "reload the groups") through this. */
public interface BroadcastListener {
    default void onIntentReceived(Intent intent) {}

    /** The same under another screen's name. */
    default void handleBroadcast(Intent intent) {}
}
