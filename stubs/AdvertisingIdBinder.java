/*
 * Stand-in for the far side of the advertising-ID service, which on a device is Google Play
 * services. It answers the three transactions that app.advertisingid.AdvertisingIdProxy makes,
 * checking the interface token first: 1 the advertising ID, 6 the limit-ad-tracking flag, 2 sets
 * the opt-out and answers it.
 */
package stubs;

import android.os.Binder;
import android.os.Parcel;
import android.os.RemoteException;

public class AdvertisingIdBinder extends Binder {

    static final String DESCRIPTOR = "com.google.android.gms.ads.identifier.internal.IAdvertisingIdService";

    private final String advertisingId;
    private final boolean limitAdTracking;
    public boolean optedOut = false;

    public AdvertisingIdBinder(String advertisingId, boolean limitAdTracking) {
        this.advertisingId = advertisingId;
        this.limitAdTracking = limitAdTracking;
    }

    @Override
    protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        switch (code) {
            case 1:
                data.enforceInterface(DESCRIPTOR);
                reply.writeNoException();
                reply.writeString(advertisingId);
                return true;
            case 6:
                data.enforceInterface(DESCRIPTOR);
                reply.writeNoException();
                reply.writeInt(limitAdTracking ? 1 : 0);
                return true;
            case 2:
                data.enforceInterface(DESCRIPTOR);
                optedOut = data.readInt() != 0;
                reply.writeNoException();
                reply.writeInt(optedOut ? 1 : 0);
                return true;
            default:
                return super.onTransact(code, data, reply, flags);
        }
    }
}
