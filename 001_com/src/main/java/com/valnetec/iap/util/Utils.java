/*
 * Groups unrelated helpers: an MD5 check against the theme config, conversion between JSON and
 * Map, JSON access that tolerates missing keys, resource id lookup, and dotted version comparison.
 */
package com.valnetec.iap.util;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;

import com.valnetec.iap.xml.ThemeXmlParser;

import java.io.File;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.StringTokenizer;

import org.json.JSONException;
import org.json.JSONObject;

public class Utils {

    /**
     * Compares the file's MD5 with the value from the theme XML after PBAESUtils.decrypt with mode
     * 1. A file that cannot be hashed or a missing or undecryptable record gives false.
     */
    public static boolean checkMd5(Context context, File file)
    {
        String md5 = null;
        try {
            md5 = MD5.getFileMD5(file);
            String needMd5 = PBAESUtils.decrypt(1, new ThemeXmlParser(context).getMd5());
            return md5 != null && md5.equals(needMd5);
        }catch (Exception e)
        {
            return false;
        }
    }

    public static Map convertJsonToMap(JSONObject object) {
        Map result = new HashMap();
        Iterator<String> iterator = object.keys();
        while (iterator.hasNext()) {
            String key = (String) iterator.next();
            Object value = null;
            try {
                // If get fails, the key is still stored, mapped to null.
                value = object.get(key);
            } catch (JSONException e) {}
            result.put(key, value);
        }
        return result;
    }

    public static JSONObject convertMapToJson(Map map) {
        JSONObject result = new JSONObject();
        Iterator<String> iterator = map.keySet().iterator();
        while (iterator.hasNext()) {
            String key = (String) iterator.next();
            // putJsonDataSafed drops map entries whose value is null.
            putJsonDataSafed(result, key, map.get(key));
        }
        return result;
    }

    public static String getJsonDataSafed(JSONObject json, String key) {
        String result = "";
        try {
            // A missing key or a JSON null gives "". getString turns numbers and booleans into
            // text.
            if ((!json.has(key)) || (json.isNull(key))) {
                return result;
            }
            result = json.getString(key);
        } catch (Exception e) {
            LogTag.verbose("getJsonDataSafed error: " + e);
        }
        return result;
    }

    public static int getResId(Context context, String name, String defType) {
        Resources res = context.getResources();
        // getIdentifier returns 0 when no resource matches.
        return res.getIdentifier(name, defType, context.getPackageName());
    }

    public static void putJsonDataSafed(JSONObject json, String key, Object value) {
        try {
            // An existing key keeps its first value, and a null value is never stored.
            if ((json.has(key)) || (value == null)) {
                return;
            }
            json.put(key, value);
        } catch (Exception e) {
            LogTag.verbose("putJsonDataSafed error: " + e);
        }
    }

    /**
     * Returns 1 if newVersion is higher, -1 if it is lower, and 0 otherwise. For example, "1.10"
     * against "1.9" gives 1, because 10 is greater than 9.
     */
    public static int versionCompare(String newVersion, String oldVersion) {
        if (TextUtils.isEmpty(newVersion)) {
            throw new IllegalArgumentException("newVersion is null.");
        }
        if (TextUtils.isEmpty(oldVersion)) {
            throw new IllegalArgumentException("oldVersion is null.");
        }
        StringTokenizer tokens = new StringTokenizer(newVersion, ".");
        int tokenNum = tokens.countTokens();
        String[] vals = new String[tokenNum];
        int newIndex = 0;
        while (tokens.hasMoreTokens()) {
            vals[newIndex] = tokens.nextToken();
            newIndex++;
        }
        tokens = new StringTokenizer(oldVersion, ".");
        tokenNum = tokens.countTokens();
        String[] vals1 = new String[tokenNum];
        int oldIndex = 0;
        while (tokens.hasMoreTokens()) {
            vals1[oldIndex] = tokens.nextToken();
            oldIndex++;
        }

        int result = 0;
        int maxLength = vals.length;
        // Only as many parts as the shorter version has are compared, so "1.2" against "1.2.1"
        // gives 0.
        maxLength = vals.length < vals1.length ? maxLength : vals1.length;
        for (int i = 0; i < maxLength; i++) {
            int newValInt = 0;
            try {
                // A part that is not a number counts as 0, so "1.b" equals "1.0".
                newValInt = Integer.valueOf(vals[i]);
            } catch (Exception e) {
            }
            int oldValInt = 0;
            try {
                oldValInt = Integer.valueOf(vals1[i]);
            } catch (Exception e) {
            }
            if (newValInt > oldValInt) {
                result = 1;
                break;
            }
            if (newValInt < oldValInt) {
                result = -1;
                break;
            }
        }
        return result;
    }
}
