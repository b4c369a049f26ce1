/*
 * Stores uid and uid_time as two children of a uidinfo root; each setter reads the file, changes
 * one key and rewrites both, so setting one keeps the other.
 */
package com.valnetec.iap.xml;

import android.content.Context;

import java.util.Map;

import org.dom4j.Document;
import org.dom4j.Element;

/**
 * The stored device uid and the time it was made (uid.xml).
 */
public class UidXmlParser extends XmlParser {

    public UidXmlParser(Context context) {
        super(context, "uid.xml");
    }

    @Override
    protected void buildXml(Document doc, Map<String, String> map) {
        Element root = doc.addElement("uidinfo");
        addElement(root, "uid", map.get("uid"));
        // A null time is written as "", so after a first setUid alone getUidTime answers "".
        addElement(root, "uid_time", map.get("uid_time"));
    }

    public String getUid() {
        return readFile().get("uid");
    }

    public String getUidTime() {
        return readFile().get("uid_time");
    }

    public void setUid(String uid) {
        set("uid", uid);
    }

    public void setUidTime(String time) {
        set("uid_time", time);
    }

    /**
     * Each call costs a full read and write of the file; a missing file starts from an empty map.
     */
    private void set(String key, String value) {
        Map<String, String> values = readFile();
        values.put(key, value);
        createXml(values);
    }
}
