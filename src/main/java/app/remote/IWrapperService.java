/*
 * Binder interface with two calls of identical signature, each taking two IWrappedObject handles,
 * a string and an int, and returning an IWrappedObject.
 */
package app.remote;

import android.os.IInterface;
import android.os.RemoteException;

import app.dynamic.IWrappedObject;

public interface IWrapperService extends IInterface {
    IWrappedObject getWrappedAdInfo(IWrappedObject versionString, String maxSdkVersion, int minSdkVersion, IWrappedObject requestString) throws RemoteException;

    IWrappedObject getWrappedAdInfoAlt(IWrappedObject versionString, String maxSdkVersion, int minSdkVersion, IWrappedObject requestString) throws RemoteException;
}
