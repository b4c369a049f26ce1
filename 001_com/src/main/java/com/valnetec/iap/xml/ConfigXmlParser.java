/*
 * Holds test settings parsed once from a stream, or an empty map, and hands each back as raw text;
 * callers parse numbers and flags themselves.
 */
package com.valnetec.iap.xml;

import android.content.Context;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * The optional test config asset test_config.xml: {@code <config>} with one child element per
 * setting. Without the asset every getter answers null.
 */
public class ConfigXmlParser {

    private final Map<String, String> values;

    public ConfigXmlParser(Context context, InputStream in) {
        // readValues trims each value, so " 30 " reads as "30", and keeps the last text when an
        // element name repeats.
        values = XmlParser.readValues(in);
    }

    public ConfigXmlParser(Context context) {
        // The empty map means callers must treat null as the default of every setting.
        values = new HashMap<String, String>();
    }

    public String getTestServer() {
        return values.get("testServer");
    }

    public String getTestNewServer() {
        return values.get("testNewServer");
    }

    public String getPayMode() {
        return values.get("payMode");
    }

    public String getPayType() {
        return values.get("payType");
    }

    /** In seconds. */
    public String getSwitchInterval() {
        // Text such as "30", not parsed here; a caller must handle a non-number as well as null.
        return values.get("switchInterval");
    }

    public String getLogDebug() {
        return values.get("logDebug");
    }

    public String getLogShellProp() {
        return values.get("logShellProp");
    }

    public String getLogToFile() {
        return values.get("logToFile");
    }

    public String getShowOkHttpLogger() {
        return values.get("showOkHttpLogger");
    }

    public String getPrintTmMethodNames() {
        return values.get("printTmMethodNames");
    }
}
