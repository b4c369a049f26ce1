/*
 * Selects plugin id 999 when it is loaded and its mccmnc contains "000000", ignoring the SIM
 * operator; otherwise it returns -1. The result carries the same tag text as the test-mode
 * selector.
 */
package com.valnetec.iap.payment.strategy;

import android.content.Context;

import com.valnetec.iap.framework.PluginEntry;
import com.valnetec.iap.framework.PluginManager;

import java.util.HashMap;
import java.util.Iterator;

public class TestPaymentSelector extends PaymentSelector {
    private static PaymentSelector instance;
    /**
     * Captured once when the single instance is built, so plugins loaded afterwards are not seen.
     */
    private HashMap pluginList;

    private TestPaymentSelector(Context context) {
        super(context);
        this.pluginList = PluginManager.native_loadPluginList();
    }

    public static PaymentSelector getInstance(Context context) {
        if (instance == null) {
            synchronized (TestPaymentSelector.class) {
                if (instance == null) {
                    instance = new TestPaymentSelector(context);
                }
            }
        }
        return instance;
    }

    /**
     * Only the key 999 can ever be returned, so the loop works as a lookup and stops at the first
     * hit. If that plugin is missing, or its mccmnc lacks "000000", the result is -1.
     */
    protected final int resolveSdkType() {
        int selectId = -1;
        Integer pluginId = null;
        Iterator iterator = this.pluginList.keySet().iterator();
        while (iterator.hasNext()) {
            pluginId = (Integer) iterator.next();
            PluginEntry entry = (PluginEntry) this.pluginList.get(pluginId);
            if (entry.mccmnc != null && entry.mccmnc.contains("000000") && pluginId.intValue() == 999) {
                selectId = pluginId.intValue();
                break;
            }
        }
        return selectId;
    }

    protected final void tagResult(PaymentResult result) {
        result.setTag("测试支付");
    }

    protected final boolean isValidSdkType(int sdkType) {
        if (sdkType != -1) {
            return true;
        }
        return false;
    }
}
