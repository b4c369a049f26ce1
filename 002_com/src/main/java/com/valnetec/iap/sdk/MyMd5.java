/*
 * Computes the MD5 of a text as hex digits, for the signatures on billing notices.
 */
package com.valnetec.iap.sdk;

import com.valnetec.iap.util.PBAESUtils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 for the signatures of the billing notices.
 */
final class MyMd5 {

    private MyMd5() {
    }

    /** The MD5 of the text's UTF-8 bytes as 32 hex digits, upper-case when asked. */
    static String md52Base16(String text, boolean upperCase) {
        try {
            // Java platforms must provide MD5, so the catch only turns a checked exception into an
            // unchecked one.
            String hex = PBAESUtils.toHex(MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8)));
            // When upperCase is false, the digits keep whatever case `PBAESUtils.toHex` gives.
            return upperCase ? hex.toUpperCase() : hex;
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
