/*
 * Static facade over native code that holds the pay configuration. Global values are fetched by
 * node name and item data by item code. Exceptions from the channel and item lookups are rethrown
 * as MessageException, while getPayMode falls back to 0. The string constants name the map keys.
 */
package com.valnetec.iap;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ItemMapping {

	/**
	 * These match getPayMode's result; 0 is also what getPayMode returns on any failure.
	 */
	public static final int PAY_MODE_OFFLINE = 0;
	public static final int PAY_MODE_ONLINE = 1;
	public static final String DISCOUNT = "discount";
	public static final String ITEM_CODE = "itemCode";
	public static final String ITEM_NAME = "itemName";
	public static final String ITEM_NUMBER = "itemNumber";
	public static final String ITEM_PRICE = "itemPrice";
	public static final String ITEM_PROPS = "itemprops";
	public static final String MONTHLY = "monthly";

	public static native ArrayList native_getPayItemList();

	public static native String native_getPaySdkConfigParam(
			String paramString1, String paramString2);

	public static native String native_getPaySdkParam(String paramString1,
			int paramInt, String paramString2);

	public static native boolean native_isAllElementEmpty(String paramString,
			int paramInt);

	public static native void native_parse();
	
	private static native String native_getGlobalNodeValue(String nodeName);
	
	private static native String native_getPaySDKChannel(String cmd, int paymode);
	
	private static native HashMap native_getPaySdkItemInfo(String itemCode);
	

	/**
	 * Each getter passes a fixed node name to the native lookup and returns its result unchanged.
	 */
	public static String getAppID() {
		return native_getGlobalNodeValue("AppID");
	}
	
	public static String getAppName() {
		return native_getGlobalNodeValue("AppName");
	}
	
	public static String getAppVersion() {
		return native_getGlobalNodeValue("AppVer");
	}
	
	public static String getChannelID() {
		return native_getGlobalNodeValue("ChannelID");
	}
	
	/**
	 * A null or non-numeric node value makes Integer.valueOf throw, which is swallowed. For
	 * example, "1" gives 1, but "abc" gives 0.
	 */
	public static int getPayMode() {
		int paymode = 0;
		try {
			paymode = Integer.valueOf(native_getGlobalNodeValue("PayMode"));
		} catch (Exception e) {
		}
		return paymode;
	}
	
	/**
	 * Any exception from the native call becomes a checked MessageException carrying its toString
	 * text.
	 */
	public static String getPaySDKChannel(String cmd, int paymode) throws MessageException {
		try {
			return native_getPaySDKChannel(cmd, paymode);
		} catch (Exception e) {
			throw new MessageException(e.toString());
		}
	}
	
	/**
	 * Returns a new map with only four entries: the given code, plus name, price and number copied
	 * from the native map. A missing key yields a null value. If the native map is null, the
	 * NullPointerException is wrapped as MessageException.
	 */
	public static Map getPaySdkItemInfo(String itemCode) throws MessageException {
		try {
			HashMap info = native_getPaySdkItemInfo(itemCode);
			Map itemInfo = new HashMap();
			itemInfo.put(ITEM_CODE, itemCode);
			itemInfo.put(ITEM_NAME, info.get(ITEM_NAME));
			itemInfo.put(ITEM_PRICE, info.get(ITEM_PRICE));
			itemInfo.put(ITEM_NUMBER, info.get(ITEM_NUMBER));
			return itemInfo;
		} catch (Exception e) {
			throw new MessageException(e.toString());
		}
	
	}
	
	public static String getVersion() {
		return native_getGlobalNodeValue("XMLVer");
	}
}
