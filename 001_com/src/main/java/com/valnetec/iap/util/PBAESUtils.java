/*
 * encrypt and decrypt build a new AES/ECB/PKCS5Padding cipher on each call, from the KEYS entry
 * chosen by the key index. Text becomes UTF-8 bytes, and ciphertext becomes lower-case hex and
 * back. encrypt reports any failure by logging and returning null, while decrypt throws, so
 * callers handle the two differently.
 */
package com.valnetec.iap.util;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES with two keys of the SDK's own: key 0 for the config that ships with the app, key 1 for the
 * database values and the theme md5. Deterministic (ECB), so encrypted values can be compared;
 * the text form is hex.
 */
public final class PBAESUtils {

    private static final String[] KEYS = {"cc0ShippedConfig", "cc1DatabaseValue"};

    private PBAESUtils() {
    }

    private static Cipher cipher(int key, int mode) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(KEYS[key].getBytes(StandardCharsets.UTF_8), "AES"));
        return cipher;
    }

    public static String encrypt(int key, String text) {
        try {
            return toHex(cipher(key, Cipher.ENCRYPT_MODE).doFinal(text.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            LogTag.warn("encrypt error", e);
            return null;
        }
    }

    /** Throws IllegalArgumentException for a text that is not of this key. */
    public static String decrypt(int key, String hex) {
        try {
            // Each two hex digits make one byte, so "0aff" gives 0x0a and 0xff. A non-hex pair
            // throws NumberFormatException, which the catch below turns into
            // IllegalArgumentException.
            byte[] data = new byte[hex.length() / 2];
            for (int i = 0; i < data.length; i++) {
                data[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
            }
            return new String(cipher(key, Cipher.DECRYPT_MODE).doFinal(data), StandardCharsets.UTF_8);
        } catch (Exception e) {
            throw new IllegalArgumentException("cannot decrypt: " + e);
        }
    }

    public static String toHex(byte[] data) {
        StringBuilder sb = new StringBuilder(data.length * 2);
        for (byte b : data) {
            // Masking with 0xf after the shift drops the sign extension of negative bytes. For
            // example, (byte) 0xa5 gives "a5".
            sb.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
        }
        return sb.toString();
    }
}
