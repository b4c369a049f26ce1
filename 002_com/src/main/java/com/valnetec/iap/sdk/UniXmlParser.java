/*
 * Builds the XML billing record posted by UniPaySdk.sendFakeRequest. buildXml places ten fields
 * from the caller's map under a "callbackReq" root in a fixed order. A "signMsg" element is added
 * last, holding MyMd5.md52Base16 of a key=value string that ends with the signing key. The
 * XmlParser base class turns the built document into the file and body the caller reads back.
 */
package com.valnetec.iap.sdk;

import android.content.Context;

import com.valnetec.iap.util.LogTag;
import com.valnetec.iap.xml.XmlParser;

import java.util.Map;

import org.dom4j.Document;
import org.dom4j.Element;

class UniXmlParser extends XmlParser {
    /**
     * Default file name passed in by UniPaySdk; the map keys below double as element names.
     */
    static final String FILENAME = "uni_info.xml";

    static final String TAG_REQUEST = "callbackReq";
    static final String TAG_ORDER_ID = "orderid";
    static final String TAG_ORDER_TIME = "ordertime";
    static final String TAG_CP_ID = "cpid";
    static final String TAG_APP_ID = "appid";
    static final String TAG_FID = "fid";
    static final String TAG_CONSUME_CODE = "consumeCode";
    static final String TAG_PAY_FEE = "payfee";
    static final String TAG_PAT_TYPE = "payType";
    static final String TAG_HRET = "hRet";
    static final String TAG_STATUS = "status";
    static final String TAG_SIGN_MSG = "signMsg";

    private static final String SIGN_KEY = "YOUR_SIGN_KEY";

    UniXmlParser(Context ctx, String filename) {
        super(ctx, filename);
    }

    @Override
    protected void buildXml(Document doc, Map<String, String> map) {
        Element req = doc.addElement(TAG_REQUEST);

        addElement(req, TAG_ORDER_ID, map.get(TAG_ORDER_ID));
        addElement(req, TAG_ORDER_TIME, map.get(TAG_ORDER_TIME));
        addElement(req, TAG_CP_ID, map.get(TAG_CP_ID));
        addElement(req, TAG_APP_ID, map.get(TAG_APP_ID));
        addElement(req, TAG_FID, map.get(TAG_FID));
        addElement(req, TAG_CONSUME_CODE, map.get(TAG_CONSUME_CODE));
        addElement(req, TAG_PAY_FEE, map.get(TAG_PAY_FEE));
        addElement(req, TAG_PAT_TYPE, map.get(TAG_PAT_TYPE));
        addElement(req, TAG_HRET, map.get(TAG_HRET));
        addElement(req, TAG_STATUS, map.get(TAG_STATUS));

        String signMsg = getSignMsg(map);
        // Signs the same ten fields in the same order as the elements above; signMsg itself is not
        // part of the signed text.
        addElement(req, TAG_SIGN_MSG, MyMd5.md52Base16(signMsg, false));
    }

    /**
     * Each field becomes name=value followed by "&", e.g. "orderid=A&ordertime=B&…&status=0&", and
     * "Key=" plus SIGN_KEY is appended last with no trailing "&".
     */
    private String getSignMsg(Map<String, String> map) {
        StringBuilder sb = new StringBuilder();

        sb.append(TAG_ORDER_ID + "=" + map.get(TAG_ORDER_ID)).append("&");
        sb.append(TAG_ORDER_TIME + "=" + map.get(TAG_ORDER_TIME)).append("&");
        sb.append(TAG_CP_ID + "=" + map.get(TAG_CP_ID)).append("&");
        sb.append(TAG_APP_ID + "=" + map.get(TAG_APP_ID)).append("&");
        sb.append(TAG_FID + "=" + map.get(TAG_FID)).append("&");
        sb.append(TAG_CONSUME_CODE + "=" + map.get(TAG_CONSUME_CODE)).append("&");
        sb.append(TAG_PAY_FEE + "=" + map.get(TAG_PAY_FEE)).append("&");
        sb.append(TAG_PAT_TYPE + "=" + map.get(TAG_PAT_TYPE)).append("&");
        sb.append(TAG_HRET + "=" + map.get(TAG_HRET)).append("&");
        sb.append(TAG_STATUS + "=" + map.get(TAG_STATUS)).append("&");

        sb.append("Key=" + SIGN_KEY);

        // the signing key is masked in the log
        LogTag.debug("sign msg: %s", sb.toString().replace(SIGN_KEY, "***"));

        return sb.toString();
    }
}
