package app.dynamic;

import android.os.IInterface;

/**
 * Binder interface of an object handed across processes wrapped.
 */
public interface IWrappedObject extends IInterface {
}
