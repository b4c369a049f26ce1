/*
 * Keeps the version in sdk_ver.xml in the files folder: every read goes to the file through
 * readFile, and setSdkVersion rewrites the whole file from the merged map.
 */
package com.valnetec.iap.xml;

import android.content.Context;

import java.util.Map;

import org.dom4j.Document;

/**
 * The SDK version that the pay service records for its clients (sdk_ver.xml).
 */
public class SdkVerXmlParser extends XmlParser {

    public SdkVerXmlParser(Context context) {
        super(context, "sdk_ver.xml");
    }

    @Override
    protected void buildXml(Document doc, Map<String, String> map) {
        // A null version is written as an empty element, which reads back as "" rather than null.
        addElement(doc.addElement("sdk"), "version", map.get("version"));
    }

    public String getSdkVersion() {
        return readFile().get("version");
    }

    public void setSdkVersion(String version) {
        // Reading first keeps the file's other children in the map, though buildXml writes only
        // version.
        Map<String, String> values = readFile();
        values.put("version", version);
        createXml(values);
    }
}
