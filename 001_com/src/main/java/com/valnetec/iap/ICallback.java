/*
 * Binder-side callback through which an IAppInfo is handed over for saving.
 */
package com.valnetec.iap;

import android.os.IInterface;
import android.os.RemoteException;

public interface ICallback extends IInterface {
	
	public void onSaveData(IAppInfo appInfo) throws RemoteException;
}
