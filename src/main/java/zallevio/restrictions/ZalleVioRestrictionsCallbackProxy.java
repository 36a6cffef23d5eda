/*
 * Client-side wrapper around a callback binder from another process; asBinder returns the wrapped
 * IBinder unchanged, so the proxy adds no transactions of its own.
 */
package zallevio.restrictions;

import android.os.IBinder;

public final class ZalleVioRestrictionsCallbackProxy implements ZalleVioRestrictionsCallback {
    public final IBinder remote;

    public ZalleVioRestrictionsCallbackProxy(IBinder iBinder) {
        this.remote = iBinder;
    }

    @Override // android.os.IInterface
    public final IBinder asBinder() {
        return this.remote;
    }
}
