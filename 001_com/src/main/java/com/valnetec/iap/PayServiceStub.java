/*
 * Service-side binder base for IPayService. Subclasses implement the six methods; onTransact
 * decodes each numbered call, checks the interface token, invokes the method and writes a
 * no-exception reply. asInterface returns the in-process object directly or wraps a remote binder
 * in PayServiceProxy.
 */
package com.valnetec.iap;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class PayServiceStub extends Binder implements IPayService {

    public PayServiceStub() {
        attachInterface(this, "com.valnetec.iap.IPayService");
    }

    public static IPayService asInterface(IBinder ibinder) {
        IPayService iservice;
        if (ibinder == null) {
            iservice = null;
        } else {
            IInterface iinterface = ibinder
                    .queryLocalInterface("com.valnetec.iap.IPayService");
            if (iinterface != null && (iinterface instanceof IPayService)) {
                iservice = (IPayService) iinterface;
            } else {
                iservice = new PayServiceProxy(ibinder);
            }
        }
        return iservice;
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
            // Unknown codes go to the default Binder handling.
            flag = super.onTransact(i, parcel, parcel1, j);
            break;

        case INTERFACE_TRANSACTION:
            // Answers descriptor queries with this interface's name.
            parcel1.writeString("com.valnetec.iap.IPayService");
            flag = true;
            break;

        case 1:
            // Rejects a parcel whose interface token does not match this descriptor.
            parcel.enforceInterface("com.valnetec.iap.IPayService");
            // The received binder becomes an ICallback again: the object itself when in-process, a
            // CallbackProxy otherwise.
            ICallback callback = com.valnetec.iap.CallbackStub.asInterface(parcel
                    .readStrongBinder());
            IAppInfo appinfo;
            if (parcel.readInt() == 0) {
                appinfo = null;
            } else {
                appinfo = (IAppInfo) IAppInfo.CREATOR.createFromParcel(parcel);
            }
            registerCallback(callback, appinfo);
            parcel1.writeNoException();
            flag = true;
            break;

        case 2:
            parcel.enforceInterface("com.valnetec.iap.IPayService");
            ICallback callback1 = com.valnetec.iap.CallbackStub.asInterface(parcel
                    .readStrongBinder());
            unregisterCallback(callback1);
            parcel1.writeNoException();
            flag = true;
            break;

        case 3:
            parcel.enforceInterface("com.valnetec.iap.IPayService");
            // Java evaluates arguments left to right, so the int, string and long are read in the
            // order the proxy wrote them.
            sendMessage(parcel.readInt(), parcel.readString(), parcel.readLong());
            parcel1.writeNoException();
            flag = true;
            break;

        case 4:
            parcel.enforceInterface("com.valnetec.iap.IPayService");
            setSdkVersion(parcel.readString());
            parcel1.writeNoException();
            flag = true;
            break;

        case 5:
            parcel.enforceInterface("com.valnetec.iap.IPayService");
            String s = getSdkVersion();
            // The no-exception header goes before the result, which is the order the proxy reads
            // them in.
            parcel1.writeNoException();
            parcel1.writeString(s);
            flag = true;
            break;

        case 6:
            parcel.enforceInterface("com.valnetec.iap.IPayService");
            // Any nonzero int counts as true.
            lock(parcel.readInt() != 0);
            parcel1.writeNoException();
            flag = true;
            break;
        }
        return flag;
    }
}
