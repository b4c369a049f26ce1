/*
 * Builds a short identifier string from device identifiers and the clock. getUniqueUID hashes
 * IMEI, SIM serial, IMSI and Android id together with nanoTime into a UUID. getMDO64UID reduces
 * that UUID to a long and encodes it, plus a fresh nanoTime, with a 64-character alphabet. The
 * result is normalised to 18 characters and prefixed with "tmdo", so two calls almost never return
 * the same value.
 */
package com.valnetec.iap.sdk;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.math.BigInteger;
import java.util.Locale;
import java.util.UUID;

public class HexUIDUtil {

	private static final String PRE = "t";

	public static final int RADIX36 = 36;

	/**
	 * Reads six bits at a time from the low end, so a negative input is treated as unsigned 64-bit
	 * and zero gives "0". Example: 100 = 1·64 + 36 gives digits[1] and digits[36], that is "1A".
	 */
	private static String convertDecimalToBase64(long num) {
		char[] digits = "0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ+/".toCharArray();
		long rest = num;
		int len = digits.length;
		char buf[] = new char[len];

		int charPos = len;
		int radix = 1 << 6;
		long mask = radix - 1;

		do {
			buf[--charPos] = digits[(int) (rest & mask)];
			rest >>>= 6;
		} while (rest != 0);

		String result = new String(buf, charPos, (len - charPos));
		
		return result;
	}

	/**
	 * 按指定进制，将十进制转换
	 */
	public static String hex10toRn(long num, int radix) {
		// Long.toString falls back to base 10 when radix is outside 2..36.
		return Long.toString(num, radix);
	}

	/**
	 * 获取手机唯一标识
	 */
	@TargetApi(3)
	private static String getUniqueUID(Context context) {

		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		String imei = tm.getDeviceId();
		String iccId = tm.getSimSerialNumber();
		String imsi = tm.getSubscriberId();
		String androidId;
		// Chooses where to read the Android id based on the platform level, which is parsed from
		// the Build.VERSION.SDK string.
		if (Integer.parseInt(Build.VERSION.SDK) < 3) {
			androidId = Settings.System.getString(context.getContentResolver(), android.provider.Settings.System.ANDROID_ID);
		} else {
			androidId = Settings.Secure.getString(context.getContentResolver(), android.provider.Settings.Secure.ANDROID_ID);
		}

		if (TextUtils.isEmpty(imei)) {
			imei = "";
		}

		if (TextUtils.isEmpty(imsi)) {
			imsi = "";
		}

		if (TextUtils.isEmpty(iccId)) {
			iccId = "";
		}

		if (TextUtils.isEmpty(androidId)) {
			androidId = "";
		}

		// The high half mixes the Android id hash with nanoTime, so the UUID changes on every call
		// even on the same device.
		UUID uid = new UUID((androidId.hashCode() << 16) | System.nanoTime(),
				(((long) imei.hashCode()) << 32) |
				(((long) imsi.hashCode()) << 16) |
				(iccId.hashCode()));
		return uid.toString();
	}

	public static String getMDO64UID(Context context) {
		String uuidstr = getUniqueUID(context);
		// Strips the dashes and every "ffff" run before the rest is parsed as hexadecimal.
		uuidstr = uuidstr.replaceAll("-", "").replaceAll("ffff", "");

		BigInteger bi = new BigInteger(uuidstr, 16);
		long randomNumber = Math.abs(bi.longValue());
		String temp = formatTransParam(convertDecimalToBase64(randomNumber) + convertDecimalToBase64(System.nanoTime()), 18);
		String hex = PRE + "mdo" + temp;
		return hex;
	}

	/**
	 * Lower-casing merges the upper- and lower-case digits, '/' becomes 'm' and '+' becomes 'p'. A
	 * 15-character input gets three leading zeros, and anything of 18 characters or more is cut to
	 * its first 18.
	 */
	private static String formatTransParam(String s, int maxLen) {
		String ret = s.toLowerCase(Locale.ENGLISH).replaceAll("/", "m").replaceAll("[+]", "p");
		int len = s.length();
		if (len < maxLen) {
			// pad with "0"
			for (int i = 0; i < maxLen - len; i++) {
				ret = "0" + ret;
			}
		} else {
			ret = ret.substring(0, maxLen);
		}
		return ret;
	}
}
