/*
 * Answers whether a named module is switched on, using an encrypted XML asset bundled with the
 * app. A lazily created singleton holds a map from element name to element text. isModuleEnabled
 * looks the name up first. When the value is missing or empty, it reads the asset, decrypts it,
 * parses it into the map and looks again. Only the exact value "1" counts as enabled.
 */
package com.valnetec.iap.payment;

import android.text.TextUtils;

import com.valnetec.iap.framework.SdkInterface;
import com.valnetec.iap.util.LogTag;
import com.valnetec.iap.util.PBAESUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * 根据配置文件moduleSwitch.xml，读取各模块开关.
 */
public class ModuleSwitchConfig {
    private static ModuleSwitchConfig instance;

    public static ModuleSwitchConfig getInstance() {
        if (instance == null) {
            synchronized (ModuleSwitchConfig.class) {
                if (instance == null) {
                    instance = new ModuleSwitchConfig();
                }
            }
        }
        return instance;
    }

    /**
     * Copies the stream byte by byte into a buffer and decodes it with the platform default
     * charset before passing it to PBAESUtils.decrypt. A read error keeps the bytes read so far. A
     * decryption failure returns null.
     */
    private static String readDecryptedXml(InputStream is) {
    	ByteArrayOutputStream baos = new ByteArrayOutputStream();
    	try {
    		for (int ch = 0; (ch = is.read()) != -1;) {
    			baos.write(ch);
			}
    	} catch (IOException e) {
    		LogTag.verbose("decrypt moduleSwitch.xml error");
		}
    	String data = baos.toString();
    	try {
			data = PBAESUtils.decrypt(0, data.toString());
		} catch (Exception e) {
			data = null;
			LogTag.verbose("decrypt moduleSwitch.xml error");
		}
    	return data;
    }
    
    /**
     * Raw map from element name to its text, filled only by isModuleEnabled and never cleared, so
     * a later parse overwrites earlier entries of the same name.
     */
    private Map switches = new HashMap();

    private ModuleSwitchConfig() {
        
    }
    
    private String getSwitchValue(String key) {
        return (String) switches.get(key);
    }

    /**
     * Each call whose key has no non-empty value reopens and reparses the asset, so an absent key
     * costs a file read on every call. Example: with
     * <switch><moduleA>1</moduleA><moduleB>0</moduleB></switch>, "moduleA" gives true, "moduleB"
     * false, and any other name false.
     */
    public final boolean isModuleEnabled(SdkInterface ccInc,
            String moduleName) {
        String value = getSwitchValue(moduleName);

        if (TextUtils.isEmpty(value)) {
            InputStream is = null;
            try {
                is = ccInc.getActivity().getResources()
                        .getAssets().open("moduleSwitch.xml");
            } catch (Exception e) {
                LogTag.verbose("get moduleSwitch.xml error,"
                        + "PayApi may not initialize or not have moduleSwitch.xml file");
            }
            // If the asset could not be opened, nothing is parsed and the method returns false,
            // since the stored value was already empty.
            if (is != null) {
                String data = readDecryptedXml(is);
                try {
                    XmlPullParserFactory xmlPullParserFactory = XmlPullParserFactory.newInstance();
                    xmlPullParserFactory.setNamespaceAware(true);
                    XmlPullParser xmlPullParser = xmlPullParserFactory.newPullParser();
                    InputStream in = null;
                    // Null or empty decrypted text leaves in as null when handed to setInput; any
                    // exception from setInput or from the parse loop is caught and only logged.
                    if (!TextUtils.isEmpty(data)) {
						in = new ByteArrayInputStream(data.getBytes());
					} else {
						in = null;
					}
                    xmlPullParser.setInput(in, "UTF-8");
                    for (int eventCode = xmlPullParser.getEventType(); eventCode != XmlPullParser.END_DOCUMENT; eventCode = xmlPullParser
                            .next()) {
                        switch (eventCode) {
                        case XmlPullParser.START_DOCUMENT:
                        case XmlPullParser.END_TAG:
                        case XmlPullParser.TEXT: // the whitespace between elements
                            break;

                        case XmlPullParser.START_TAG:
                            String tag = xmlPullParser.getName();
                            // The root switch element carries no value. Every other element's text
                            // is stored under its tag name, and nextText leaves the parser on that
                            // element's end tag. An element with child elements makes nextText
                            // throw, which ends the parse.
                            if (!"switch".equals(tag)) {
                                switches.put(tag, xmlPullParser.nextText());
                            }
                            break;

                        // Any event besides document start, start tag, end tag or text aborts parsing;
                        // entries read before it stay stored.
                        default:
                            throw new IllegalStateException(
                                    "Unknown XmlPullParser tag.");
                        }
                    }
                } catch (Exception e) {
                	LogTag.verbose("parse moduleSwitch.xml error: " + e);
                }
            }
            // Read again after parsing; still null if the asset did not name this module.
            value = getSwitchValue(moduleName);
        }

        // Null, empty, "0" or any text other than exactly "1" means disabled.
        return "1".equals(value);
    }
}
