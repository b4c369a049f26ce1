/*
 * Creates an AndroidIdProvider for the stored context on every call and returns its answer;
 * nothing is cached between calls.
 */
package com.valnetec.iap;

import android.content.Context;

/**
 * Public entry to the device's Android id, read by the provider that fits the platform level.
 */
public class ChannelNameProvider {

    private final Context context;

    public ChannelNameProvider(Context context) {
        this.context = context;
    }

    public String getAndroidId() {
        return AndroidIdProvider.create(context).getAndroidId();
    }
}
