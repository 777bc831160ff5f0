/*
 * Binder interface of five calls. Two exchange an IWrappedObject, a string and an int for another
 * IWrappedObject. Two return an int from a wrapped object, a string and a boolean. getVersion
 * takes no arguments.
 */
package app.remote;

import android.os.IInterface;
import android.os.RemoteException;

import app.dynamic.IWrappedObject;

public interface IAdRequestService extends IInterface {
    int checkAdPermissionDirect(IWrappedObject wrapper, String packageName, boolean clientInternal) throws RemoteException;

    IWrappedObject getWrapperForInternal(IWrappedObject adRequestId, String versionCode, int versionType) throws RemoteException;

    IWrappedObject getWrapperFor(IWrappedObject adRequestId, String versionCode, int versionType) throws RemoteException;

    int checkAdPermission(IWrappedObject wrapper, String apkName, boolean appSignature) throws RemoteException;

    int getVersion() throws RemoteException;
}
