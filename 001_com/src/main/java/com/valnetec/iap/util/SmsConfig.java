/*
 * Loads an SMS payment configuration as an XML DOM and looks up the messages to send for a product
 * code and an operator. The constructor reads the whole stream and tries to decrypt it with
 * PBAESUtils. It then parses the result with DOCTYPE declarations turned off, and a parse failure
 * leaves the document null. getSmsContents walks the item, pay and content elements to build
 * channel/address/body maps.
 */
package com.valnetec.iap.util;

import android.text.TextUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public final class SmsConfig {
    private Document document;

    public SmsConfig(final InputStream inputStream) {
        this.document = null;
        final String content = readDecryptedContent(inputStream);

        // The content is the decrypted text, or the plain text when it is not encrypted.
        this.document = parseDocument(
                (!TextUtils.isEmpty(content)) ? new ByteArrayInputStream(content.getBytes()) : inputStream);
    }

    /**
     * 返回解密后的配置文件内容
     */
    private static String readDecryptedContent(final InputStream inputStream) {
        final ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        try {
            int in;
            // Reads one byte at a time until the end of the stream; an IOException stops the read
            // but keeps whatever was read so far.
            while ((in = inputStream.read()) != -1) {
                outputStream.write(in);
            }
        } catch (IOException e) {
            LogTag.verbose("decryptionMapperFile error: " + e);
        }
        // Decodes the collected bytes with the platform's default charset.
        String rawContent = outputStream.toString();
        try {
            // A text that does not decrypt is taken as plain XML.
            rawContent = PBAESUtils.decrypt(0, rawContent);
        } catch (Exception e) {
        }
        return rawContent;
    }

    /**
     * 解析配置文档
     */
    private static Document parseDocument(final InputStream inputStream) {
        Document document;
        try {
            final DocumentBuilderFactory builderFactory = DocumentBuilderFactory.newInstance();
            try {
                // Rejecting any DOCTYPE keeps external entities and entity expansion out of the
                // parse.
                builderFactory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
            } catch (ParserConfigurationException e) {
                // the parser does not support this feature
            }
            final DocumentBuilder builder = builderFactory.newDocumentBuilder();

            document = builder.parse(inputStream);
        } catch (Exception e) {
            // Any setup or parse failure is only logged, and the method yields null.
            LogTag.verbose("getXMLDocument error: " + e);
            document = null;
        }
        return document;
    }

    /**
     * 返回短信配置信息
     * 
     * @param itemCode
     *        短信的itemCode
     * @param imsi
     *        与mccmnc匹配的值
     */
    public final ArrayList getSmsContents(final String itemCode, final String imsi) {
        final ArrayList list = new ArrayList();

        Map map = null;

        // getElementsByTagName matches at any depth in document order, and the same holds for the
        // pay and content lookups below.
        final NodeList items = this.document.getElementsByTagName("item");
        for (int itemCount = items.getLength(), i = 0; i < itemCount; ++i) {
            final Element item = (Element) items.item(i);
            // Only the first item whose itemCode matches is used; the break below ends the scan
            // even when none of its pays match.
            if (itemCode.equals(item.getAttribute("itemCode"))) {

                final NodeList pays = item.getElementsByTagName("pay");
                for (int paycount = pays.getLength(), j = 0; j < paycount; ++j) {

                    final Element pay = (Element) pays.item(j);
                    // A substring test: imsi "222" matches mccmnc "111,222", while an absent
                    // attribute reads as "" and never matches a non-empty imsi.
                    if (pay.getAttribute("mccmnc").contains(imsi)) {

                        final String channel = pay.getAttribute("channel");

                        final NodeList contents = pay.getElementsByTagName("content");
                        for (int contentCount = contents.getLength(), k = 0; k < contentCount; ++k) {
                            final Element content = (Element) contents.item(k);

                            final String address = content.getAttribute("address");
                            final String body = content.getAttribute("body");

                            // A fresh map for each content element, so each list entry describes
                            // one message; all entries from one pay share its channel.
                            map = new HashMap();

                            map.put("channel", channel);
                            map.put("address", address);
                            map.put("body", body);
                            list.add(map);
                        }
                        // Only the first matching pay contributes, and with no matching pay the
                        // list stays empty.
                        break;
                    }
                }
                break;
            }
        }
        return list;
    }
}
