/*
 * Base of the SDK's small XML files: the constructor resolves a name in the app's files folder,
 * subclasses write a document through buildXml and createXml, and readFile flattens the root's
 * direct children into a name-to-text map. readValues also serves parsers that read from a stream
 * such as an asset. Errors are logged or swallowed, so callers see empty maps rather than
 * exceptions.
 */
package com.valnetec.iap.xml;

import android.content.Context;

import com.valnetec.iap.util.LogTag;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import org.dom4j.Document;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;

/**
 * A small XML file of the SDK in the app's files folder (dom4j): subclasses build it from a map
 * and read its root's child elements as name/value pairs.
 */
public abstract class XmlParser {

    protected final Context context;
    private final File xmlFile;
    /**
     * The text last written by createXml on this instance; null before the first write.
     */
    private String xmlBody;

    protected XmlParser(Context context, String filename) {
        this.context = context;
        // A null name leaves no file, and readFile then always answers an empty map.
        this.xmlFile = filename == null ? null : new File(context.getFilesDir(), filename);
    }

    protected abstract void buildXml(Document doc, Map<String, String> map);

    protected Element addElement(Element parent, String name, String text) {
        Element element = parent.addElement(name);
        // Null text becomes an empty element, so it reads back as "" and not null.
        element.setText(text == null ? "" : text);
        return element;
    }

    /** Builds the document from the map and writes it to the file. */
    public void createXml(Map<String, String> map) {
        try {
            Document doc = DocumentHelper.createDocument();
            buildXml(doc, map);
            // Kept before the write, so getXmlBody holds the new text even when writing the file
            // fails.
            xmlBody = doc.asXML();
            try (OutputStream out = new FileOutputStream(xmlFile)) {
                out.write(xmlBody.getBytes(StandardCharsets.UTF_8));
            }
        } catch (Exception e) {
            // Any failure, in building or writing, is only logged; the caller gets no signal.
            LogTag.warn("createXml error", e);
        }
    }

    public String getXmlBody() {
        return xmlBody;
    }

    public File getXmlFile() {
        return xmlFile;
    }

    /** The root's child elements of the stream, by name; empty when it cannot be read. */
    protected static Map<String, String> readValues(InputStream in) {
        // LinkedHashMap keeps document order; a repeated name keeps its last text.
        Map<String, String> values = new LinkedHashMap<String, String>();
        try {
            Element root = new SAXReader().read(in).getRootElement();
            for (Iterator<Element> it = root.elementIterator(); it.hasNext();) {
                Element e = it.next();
                // Only direct children are read, each by its own trimmed text; anything nested
                // deeper is ignored.
                values.put(e.getName(), e.getTextTrim());
            }
        } catch (Exception e) {
            // An unreadable or empty stream leaves the map empty.
            LogTag.warn("read xml error", e);
        }
        return values;
    }

    /** The values of this parser's file; empty when there is none. */
    protected Map<String, String> readFile() {
        if (xmlFile == null || !xmlFile.exists()) {
            return new LinkedHashMap<String, String>();
        }
        try (InputStream in = new java.io.FileInputStream(xmlFile)) {
            return readValues(in);
        } catch (Exception e) {
            // A read failure is treated the same as a missing file.
            return new LinkedHashMap<String, String>();
        }
    }
}
