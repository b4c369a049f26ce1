/*
 * Reads the root's child elements of the given stream once, at construction, into a map and
 * answers the partner name from it.
 */
package com.valnetec.iap.xml;

import android.content.Context;

import java.io.InputStream;
import java.util.Map;

/**
 * The app's strings for the SDK's own dialogs (asset ccp_strings.xml).
 */
public class CCPStringXmlParser {

    private final Map<String, String> values;

    public CCPStringXmlParser(Context context, InputStream in) {
        values = XmlParser.readValues(in);
    }

    public String getPartnerName() {
        // Null when the stream had no partnerName element or could not be read.
        return values.get("partnerName");
    }
}
