/*
 * Streams the file through a MessageDigest in 8192-byte chunks, so the whole file never sits in
 * memory. The 16-byte digest is hex-encoded by PBAESUtils.toHex into 32 characters. Any failure,
 * such as a missing file, is logged and gives null.
 */
package com.valnetec.iap.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.security.MessageDigest;

/**
 * MD5 of a file, as lower-case hex.
 */
public final class MD5 {

    private MD5() {
    }

    public static String getFileMD5(File file) {
        try (InputStream in = new FileInputStream(file)) {
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                md.update(buffer, 0, n);
            }
            return PBAESUtils.toHex(md.digest());
        } catch (Exception e) {
            LogTag.warn("getFileMD5 error", e);
            return null;
        }
    }
}
