/*
 * Binder interface of the pay service: register or unregister callbacks with app info, lock it,
 * send delayed coded messages, and get or set the SDK version.
 */
package com.valnetec.iap;

import android.os.IInterface;
import android.os.RemoteException;

public interface IPayService extends IInterface {

	public void registerCallback(ICallback cb, IAppInfo appInfo) throws RemoteException;
	
	public void unregisterCallback(ICallback cb) throws RemoteException;
	
	public void lock(boolean lock) throws RemoteException;
	
	public void sendMessage(int what, String message, long delay) throws RemoteException;
	
	public String getSdkVersion() throws RemoteException;
	
	public void setSdkVersion(String sdkVersion) throws RemoteException;
}
