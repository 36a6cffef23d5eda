/*
 * Wraps the current session token in a GroupCode at once, then posts it to the observer's onNext
 * through the main looper. The observer is therefore called later on the main thread, even when
 * load itself runs there.
 */
package com.pelsatro.goddess.live.presenter;

import android.os.Handler;
import android.os.Looper;

import com.pelsatro.goddess.net.BaseObserver;
import com.pelsatro.goddess.publics.TVApplication;
import com.pelsatro.goddess.publics.device.DeviceSession;
import com.pelsatro.goddess.publics.entity.GroupCode;

/** Gives the observer the device's GroupCode (on the main thread). */
public final class GroupCodeLoader {
    /**
     * Only the static load is used; no instances are made.
     */
    private GroupCodeLoader() {}

    public static void load(final BaseObserver observer) {
        final GroupCode code = new GroupCode(DeviceSession.getInstance(TVApplication.getContext()).current().getToken());
        new Handler(Looper.getMainLooper()).post(() -> observer.onNext(code));
    }
}
