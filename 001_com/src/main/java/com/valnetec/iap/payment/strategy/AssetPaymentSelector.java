/*
 * Takes the sdk type from the first line of the bundled "filter" asset and accepts any value
 * except 256 and -1, so both of those pass control to the next selector. No plugin list or SIM
 * operator check is involved. The asset is reopened and reparsed on every resolveSdkType call.
 */
package com.valnetec.iap.payment.strategy;

import android.content.Context;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

public class AssetPaymentSelector extends PaymentSelector {
    private static PaymentSelector instance;

    private AssetPaymentSelector(Context context) {
        super(context);
    }

    public static PaymentSelector getInstance(Context context) {
        if (instance == null) {
            synchronized (AssetPaymentSelector.class) {
                if (instance == null) {
                    instance = new AssetPaymentSelector(context);
                }
            }
        }
        return instance;
    }

    protected final int resolveSdkType() {
        return parseFilterSdkType();
    }

    protected final void tagResult(PaymentResult result) {
        result.setTag("报备支付");
    }

    /**
     * 256 means the filter line gave no usable entry; -1 means the asset was missing, unreadable
     * or malformed.
     */
    protected final boolean isValidSdkType(int sdkType) {
        if (sdkType == 256 || sdkType == -1) {
            return false;
        }
        return true;
    }

    /**
     * Returns the first line of the "filter" asset, or null when the asset is absent, its first
     * line is empty, or reading throws.
     */
    private String readFilterLine() {
        InputStream inputStream = null;
        BufferedReader bufferedReader = null;
        String line = null;
        try {
            inputStream = this.context.getAssets().open("filter");
            bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
            line = bufferedReader.readLine();
            if (TextUtils.isEmpty(line)) {
                line = null;
            }
        } catch (Exception e) {
            line = null;
        } finally {
            // Either stream may be null if opening failed. Each close is wrapped on its own, so a
            // failure closing one still lets the other close.
            try {
                inputStream.close();
            } catch (Exception e) {
            }
            try {
                bufferedReader.close();
            } catch (Exception e) {
            }
        }
        return line;
    }

    /**
     * Reads the sdk type from the "filter" asset, formatted as "sdkType|...".
     * Returns 256 when the second part does not start with "$", -1 when the
     * asset is missing or unreadable.
     */
    private int parseFilterSdkType() {
        int sdkType = 256;
        try {
            String filterInfo = readFilterLine();
            if (filterInfo != null) {
                // Worked cases: "12" gives 12, "12|$46000" gives 12, and "12|46000" keeps 256. A
                // non-numeric first field throws and gives -1. A line made only of "|" characters
                // splits into an empty array and also gives -1.
                String[] mccmncs = filterInfo.split("\\|");
                if (mccmncs.length > 0) {
                    if (mccmncs.length == 1) {
                        sdkType = Integer.parseInt(mccmncs[0]);
                    } else if (mccmncs[1].contains("$")) {
                        if (mccmncs[1].startsWith("$")) {
                            sdkType = Integer.parseInt(mccmncs[0]);
                        }
                    } else if (mccmncs.length <= 1) {
                        sdkType = Integer.parseInt(mccmncs[0]);
                    }
                    return sdkType;
                }
            }
        } catch (Exception ex) {
            return -1;
        }
        return -1;
    }
}
