/*
 * Service side of the ICallback binder interface. asInterface returns the object itself when the
 * binder lives in this process and wraps a remote binder in CallbackProxy. onTransact unpacks
 * incoming calls; transaction 1 carries an optional IAppInfo and hands it to onSaveData.
 */
package com.valnetec.iap;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class CallbackStub extends Binder implements ICallback {

    public static ICallback asInterface(IBinder ibinder) {
        ICallback kicallback;
        if (ibinder == null) {
            kicallback = null;
        } else {
            IInterface iinterface = ibinder
                    .queryLocalInterface("com.valnetec.iap.ICallback");
            if (iinterface != null && (iinterface instanceof ICallback)) {
                kicallback = (ICallback) iinterface;
            } else {
                kicallback = new CallbackProxy(ibinder);
            }
        }
        return kicallback;
    }

    public CallbackStub() {
        // Registers this object under the descriptor so queryLocalInterface finds it for
        // in-process callers.
        attachInterface(this, "com.valnetec.iap.ICallback");
    }

    @Override
    public IBinder asBinder() {
        return this;
    }

    @Override
    public boolean onTransact(int i, Parcel parcel, Parcel parcel1, int j)
            throws RemoteException {
        boolean flag;
        switch (i) {
        default:
            flag = super.onTransact(i, parcel, parcel1, j);
            break;

        case INTERFACE_TRANSACTION:
            parcel1.writeString("com.valnetec.iap.ICallback");
            flag = true;
            break;

        case 1:
            parcel.enforceInterface("com.valnetec.iap.ICallback");
            // A leading 0 means the sender wrote a null IAppInfo; any other int means the object's
            // fields follow in the parcel.
            onSaveData(parcel.readInt() == 0 ? null : (IAppInfo) IAppInfo.CREATOR.createFromParcel(parcel));
            parcel1.writeNoException();
            flag = true;
            break;
        }
        return flag;
    }
}
