/*
 * Marshals onSaveData into a Parcel and sends it through the remote binder as transaction 1,
 * blocking until the reply parcel returns. The receiving stub must read the interface token, the
 * presence flag and the IAppInfo in this same layout.
 */
package com.valnetec.iap;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Sending side of the callback binder, used when the callback lives in another process.
 */
final class CallbackProxy implements ICallback {

    private final IBinder mRemote;

    CallbackProxy(IBinder ibinder) {
        mRemote = ibinder;
    }

    @Override
    public final IBinder asBinder() {
        return mRemote;
    }

    @Override
    public final void onSaveData(IAppInfo appInfo) throws RemoteException {
        Parcel parcel = Parcel.obtain();
        Parcel parcel1 = Parcel.obtain();
        try {
            parcel.writeInterfaceToken("com.valnetec.iap.ICallback");
            if (appInfo != null) {
                // A leading 1 or 0 tells the reader whether an IAppInfo follows, so a null info
                // crosses as the flag alone.
                parcel.writeInt(1);
                appInfo.writeToParcel(parcel, 0);
            } else {
                parcel.writeInt(0);
            }
            mRemote.transact(1, parcel, parcel1, 0);
            // Rethrows here any exception that the other process wrote into the reply.
            parcel1.readException();
        } finally {
            // Both parcels go back to the pool even when transact or readException throws.
            parcel1.recycle();
            parcel.recycle();
        }
    }
}
