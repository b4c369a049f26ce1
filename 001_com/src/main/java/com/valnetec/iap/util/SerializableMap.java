/*
 * Wraps a HashMap so it can travel in a Parcel. writeToParcel writes the map with writeMap, and
 * the Parcel constructor reads the entries back using this class's class loader. CREATOR is the
 * field Android looks up to rebuild the object. Values must be types that Parcel.writeMap accepts.
 */
package com.valnetec.iap.util;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;
import java.util.Map;

/**
 * A map of values handed to another activity as one Parcelable extra.
 */
public class SerializableMap implements Parcelable {

    public static final Parcelable.Creator CREATOR = new SerializableMapCreator();

    private final Map<String, Object> map = new HashMap<String, Object>();

    public SerializableMap() {
    }

    SerializableMap(Parcel source) {
        source.readMap(map, SerializableMap.class.getClassLoader());
    }

    public void put(String key, Object value) {
        map.put(key, value);
    }

    public Map<String, Object> getMap() {
        return map;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeMap(map);
    }
}
