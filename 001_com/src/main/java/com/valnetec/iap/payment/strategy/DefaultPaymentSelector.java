/*
 * Picks an sdk type from the loaded plugin list by matching the SIM operator against each plugin's
 * mccmnc string. Any result other than -1 is accepted, and the result is tagged with this
 * selector's label. The plugin list and telephony info are captured once, when the single lazily
 * created instance is constructed. Up to four passes run over the list; each later pass runs only
 * while the earlier ones found nothing.
 */
package com.valnetec.iap.payment.strategy;

import android.content.Context;
import android.text.TextUtils;

import com.valnetec.iap.framework.PluginEntry;
import com.valnetec.iap.framework.PluginManager;
import com.valnetec.iap.telephony.ReflectiveTelephonyInfo;
import com.valnetec.iap.telephony.TelephonyInfo;
import com.valnetec.iap.util.LogTag;

import java.util.HashMap;
import java.util.Iterator;

public class DefaultPaymentSelector extends PaymentSelector {
    private static PaymentSelector instance;
    private TelephonyInfo ti;
    private HashMap pluginList;

    private DefaultPaymentSelector(Context context) {
        super(context);
        this.pluginList = PluginManager.native_loadPluginList();
        this.ti = ReflectiveTelephonyInfo.getInstance(context);
    }

    public static PaymentSelector getInstance(Context context) {
        if (instance == null) {
            synchronized (DefaultPaymentSelector.class) {
                if (instance == null) {
                    instance = new DefaultPaymentSelector(context);
                }
            }
        }
        return instance;
    }

    /**
     * Picks a plugin for the SIM operator, preferring default plugins, and falls
     * back to plugins registered for the generic "000000" operator.
     */
    protected final int resolveSdkType() {
        String simOperator = null;
        int match = -1;
        Integer pluginId = null;
        if (ti != null) {
            simOperator = this.ti.getSimOperator();
        }
        // A missing or empty operator becomes "000000", so every pass then looks for the generic
        // code.
        if (TextUtils.isEmpty(simOperator)) {
            simOperator = "000000";
        }
        if (TextUtils.isEmpty(simOperator)) {
            throw new IllegalArgumentException("Mccmnc is null");
        }
        // Each pass keeps the last matching key in HashMap iteration order, not the first, so when
        // several plugins match, the winner depends on the map's order. Example: with SIM "46001",
        // default plugin 3 listing "46000,46001" and non-default plugin 7 listing "46001", pass
        // one yields 3 and the other passes are skipped.
        Iterator iterator = this.pluginList.keySet().iterator();
        while (iterator.hasNext()) {
            pluginId = (Integer) iterator.next();
            PluginEntry entry = (PluginEntry) this.pluginList.get(pluginId);
            // contains is substring matching on the whole mccmnc string, and entries with a null
            // mccmnc are skipped in every pass.
            if (entry.isDefault && entry.mccmnc != null && entry.mccmnc.contains(simOperator)) {
                match = pluginId.intValue();
            }
        }
        if (match == -1) {
            // The second pass drops the default requirement.
            iterator = this.pluginList.keySet().iterator();
            while (iterator.hasNext()) {
                pluginId = (Integer) iterator.next();
                PluginEntry entry = (PluginEntry) this.pluginList.get(pluginId);
                if (entry.mccmnc != null && entry.mccmnc.contains(simOperator)) {
                    match = pluginId.intValue();
                }
            }
        }
        if (match == -1) {
            // The third and fourth passes repeat the first two with "000000" in place of the
            // operator.
            iterator = this.pluginList.keySet().iterator();
            while (iterator.hasNext()) {
                pluginId = (Integer) iterator.next();
                PluginEntry entry = (PluginEntry) this.pluginList.get(pluginId);
                if (entry.isDefault && entry.mccmnc != null && entry.mccmnc.contains("000000")) {
                    match = pluginId.intValue();
                }
            }
        }
        if (match == -1) {
            iterator = this.pluginList.keySet().iterator();
            while (iterator.hasNext()) {
                pluginId = (Integer) iterator.next();
                PluginEntry entry = (PluginEntry) this.pluginList.get(pluginId);
                if (entry.mccmnc != null && entry.mccmnc.contains("000000")) {
                    match = pluginId.intValue();
                }
            }
        }
        LogTag.debug("get default %s sdkType %s", simOperator, Integer.valueOf(match));
        // This is -1 when no plugin lists either the operator or "000000", which makes
        // isValidSdkType hand over to the next selector.
        return match;
    }

    protected final void tagResult(PaymentResult result) {
        result.setTag("默认支付");
    }

    protected final boolean isValidSdkType(int sdkType) {
        if (sdkType != -1) {
            return true;
        }
        return false;
    }
}
