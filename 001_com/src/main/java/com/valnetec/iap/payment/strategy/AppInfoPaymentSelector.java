/*
 * Chooses an sdk type from a stored app-info record matching the current app id and package name,
 * and falls back to a number saved in shared preferences. A candidate counts as valid only when it
 * is a loaded plugin id whose mccmnc string contains the device's SIM operator; "000000" stands in
 * when no operator is known. The plugin list and telephony info are captured once, in the
 * constructor of the lazily created single instance, so later calls see the plugin list as it was
 * then.
 */
package com.valnetec.iap.payment.strategy;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.text.TextUtils;

import com.valnetec.iap.IAppInfo;
import com.valnetec.iap.ItemMapping;
import com.valnetec.iap.PayProxy;
import com.valnetec.iap.db.JalvaTiaDatabase;
import com.valnetec.iap.framework.PluginEntry;
import com.valnetec.iap.framework.PluginManager;
import com.valnetec.iap.telephony.ReflectiveTelephonyInfo;
import com.valnetec.iap.telephony.TelephonyInfo;
import com.valnetec.iap.util.LogTag;

import java.util.HashMap;
import java.util.Iterator;

public class AppInfoPaymentSelector extends PaymentSelector {
    /**
     * Created on first use by getInstance and shared by every caller afterwards.
     */
    private static PaymentSelector instance;
    private TelephonyInfo ti;
    private HashMap pluginList;

    private AppInfoPaymentSelector(Context context) {
        super(context);
        this.pluginList = PluginManager.native_loadPluginList();
        this.ti = ReflectiveTelephonyInfo.getInstance(context);
    }

    /**
     * Returns null when no row matches or when the query itself throws. Every column value is
     * decrypted before use, and sdk_type and switch_interval must decrypt to decimal integers for
     * Integer.valueOf to succeed.
     */
    private static IAppInfo queryAppInfo(String appId, String packageName) {
        Cursor c = null;
        IAppInfo appInfo = null;
        try {
            c = PayProxy.getDBHelper().query("app_info", "app_id=? AND package_name=?", new String[]{appId, packageName});
            // Only the first matching row is read.
            if (c.moveToFirst() && c.getCount() > 0) {
                appInfo = new IAppInfo();
                appInfo.setAppId(JalvaTiaDatabase.decrypt(c.getString(c.getColumnIndex("app_id"))));
                appInfo.setPackage(JalvaTiaDatabase.decrypt(c.getString(c.getColumnIndex("package_name"))));
                appInfo.setAppChannel(JalvaTiaDatabase.decrypt(c.getString(c.getColumnIndex("app_channel"))));
                appInfo.setAppVersion(JalvaTiaDatabase.decrypt(c.getString(c.getColumnIndex("app_version"))));
                appInfo.setProvince(JalvaTiaDatabase.decrypt(c.getString(c.getColumnIndex("province"))));
                appInfo.setSdkType(Integer.valueOf(JalvaTiaDatabase.decrypt(c.getString(c.getColumnIndex("sdk_type")))).intValue());
                appInfo.setInterval(Integer.valueOf(JalvaTiaDatabase.decrypt(c.getString(c.getColumnIndex("switch_interval")))).intValue());
            }
        } catch (Exception ex) {
            LogTag.verbose("getAppInfo error: " + ex);
        } finally {
            // If the query threw, c is still null; the NullPointerException from close is
            // swallowed here, so the original error stays the only one logged.
            try {
                c.close();
            } catch (Exception e) {
            }
        }
        return appInfo;
    }

    /**
     * Double-checked lazy creation. The context passed on later calls is ignored, because the
     * instance keeps the first one.
     */
    public static PaymentSelector getInstance(Context context) {
        if (instance == null) {
            synchronized (AppInfoPaymentSelector.class) {
                if (instance == null) {
                    instance = new AppInfoPaymentSelector(context);
                }
            }
        }
        return instance;
    }

    /**
     * Returns null when the preference file has no entry for the key, or when reading throws.
     */
    private static String readPrefString(Context context, String name, String key) {
        SharedPreferences pref;
        String serializedString = null;
        try {
            pref = context.getSharedPreferences(name, Context.MODE_PRIVATE);
            String str = key;
            serializedString = pref.getString(str, null);
            return serializedString;
        } catch (Exception e) {
            return serializedString;
        }
    }

    /**
     * Integer.valueOf(null) throws, so a missing or non-numeric saved value yields -1, which
     * isValidSdkType rejects.
     */
    private int readSavedSdkType() {
        int savedSdkType = -1;
        try {
            savedSdkType = Integer.valueOf(readPrefString(this.context, "sync_sdk_type", "sdk_type")).intValue();
            return savedSdkType;
        } catch (Exception ex) {
            return savedSdkType;
        }
    }

    /**
     * A found database row always wins over the saved preference, even when its sdk type later
     * fails validation; select then moves on to the next selector instead of trying the
     * preference.
     */
    protected final int resolveSdkType() {
        IAppInfo appInfo = queryAppInfo(ItemMapping.getAppID(), this.context.getPackageName());
        LogTag.debug("getAppInfo: " + appInfo);
        if (appInfo != null) {
            return appInfo.getSdkType();
        }
        return readSavedSdkType();
    }

    protected final void tagResult(PaymentResult result) {
        result.setTag("切换支付");
    }

    /**
     * Example: plugin 5 with mccmnc "46000,46002" and SIM operator "46002" gives true. Without a
     * SIM operator, "000000" is searched for, so only plugins listing that code pass. Matching is
     * by substring.
     */
    protected final boolean isValidSdkType(int sdkType) {
        String mccmnc = null;
        // Looks up the entry whose key equals sdkType. If there is none, mccmnc stays null and the
        // check below returns false.
        Iterator iterator = this.pluginList.keySet().iterator();
        while (true) {
            if (!iterator.hasNext()) {
                break;
            }
            Integer pluginId = (Integer) iterator.next();
            if (pluginId.intValue() == sdkType) {
                mccmnc = ((PluginEntry) this.pluginList.get(pluginId)).mccmnc;
                break;
            }
        }
        // The ids -1, 256, 999 and -2 are rejected even when a plugin with that id is loaded.
        if (sdkType != -1 && sdkType != 256 && sdkType != 999 && sdkType != -2 && !TextUtils.isEmpty(mccmnc)) {
            String simOperator = null;
            if (this.ti != null) {
                simOperator = this.ti.getSimOperator();
            }
            if (TextUtils.isEmpty(simOperator)) {
                simOperator = "000000";
            }
            if (mccmnc.contains(simOperator)) {
                return true;
            }
        }
        return false;
    }
}
