/*
 * Supplies the file name and element names for a billing request document. buildXml puts a
 * "request" root element into the document it is given and adds ten children in a fixed order.
 * Each child takes its value from the map entry whose key is that same tag name, so callers such
 * as GbSdk fill the map using these constants.
 */
package com.valnetec.iap.sdk;

import android.content.Context;

import com.valnetec.iap.xml.XmlParser;

import java.util.Map;

import org.dom4j.Document;
import org.dom4j.Element;

class GbXmlParser extends XmlParser {

    /**
     * Name of the file the base parser writes; GbSdk deletes that file once it has the XML body.
     */
    final static String FILENAME = "gb_info.xml";

    final static String TAG_MSG_TYPE = "msgType";
    final static String TAG_VERSION_ID = "versionId";
    final static String TAG_HRET = "hRet";
    final static String TAG_STATUS = "status";
    final static String TAG_UESR_ID = "userId";
    final static String TAG_CP_ID = "cpId";
    final static String TAG_CP_SERVICE_ID = "cpServiceId";
    final static String TAG_CONSUME_CODE = "consumeCode";
    final static String TAG_CHANNEL_ID = "channelId";
    final static String TAG_CP_PARAM = "cpparam";
    final static String TAG_REQUEST = "request";

    GbXmlParser(Context context, String filename) {
        super(context, filename);
    }

    /**
     * The order of the addElement calls sets the child order in the output. A key missing from the
     * map passes null as the value.
     */
    protected void buildXml(Document doc, Map<String, String> map) {
        Element rootEle = doc.addElement(TAG_REQUEST);
        addElement(rootEle, TAG_MSG_TYPE, map.get(TAG_MSG_TYPE));
        addElement(rootEle, TAG_VERSION_ID, map.get(TAG_VERSION_ID));
        addElement(rootEle, TAG_HRET, map.get(TAG_HRET));
        addElement(rootEle, TAG_STATUS, map.get(TAG_STATUS));
        addElement(rootEle, TAG_UESR_ID, map.get(TAG_UESR_ID));
        addElement(rootEle, TAG_CP_ID, map.get(TAG_CP_ID));
        addElement(rootEle, TAG_CP_SERVICE_ID, map.get(TAG_CP_SERVICE_ID));
        addElement(rootEle, TAG_CONSUME_CODE, map.get(TAG_CONSUME_CODE));
        addElement(rootEle, TAG_CHANNEL_ID, map.get(TAG_CHANNEL_ID));
        addElement(rootEle, TAG_CP_PARAM, map.get(TAG_CP_PARAM));
    }
}
