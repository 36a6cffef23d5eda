/*
 * Server side of the service interface. Incoming Binder transactions are checked against the
 * descriptor, code 1 is decoded and handed to a ServiceHolder, and other codes fall back to
 * Binder's default handling. Every concrete subclass must also be a ServiceHolder, because the
 * code-1 path casts this.
 */
package zallevio.restrictions;

import app.compat.DefaultInstance;
import app.compat.ServiceHolder;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class ZalleVioRestrictionsServiceStub extends Binder implements ZalleVioRestrictionsService {
    public ZalleVioRestrictionsServiceStub() {
        // Registers this object under the descriptor, so a caller in the same process gets it back
        // from queryLocalInterface instead of a proxy.
        attachInterface(this, ZalleVioRestrictionsService.DESCRIPTOR);
    }

    @Override // android.os.IInterface
    public final IBinder asBinder() {
        return this;
    }

    @Override // android.os.Binder
    public final boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        String str = ZalleVioRestrictionsService.DESCRIPTOR;
        // Only codes from 1 to 16777215 require the caller to have written the matching interface
        // token first; enforceInterface throws SecurityException on a mismatch.
        if (code >= 1 && code <= 16777215) {
            data.enforceInterface(str);
        }
        // This code is answered with the descriptor string, and nothing more is read from the data
        // parcel.
        if (code == 1598968902) {
            reply.writeString(str);
            return true;
        }
        if (code != 1) {
            return super.onTransact(code, data, reply, flags);
        }
        // Resolves the received binder to the callback object itself when it lives in this
        // process, and to a proxy otherwise; a null binder leaves callback null.
        IBinder strongBinder = data.readStrongBinder();
        ZalleVioRestrictionsCallback callback = null;
        if (strongBinder != null) {
            IInterface queryLocalInterface = strongBinder.queryLocalInterface(ZalleVioRestrictionsCallback.DESCRIPTOR);
            if (queryLocalInterface == null || !(queryLocalInterface instanceof ZalleVioRestrictionsCallback)) {
                callback = new ZalleVioRestrictionsCallbackProxy(strongBinder);
            } else {
                callback = (ZalleVioRestrictionsCallback) queryLocalInterface;
            }
        }
        // The cast throws ClassCastException for any subclass that is not a ServiceHolder.
        ServiceHolder service = (ServiceHolder) this;
        // The service is queried only when a callback binder was sent, but the transaction is
        // reported as handled either way.
        if (callback != null) {
            DefaultInstance callback2 = new DefaultInstance();
            service.service.isPermissionRevocationEnabled(callback2);
        }
        return true;
    }
}
