/*
 * Client-side binder proxy for the advertising-ID service. Each of the three calls builds a
 * request parcel stamped with the interface token, sends it under a fixed transaction code and
 * reads a single value from the reply.
 */
package app.advertisingid;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

public final class AdvertisingIdProxy extends RemoteBinderProxy implements IAdvertisingIdService {
    AdvertisingIdProxy(IBinder binder) {
        super(binder, "com.google.android.gms.ads.identifier.internal.IAdvertisingIdService");
    }

    @Override
    public final String getAdvertisingId() throws RemoteException {
        Parcel request = newRequestParcel();
        // Codes 1, 6 and 2 must match the transaction numbering on the service side.
        // transactAndRead has already recycled the request, so only the reply is recycled here.
        Parcel reply = transactAndRead(1, request);
        String id = reply.readString();
        reply.recycle();
        return id;
    }

    @Override
    public final boolean isLimitAdTrackingEnabled() throws RemoteException {
        Parcel request = newRequestParcel();
        Parcel reply = transactAndRead(6, request);
        boolean enabled = ParcelHelper.readBoolean(reply);
        reply.recycle();
        return enabled;
    }

    @Override
    public final boolean setAdTrackingOptOut(boolean optOut) throws RemoteException {
        Parcel request = newRequestParcel();
        ParcelHelper.writeBoolean(request, optOut);
        Parcel reply = transactAndRead(2, request);
        boolean isOptedOut = ParcelHelper.readBoolean(reply);
        reply.recycle();
        return isOptedOut;
    }
}
