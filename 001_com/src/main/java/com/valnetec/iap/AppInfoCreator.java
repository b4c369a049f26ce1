/*
 * Parcelable creator for IAppInfo that rebuilds one through its Parcel constructor and sizes
 * IAppInfo arrays for the binder layer.
 */
package com.valnetec.iap;

import android.os.Parcel;
import android.os.Parcelable;

final class AppInfoCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        return new IAppInfo(parcel);
    }

    @Override
    public final Object[] newArray(int size) {
        return new IAppInfo[size];
    }
}
