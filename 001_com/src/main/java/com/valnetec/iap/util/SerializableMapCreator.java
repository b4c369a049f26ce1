/*
 * Rebuilds SerializableMap objects from a Parcel and allocates typed arrays, acting as the
 * Parcelable creator for that class.
 */
package com.valnetec.iap.util;

import android.os.Parcel;
import android.os.Parcelable;

final class SerializableMapCreator implements Parcelable.Creator {

	@Override
	public final SerializableMap createFromParcel(final Parcel source) {
		return new SerializableMap(source);
	}

	@Override
	public final SerializableMap[] newArray(final int size) {
		return new SerializableMap[size];
	}
}
