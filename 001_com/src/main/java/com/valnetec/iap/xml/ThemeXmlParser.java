/*
 * Reads the md5 child of theme.xml in the files folder; createXml would write a theme root with
 * that single element.
 */
package com.valnetec.iap.xml;

import android.content.Context;

import java.util.Map;

import org.dom4j.Document;

/**
 * The md5 (PBAES key 1) of the downloaded custom theme (theme.xml).
 */
public class ThemeXmlParser extends XmlParser {

    public ThemeXmlParser(Context context) {
        super(context, "theme.xml");
    }

    @Override
    protected void buildXml(Document doc, Map<String, String> map) {
        addElement(doc.addElement("theme"), "md5", map.get("md5"));
    }

    public String getMd5() {
        // Read afresh from the file on each call; null when the file or the element is absent.
        return readFile().get("md5");
    }
}
