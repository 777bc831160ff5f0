/*
 * A Binder that serves as its own IInterface, so asBinder hands back the very object.
 */
package app.advertisingid;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

/**
 * Base of a local binder service: the Binder is its own interface.
 */
public class BinderStub extends Binder implements IInterface {

    @Override
    public IBinder asBinder() {
        return this;
    }
}
