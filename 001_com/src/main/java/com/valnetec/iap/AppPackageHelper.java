/*
 * Looks up a package by name through the stored context's package manager. Any failure, not only a
 * missing package, becomes null, so callers need only a null test.
 */
package com.valnetec.iap;

import android.content.Context;
import android.content.pm.PackageInfo;

/**
 * Tells whether an app that the service stored is still installed.
 */
final class AppPackageHelper {

    private final PayService service;
    private final Context context;

    AppPackageHelper(PayService service, Context context) {
        this.service = service;
        this.context = context;
    }

    /** null when the package is not installed. */
    PackageInfo getPackageInfo(String packageName) {
        try {
            return context.getPackageManager().getPackageInfo(packageName, 0);
        } catch (Exception e) {
            return null;
        }
    }
}
