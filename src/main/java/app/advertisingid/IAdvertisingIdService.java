/*
 * Binder interface that reads the advertising ID and the limit-tracking flag, and sets the
 * tracking opt-out.
 */
package app.advertisingid;

import android.os.IInterface;
import android.os.RemoteException;

public interface IAdvertisingIdService extends IInterface {
    String getAdvertisingId() throws RemoteException;

    boolean isLimitAdTrackingEnabled() throws RemoteException;

    boolean setAdTrackingOptOut(boolean opted) throws RemoteException;
}
