/*
 * Picks request URLs and builds strings for requests. A static table maps each ApiEndpoint to four
 * URLs, one per server environment, and getURL picks the column by the position of the selected
 * serverType in serverTypes. Helpers sort and URL-encode a string map, join name-value pairs, swap
 * bytes in a string and produce an MD5 hex digest.
 */
package com.lanvario.sdkmodel.callback;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;

public class NetUtils {
	/**
	 * The order, OffLine to OnLine, is the column order of every URL array below, so adding or
	 * reordering a type needs every array changed to match.
	 */
	public static List<ServerType> serverTypes = new ArrayList<ServerType>();
	/**
	 * Null until SetServerType is called.
	 */
	public static ServerType serverType;
	/**
	 * Each array holds exactly four URLs, indexed 0 to 3 like serverTypes; receiveGift and
	 * receiveGiftInteg map to the same four URLs.
	 */
	private final static Map<ApiEndpoint, String[]> endpointUrls = new HashMap<ApiEndpoint, String[]>();
	static {

		serverTypes.add(ServerType.OffLine);
		serverTypes.add(ServerType.SandBox);
		serverTypes.add(ServerType.OnlineSandBox);
		serverTypes.add(ServerType.OnLine);

		endpointUrls.put(ApiEndpoint.configuration, new String[] {
				"http://192.168.16.126/switch",
				"http://sandbox.example/switch",
				"http://online-sandbox.example/switch",
				"http://api.example/switch" });
		endpointUrls.put(ApiEndpoint.redState, new String[] {
				"http://192.168.16.126/alert",
				"http://sandbox.example/alert",
				"http://online-sandbox.example/alert",
				"http://api.example/alert" });
		endpointUrls.put(ApiEndpoint.annList, new String[] {
				"http://192.168.16.126/announcement",
				"http://sandbox.example/announcement",
				"http://online-sandbox.example/announcement",
				"http://api.example/announcement" });
		endpointUrls.put(ApiEndpoint.cpList, new String[] {
				"http://192.168.16.126/cross",
				"http://sandbox.example/cross",
				"http://online-sandbox.example/cross",
				"http://api.example/cross" });
		endpointUrls.put(ApiEndpoint.dwdGame, new String[] {
				"http://192.168.16.126/cross/down",
				"http://sandbox.example/cross/down",
				"http://online-sandbox.example/cross/down",
				"http://api.example/cross/down" });
		endpointUrls.put(ApiEndpoint.giftList, new String[] {
				"http://192.168.16.126/gift",
				"http://sandbox.example/gift",
				"http://online-sandbox.example/gift",
				"http://api.example/gift" });
		endpointUrls.put(ApiEndpoint.strategrUrl, new String[] {
				"http://192.168.16.126/strategy",
				"http://sandbox.example/strategy",
				"http://online-sandbox.example/strategy",
				"http://api.example/strategy" });
		endpointUrls.put(ApiEndpoint.integralList, new String[] {
				"http://192.168.16.126/score",
				"http://sandbox.example/score",
				"http://online-sandbox.example/score",
				"http://api.example/score" });
		// 领取礼包
		endpointUrls.put(ApiEndpoint.receiveGift, new String[] {
				"http://192.168.16.126/gift/get",
				"http://sandbox.example/gift/get",
				"http://online-sandbox.example/gift/get",
				"http://api.example/gift/get" });
		// 领取礼包
		endpointUrls.put(ApiEndpoint.receiveGiftInteg, new String[] {
				"http://192.168.16.126/gift/get",
				"http://sandbox.example/gift/get",
				"http://online-sandbox.example/gift/get",
				"http://api.example/gift/get" });
		endpointUrls.put(ApiEndpoint.serviceList, new String[] {
				"http://192.168.16.126/service",
				"http://sandbox.example/service",
				"http://online-sandbox.example/service",
				"http://api.example/service" });
		endpointUrls.put(ApiEndpoint.getIntegra, new String[] {
				"http://192.168.16.126/score/get",
				"http://sandbox.example/score/get",
				"http://online-sandbox.example/score/get",
				"http://api.example/score/get" });
	}

	/**
	 * Builds a query string with keys sorted and each value URL-encoded, ending every pair with
	 * '&': {b=2, a=x y} gives "a=x+y&b=2&", and an empty map gives an empty string.
	 */
	public static String Hash2Str(final HashMap<String, String> data) {
		final String strs[] = new String[data.size()];
		final Object objs[] = data.keySet().toArray();
		for (int i = 0; i < objs.length; i++) {
			strs[i] = objs[i].toString();
		}
		Arrays.sort(strs);
		final StringBuffer sb = new StringBuffer();
		for (int i = 0; i < strs.length; i++) {
			sb.append(strs[i] + "=" + URLEncoder.encode(data.get(strs[i])));
			sb.append("&");
		}
		return sb.toString();
	}

	/**
	 * Puts '&' only between pairs and encodes nothing: [a=1, b=2] gives "a=1&b=2", while null or
	 * an empty list gives an empty string.
	 */
	public static String MakeParams(List<NameValuePair> params) {
		final StringBuffer sb = new StringBuffer();
		if (params == null) {
			return sb.toString();
		}
		for (int i = 0; i < params.size(); i++) {
			if (i != 0) {
				sb.append("&");
			}
			sb.append(params.get(i).getName());
			sb.append("=");
			sb.append(params.get(i).getValue());
		}
		return sb.toString();
	}

	/**
	 * 设置服务器类型
	 * 
	 * @param type
	 *            服务器类型
	 */
	public static void SetServerType(final ServerType type) {
		serverType = type;
	}

	public static List<NameValuePair> cc(final String... kvs) {
		final List<NameValuePair> paramsList = new ArrayList<NameValuePair>();
		return paramsList;
	}

	/**
	 * 加密
	 */
	public static String ckEncode(final String s) {
		final byte[] barr = s.getBytes();
		// Swaps bytes pairwise from the start and keeps the last 5 bytes (even length) or 4 bytes
		// (odd length) out of the loop bound. A 10-byte or a 9-byte string swaps pairs 0-1, 2-3
		// and 4-5, and strings of 4 or fewer bytes come back unchanged. Both conversions use the
		// default charset.
		int step = barr.length % 2 == 0 ? 5 : 4;
		for (int i = 0; i < barr.length - step; i += 2) {
			byte temp = barr[i];
			barr[i] = barr[i + 1];
			barr[i + 1] = temp;
		}
		return new String(barr);
	}

	/**
	 * 
	 * 用MD5算法,生成相应的十六进制摘要字符串
	 * 
	 * 
	 * @param strSrc
	 *            需要加密的字符串
	 * 
	 * @return 十六进制摘要字符串，失败时返回原字符串
	 */

	public static String getMd5(String strSrc) {
		try {
			byte[] bt = MessageDigest.getInstance("MD5").digest(
					strSrc.getBytes("UTF-8"));

			StringBuffer stringBuffer = new StringBuffer();

			for (int i = 0; i < bt.length; i++) {
				// Masking with 0xff maps a negative byte to 0..255, and values below 16 get a
				// leading 0, so each byte gives exactly two hex digits: -1 gives "ff" and 10 gives
				// "0a".
				int num = ((int) bt[i]) & 0xff;

				if (num < 16) {

					stringBuffer.append("0");

				}

				stringBuffer.append(Integer.toHexString(num));

			}

			strSrc = stringBuffer.toString();

			return strSrc;

		} catch (NoSuchAlgorithmException e) {

			e.printStackTrace();

		} catch (UnsupportedEncodingException e) {

			e.printStackTrace();

		}

		return strSrc;

	}

	public static String getURL(ApiEndpoint endpoint) {
		// SetServerType must be called first: with serverType null, indexOf returns -1 and the
		// array access throws; an endpoint missing from the table throws at the lookup.
		int index = serverTypes.indexOf(serverType);
		return endpointUrls.get(endpoint)[index];
	}
}
