/*
 * Builds a small XML record holding the SDK user's uid and the current time in milliseconds. It
 * writes the record as fileName under the order/<package>/ subfolder from FileUtils.getSubDir. The
 * uid comes from PayProxy's SdkInterface, which must be available before this is called.
 */
package com.valnetec.iap.util;

import android.content.Context;

import com.valnetec.iap.PayProxy;

import java.io.File;
import java.nio.charset.StandardCharsets;

/**
 * After a monthly subscription is paid, marks on the SD card which user of this app holds it.
 */
public final class MonthlyPayUtility {

    private MonthlyPayUtility() {
    }

    /** Writes fileName into the SDK's folder of this app: the user's uid and the time of the payment. */
    public static void writeUserIdentifyToSD(Context context, String fileName) {
        String xml = "<order_status><uid>" + PayProxy.getSdkInterface().getUid() + "</uid><time>"
                + System.currentTimeMillis() + "</time></order_status>";
        File dir = FileUtils.getSubDir(context, "order/" + context.getPackageName() + File.separator);
        FileUtils.writeBytes(xml.getBytes(StandardCharsets.UTF_8), dir, fileName);
    }
}
