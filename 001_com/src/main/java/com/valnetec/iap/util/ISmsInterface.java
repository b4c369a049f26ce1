/*
 * An implementation gives either one address and body or, when isMulitSmsSend is true, arrays of
 * addresses and bodies.
 */
package com.valnetec.iap.util;

/**
 * What a plugin that pays by SMS tells the sender: the address and body of one SMS, or of several.
 */
public interface ISmsInterface {
    String createDataBatch();

    String getSmsAddress();

    String getSmsBody();

    boolean isMulitSmsSend();

    String[] getMulitSmsAddress();

    String[] getMulitSmsBody();
}
