package com.pelsatro.goddess.live.listeners.broadcasts;

import android.content.Intent;

/** Broadcasts a live screen reacts to: sign in again, a recharge card, the screen, a server error. */
public interface BroadcastCallback {
    void onToLogin(Intent intent);

    void onRechargeRequest(Intent intent);

    void onScreenState(Intent intent);

    void onServerError(Intent intent);
}
