/*
 * Base for binder proxies that holds the remote binder and its descriptor, builds token-stamped
 * request parcels and runs synchronous transactions.
 */
package app.advertisingid;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public class RemoteBinderProxy implements IInterface {
    private final IBinder binder;
    private final String interfaceDescriptor;

    protected RemoteBinderProxy(IBinder binder, String descriptor) {
        this.binder = binder;
        this.interfaceDescriptor = descriptor;
    }

    /**
     * The request is recycled on every path. On success the reply is returned positioned after its
     * exception header, and the caller must recycle it. On a RuntimeException the reply is
     * recycled before the exception is rethrown.
     */
    protected final Parcel transactAndRead(int method, Parcel request) throws RemoteException {
        Parcel reply = Parcel.obtain();
        try {
            this.binder.transact(method, request, reply, 0);
            reply.readException();
            return reply;
        } catch (RuntimeException e) {
            reply.recycle();
            throw e;
        } finally {
            request.recycle();
        }
    }

    @Override
    public IBinder asBinder() {
        return this.binder;
    }

    protected final Parcel newRequestParcel() {
        Parcel request = Parcel.obtain();
        request.writeInterfaceToken(this.interfaceDescriptor);
        return request;
    }
}
