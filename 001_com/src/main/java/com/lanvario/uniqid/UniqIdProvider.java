/*
 * Produces one device identifier and keeps it across runs by storing a JSON record in two places.
 * One is a private SharedPreferences entry; the other is a clog file in the app cache dir or, when
 * external storage is mounted, in the public DCIM and Music dirs. getUniqId reads both stored
 * records and collects the Android ID, IMEI and Wi-Fi MAC. It reuses a stored id whose record
 * matches at least one of those values, or else makes a new one with uuidV5, and then rewrites the
 * store that was empty or lost. The result sits in static fields, so after a non-empty result
 * every instance in the process returns it without touching storage.
 */
package com.lanvario.uniqid;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Environment;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class UniqIdProvider {

    private static final String TAG = UniqIdProvider.class.getName();
    /**
     * Shared by all instances; once non-empty, getUniqId returns it at once and skips storage and
     * device reads.
     */
    private static String uniqId = null;
    /**
     * anid, imei and mac are refreshed on each full getUniqId pass. buildCacheJson, parseCacheUid
     * and compareCaches read them, so those must run after the refresh.
     */
    private static String anid = null;
    private static String imei = null;
    private static String mac = null;
    /**
     * Opened lazily from the private coco_pref file by whichever of getPrefsUid or saveUidToPrefs
     * runs first.
     */
    private SharedPreferences prefs = null;
    /**
     * Each dir gets its own clog copy when storage is mounted; reading stops at the first
     * non-empty copy in this order.
     */
    private String[] storageDirs = new String[] {
            Environment.DIRECTORY_DCIM,
            Environment.DIRECTORY_MUSIC
    };


    /**
     * Serializes the current static anid, imei, uniqId and mac plus the current time in
     * milliseconds. compareCaches later uses that time to prefer the older record. org.json leaves
     * out a key whose value is null, so a missing device value reads back as empty through
     * optString.
     */
    private String buildCacheJson() {

        String str = "";

        // 要保存的数据如下
        // anid
        // imei
        // mac
        // uuid
        // 获取系统当前时间
        Long time = System.currentTimeMillis();

        try {
            JSONObject dataJson = new JSONObject();
            dataJson.put("anid", anid); // android_id
            dataJson.put("imei", imei); // device id 手机唯一标示
            dataJson.put("uniqid", uniqId); // uniqid
            dataJson.put("mac", mac); // wifi mac地址
            dataJson.put("time", time);

            str = dataJson.toString();
        } catch (JSONException e) {
            Log.d(TAG, "compose json string error:"
                    + (e.getMessage() != null ? e.getMessage() : ""));
        }

        return str;
    }

    /**
     * Returns the JSON record stored under cocouid by saveUidToPrefs rather than a bare id, or
     * empty when nothing was saved.
     */
    private String getPrefsUid(Context mContext) {
        if (prefs == null) {
            prefs = mContext.getSharedPreferences("coco_pref", Context.MODE_PRIVATE);
        }

        return prefs.getString("cocouid", "");
    }

    /**
     * Reads the file one byte at a time and decodes it with the platform default charset. Any open
     * or read failure is logged and gives an empty string, which callers treat like a missing
     * file.
     */
    private String readFileText(File log) {

        FileInputStream is = null;

        try {
            is = new FileInputStream(log);

            ByteArrayOutputStream output = new ByteArrayOutputStream();// 输出流
            int len; // 读取到的字节
            while ((len = is.read()) != -1) {
                output.write(len);
            }

            return new String(output.toByteArray());
        } catch (FileNotFoundException e) {
            Log.d(TAG, "File:" + log.getName() + " not found");
        } catch (IOException e) {
            Log.d(TAG, "IOException:"
                    + (TextUtils.isEmpty(e.getMessage()) ? "unknow exception" : e.getMessage()));
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (Exception e) {
                    Log.d(TAG, TextUtils.isEmpty(e.getMessage()) ? "unknow exception" : e
                            .getMessage());
                }
            }
        }

        return "";
    }

    /**
     * Returns the cached uniqid only when the record matches this device on at least one of anid,
     * imei or mac and the id is non-empty. Otherwise, or when the JSON is invalid, it returns
     * empty. A null current value never matches, because equals(null) is false.
     */
    private String parseCacheUid(String strCache) {
        String anidCache = "";
        String imeiCache = "";
        String macCache = "";
        String uuidCache = "";

        try {
            JSONObject json = new JSONObject(strCache);
            anidCache = json.optString("anid", "");
            imeiCache = json.optString("imei", "");
            macCache = json.optString("mac", "");
            uuidCache = json.optString("uniqid", "");

            if ((anidCache.equals(anid) || imeiCache.equals(imei) || macCache.equals(mac))
                    && !TextUtils.isEmpty(uuidCache)) {
                return uuidCache;
            }
        } catch (JSONException e) {
            Log.d(TAG, "cache data can not be changed to invalid json, error:"
                    + (e.getMessage() != null ? e.getMessage() : ""));
        }

        return "";
    }

    /**
     * Stores the whole record under cocouid with a synchronous commit. Empty input is ignored, so
     * an empty record never overwrites an existing one.
     */
    private void saveUidToPrefs(Context mContext, String strUid) {
        if (TextUtils.isEmpty(strUid)) {
            return;
        }

        if (prefs == null) {
            prefs = mContext.getSharedPreferences("coco_pref", Context.MODE_PRIVATE);
        }

        SharedPreferences.Editor prefsEditor = prefs.edit();
        prefsEditor.putString("cocouid", strUid);
        prefsEditor.commit();
    }

    /**
     * Settles the case where both stores hold a record. Equal uniqid values are taken with no
     * writes. Otherwise the record judged to match this device wins and is copied to the other
     * store. When neither matches, a fresh id is written to both. Invalid JSON in either record is
     * only logged and leaves uniqId unset.
     */
    private void compareCaches(Context mContext, String logCacheStr, String prefCacheStr) {
        try {
            JSONObject logCacheJson = new JSONObject(logCacheStr);
            JSONObject prefCacheJson = new JSONObject(prefCacheStr);

            String uid1 = logCacheJson.optString("uniqid", "");
            String uid2 = prefCacheJson.optString("uniqid", "");

            if (uid1.equals(uid2)) {
                // Both copies already agree, so neither store is rewritten.
                uniqId = uid1;
                return;
            } else {
                String logAnid = logCacheJson.optString("anid", "");
                String logImei = logCacheJson.optString("imei", "");
                String logMac = logCacheJson.optString("mac", "");
                // optLong gives 0 for a missing time, so a record without one counts as older than
                // any record that has one.
                Long logTime = logCacheJson.optLong("time");

                String prefAnid = prefCacheJson.optString("anid", "");
                String prefImei = prefCacheJson.optString("imei", "");
                String prefMac = prefCacheJson.optString("mac", "");
                long prefTime = prefCacheJson.optLong("time");


                if ((logAnid.equals(anid) || logImei.equals(imei) || logMac.equals(mac))
                        && (prefAnid.equals(anid) || prefImei.equals(imei)) || prefMac.equals(mac)) {
                    // The older record wins. For example, log time 1000 and pref time 2000 pick
                    // the log id and copy the log record into prefs, while equal times pick the
                    // prefs record and rewrite the file copies.
                    if (logTime < prefTime) {
                        uniqId = logCacheJson.optString("uniqid", "");
                        saveUidToPrefs(mContext, logCacheStr);

                    } else {
                        uniqId = prefCacheJson.optString("uniqid", "");
                        writeCacheToStorage(mContext, prefCacheStr);
                    }
                } else {
                    // Only one side can match here, and whichever does is copied over the other
                    // store.
                    if (logAnid.equals(anid) || logImei.equals(imei) || logMac.equals(mac)) {
                        uniqId = logCacheJson.optString("uniqid", "");
                        saveUidToPrefs(mContext, logCacheStr);

                    } else if (prefAnid.equals(anid) || prefImei.equals(imei)
                            || prefMac.equals(mac)) {
                        uniqId = prefCacheJson.optString("uniqid", "");
                        writeCacheToStorage(mContext, prefCacheStr);
                    } else {
                        // Neither record matches this device, so a new id is generated and the
                        // fresh record replaces both stores.
                        uniqId = uuidV5(anid, imei);
                        String uuidJson = buildCacheJson();
                        saveUidToPrefs(mContext, uuidJson);
                        writeCacheToStorage(mContext, uuidJson);
                    }
                }
            }
        } catch (JSONException e) {
            Log.d(TAG, "compare both cache data error:"
                    + (e.getMessage() == null ? "" : e.getMessage()));
        }

    }

    /**
     * Writes the text with the platform default charset to clog under path. FileOutputStream
     * truncates the file first, so the old record is replaced. A failed create or write is only
     * logged, so callers cannot tell whether the copy was stored.
     */
    private void writeLogFile(String path, String context) {
        File log = new File(path + "/clog");

        if (!log.exists()) {
            try {
                log.createNewFile();
            } catch (IOException e) {
                Log.d(TAG, "create new file failed.");
                return;
            }
        }
        FileOutputStream output = null;
        try {
            output = new FileOutputStream(log);
            byte[] bytes = context.getBytes();
            output.write(bytes);
        } catch (Exception e) {
            Log.d(TAG, "write file failed.");
        } finally {
            try {
                if (output != null)
                    output.close();
            } catch (Exception e) {
                Log.d(TAG, "close FileOutPutStream failed.");
            }
        }
    }

    /**
     * Looks in the same place writeCacheToStorage uses: the app cache dir when external storage is
     * not mounted, otherwise the first non-empty copy among storageDirs. A record written in one
     * mount state is not found while storage is in the other state.
     */
    private String readCacheFromStorage(Context mContext) {
        String logCache = "";

        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            String storagePath = mContext.getCacheDir().getAbsolutePath();

            File log = new File(storagePath + "/clog");
            if (log.exists()) {
                logCache = readFileText(log);

                if (!TextUtils.isEmpty(logCache)) {
                    return logCache;
                }
            }
        } else {
            for (String dir : storageDirs) {
                String storagePath =
                        Environment.getExternalStoragePublicDirectory(dir).getAbsolutePath();

                File log = new File(storagePath + "/clog");
                if (log.exists()) {
                    logCache = readFileText(log);

                    if (!TextUtils.isEmpty(logCache)) {
                        return logCache;
                    }
                }
            }
        }

        return "";
    }

    /**
     * Uses the same location rule as readCacheFromStorage. When storage is mounted, every dir in
     * storageDirs gets a full copy, so one surviving copy is enough to recover the record.
     */
    private void writeCacheToStorage(Context mContext, String logContent) {
        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            String path = mContext.getCacheDir().getAbsolutePath();

            writeLogFile(path, logContent);

        } else {
            for (String dir : storageDirs) {
                String storagePath =
                        Environment.getExternalStoragePublicDirectory(dir).getAbsolutePath();
                writeLogFile(storagePath, logContent);
            }
        }
    }

    /**
     * Logs the value at debug level and returns it unchanged, possibly null.
     */
    private String getAndroidId(Context mContext) {
        String android_id = Settings.System.getString(mContext.getContentResolver(),
                android.provider.Settings.Secure.ANDROID_ID);
        Log.d(TAG, "Settings.Secure.ANDROID_ID: " + android_id);
        return android_id;
    }

    /**
     * Returns the telephony device id only when READ_PHONE_STATE is granted and the service is
     * available, and empty otherwise. A null from getDeviceId is passed on as is.
     */
    private String getDeviceId(Context mContext) {
        TelephonyManager telephonyManager;
        String uuid = "";

        String permission = "android.permission.READ_PHONE_STATE";
        int res = mContext.checkCallingOrSelfPermission(permission);
        if (res == PackageManager.PERMISSION_GRANTED) {
            telephonyManager =
                    (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
            if (telephonyManager == null) {
                Log.d(TAG, "get TELEPHONY_SERVICE failed.");
            } else

                uuid = telephonyManager.getDeviceId();
        }

        return uuid;
    }

    /**
     * Returns empty when ACCESS_WIFI_STATE is missing or there is no connection info.
     */
    private String getMacAddress(Context mContext) {
        String result = "";
        String permission = "android.permission.ACCESS_WIFI_STATE";
        int res = mContext.checkCallingOrSelfPermission(permission);
        if (res == PackageManager.PERMISSION_GRANTED) {
            WifiManager wifiManager =
                    (WifiManager) mContext.getSystemService(Context.WIFI_SERVICE);
            WifiInfo wifiInfo = wifiManager.getConnectionInfo();

            if (wifiInfo != null) {
                // 获取无线网络的MAC地址。需要ACCESS_WIFI_STATE权限
                result = wifiInfo.getMacAddress();
            }
        }

        if (result == null) {
            result = "";
        } else {
            // Colons are stripped, so "01:23:45:67:89:ab" becomes "0123456789ab"; a null address
            // became empty above.
            result = result.replaceAll(":", "");
        }

        return result;
    }

    public UniqIdProvider() {
    }

    /**
     * Nulls become empty strings before hashing.
     */
    private String uuidV5(String name, String namespace) {
        if (name == null) {
            name = "";
        }
        if (namespace == null) {
            namespace = "";
        }

        // The high 64 bits hold name.hashCode() shifted into the top half, ORed with
        // namespace.hashCode() widened to long. The low 64 bits are the current time in
        // milliseconds, so two calls with the same inputs still differ.
        UUID uuid =
                new UUID(((long) name.hashCode() << 32) | namespace.hashCode(),
                        System.currentTimeMillis());
        return uuid.toString();
    }


    /**
     * Returns the static id when already set. Otherwise it loads both stored records and refreshes
     * anid, imei and mac before any parsing or buildCacheJson call, since those read the static
     * fields. It then takes one of four paths depending on which stores are empty.
     */
    public String getUniqId(Context mContext) {

        if (!TextUtils.isEmpty(uniqId)) {
            return uniqId;
        }

        // 以下几个数据在下面处理中用到
        String prefCocoUidStr = "";
        String logCocoUidStr = "";

        prefCocoUidStr = getPrefsUid(mContext);
        logCocoUidStr = readCacheFromStorage(mContext);

        anid = getAndroidId(mContext);
        imei = getDeviceId(mContext);
        mac = getMacAddress(mContext);


        if (TextUtils.isEmpty(prefCocoUidStr) && TextUtils.isEmpty(logCocoUidStr)) {
            // 都为空，首次生成uuid
            uniqId = uuidV5(anid, imei);
            String uuidJson = buildCacheJson();
            if (!TextUtils.isEmpty(uuidJson)) { // buildCacheJson 一般不会返回空，这里只是一个保险项
                saveUidToPrefs(mContext, uuidJson);
                writeCacheToStorage(mContext, uuidJson);
            }

        } else if (TextUtils.isEmpty(prefCocoUidStr)) {
            // Only the file copy exists; its id is reused when it matches this device. The prefs
            // record is rebuilt with the current time, so it will look newer than the file copy in
            // a later compareCaches.
            String validUid = parseCacheUid(logCocoUidStr);
            if (!TextUtils.isEmpty(validUid)) {
                uniqId = validUid;
                saveUidToPrefs(mContext, buildCacheJson());
                return uniqId;
            } else {
                uniqId = uuidV5(anid, imei);
                String uuidJson = buildCacheJson();
                saveUidToPrefs(mContext, uuidJson);
                writeCacheToStorage(mContext, uuidJson);
            }
        } else if (TextUtils.isEmpty(logCocoUidStr)) {
            // Only prefs exist; a matching id is reused and the file copies are rewritten with
            // current device values and time.
            String validUid = parseCacheUid(prefCocoUidStr);
            if (!TextUtils.isEmpty(validUid)) {
                uniqId = validUid;
                writeCacheToStorage(mContext, buildCacheJson());
            } else {
                uniqId = uuidV5(anid, imei);
                String uuidJson = buildCacheJson();
                saveUidToPrefs(mContext, uuidJson);
                writeCacheToStorage(mContext, uuidJson);
            }
        } else {
            // Both stores hold records, so compareCaches sets uniqId and may rewrite one or both
            // stores.
            compareCaches(mContext, logCocoUidStr, prefCocoUidStr);
        }

        // Stays null or empty only when compareCaches met invalid JSON or both records held the
        // same empty id.
        return uniqId;
    }
}
