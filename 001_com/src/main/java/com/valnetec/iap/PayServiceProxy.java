/*
 * Client-side binder proxy for IPayService. Each method obtains request and reply parcels, writes
 * the interface token and then the arguments in the order PayServiceStub reads them, makes a
 * blocking transact call with a fixed code, rethrows any remote exception from the reply, and
 * recycles both parcels in finally. The codes are 1 registerCallback, 2 unregisterCallback, 3
 * sendMessage, 4 setSdkVersion, 5 getSdkVersion and 6 lock.
 */
package com.valnetec.iap;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

final class PayServiceProxy implements IPayService {

    PayServiceProxy(IBinder ibinder) {
        mRemote = ibinder;
    }

    @Override
    public final IBinder asBinder() {
        return mRemote;
    }

    @Override
    public final String getSdkVersion() throws RemoteException {
        Parcel parcel = Parcel.obtain();
        Parcel parcel1 = Parcel.obtain();
        try {
            parcel.writeInterfaceToken("com.valnetec.iap.IPayService");
            // Flags 0 makes this a two-way call that waits for the reply.
            mRemote.transact(5, parcel, parcel1, 0);
            // The exception header must be read before the result, because the stub writes it
            // first.
            parcel1.readException();
            return parcel1.readString();
        } finally {
            parcel1.recycle();
            parcel.recycle();
        }
    }

    @Override
    public final void lock(boolean flag) throws RemoteException {
        Parcel parcel = Parcel.obtain();
        Parcel parcel1 = Parcel.obtain();
        try {
            parcel.writeInterfaceToken("com.valnetec.iap.IPayService");
            // The boolean travels as an int, 1 for true and 0 for false; the stub treats any
            // nonzero value as true.
            int i = 0;
            if (flag) {
                i = 1;
            }
            parcel.writeInt(i);
            mRemote.transact(6, parcel, parcel1, 0);
            parcel1.readException();
        } finally {
            parcel1.recycle();
            parcel.recycle();
        }
    }

    @Override
    public final void registerCallback(ICallback callback, IAppInfo appInfo)
            throws RemoteException {
        Parcel parcel = Parcel.obtain();
        Parcel parcel1 = Parcel.obtain();
        try {
            parcel.writeInterfaceToken("com.valnetec.iap.IPayService");
            IBinder ibinder;
            if (callback != null) {
                ibinder = callback.asBinder();
            } else {
                ibinder = null;
            }
            // A null callback is written as a null binder, and the stub's asInterface turns it
            // back into null.
            parcel.writeStrongBinder(ibinder);
            // A presence flag precedes the object: 1 and then its fields, or just 0 for null,
            // matching the stub's check.
            if (appInfo != null) {
                parcel.writeInt(1);
                appInfo.writeToParcel(parcel, 0);
            }
            else
            {
                parcel.writeInt(0);
            }
            mRemote.transact(1, parcel, parcel1, 0);
            parcel1.readException();
        } finally {
            parcel1.recycle();
            parcel.recycle();
        }
    }

    @Override
    public final void sendMessage(int i, String s, long l) throws RemoteException {
        Parcel parcel = Parcel.obtain();
        Parcel parcel1 = Parcel.obtain();
        try {
            parcel.writeInterfaceToken("com.valnetec.iap.IPayService");
            // Int, string, long order must match the stub's reads for code 3.
            parcel.writeInt(i);
            parcel.writeString(s);
            parcel.writeLong(l);
            mRemote.transact(3, parcel, parcel1, 0);
            parcel1.readException();
        } finally {
            parcel1.recycle();
            parcel.recycle();
        }
    }

    @Override
    public final void setSdkVersion(String s) throws RemoteException {
        Parcel parcel = Parcel.obtain();
        Parcel parcel1 = Parcel.obtain();
        try {
            parcel.writeInterfaceToken("com.valnetec.iap.IPayService");
            parcel.writeString(s);
            mRemote.transact(4, parcel, parcel1, 0);
            parcel1.readException();
        } finally {
            parcel1.recycle();
            parcel.recycle();
        }
    }

    @Override
    public final void unregisterCallback(ICallback callback)
            throws RemoteException {
        Parcel parcel = Parcel.obtain();
        Parcel parcel1 = Parcel.obtain();
        try {
            parcel.writeInterfaceToken("com.valnetec.iap.IPayService");
            IBinder ibinder;
            if (callback != null) {
                ibinder = callback.asBinder();
            } else {
                ibinder = null;
            }
            parcel.writeStrongBinder(ibinder);

            mRemote.transact(2, parcel, parcel1, 0);
            parcel1.readException();
        } finally {
            parcel1.recycle();
            parcel.recycle();
        }
    }

    /**
     * Set once in the constructor and used for every call.
     */
    private IBinder mRemote;
}
