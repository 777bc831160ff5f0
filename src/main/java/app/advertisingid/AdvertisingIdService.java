/*
 * asInterface returns the in-process implementation when the binder is local and wraps a remote
 * binder in AdvertisingIdProxy. A null binder yields null.
 */
package app.advertisingid;

import android.os.IBinder;
import android.os.IInterface;

public abstract class AdvertisingIdService extends BinderStub implements IAdvertisingIdService {
    public static IAdvertisingIdService asInterface(IBinder binder) {
        if (binder == null) {
            return null;
        }
        IInterface iface = binder.queryLocalInterface("com.google.android.gms.ads.identifier.internal.IAdvertisingIdService");
        return iface instanceof IAdvertisingIdService ? (IAdvertisingIdService) iface : new AdvertisingIdProxy(binder);
    }
}
