package com.pelsatro.goddess.live.listeners.broadcasts;

import android.content.Intent;

/**
 * Broadcasts a live screen reacts to: sign in again, a recharge card, the screen, a server error.
 * The screens name them two ways; each is given under both.
 */
public interface BroadcastCallback {
    default void onToLogin(Intent intent) {}

    default void onLoginBroadcast(Intent intent) {}

    default void onRechargeRequest(Intent intent) {}

    default void onRechargeBroadcast(Intent intent) {}

    default void onScreenState(Intent intent) {}

    default void onScreenBroadcast(Intent intent) {}

    default void onServerError(Intent intent) {}

    default void onErrorBroadcast(Intent intent) {}
}
