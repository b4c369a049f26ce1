/*
 * Gathers device identifiers and build, locale and SIM details into the fields of the single
 * DeviceInfo, then copies them into request payloads as a map, a JSON object or a name-value list.
 * init must run on getInstance() before any getter or setDeviceInfo call; until then every field
 * is null. Ckid finds a fallback identifier by trying several sources in turn and, as a last
 * resort, keeps a generated string in preferences.
 */
package com.lanvario.sdkmodel.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;

import java.util.List;
import java.util.Locale;
import java.util.Map;

import com.lanvario.uniqid.UniqIdProvider;
import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class DeviceInfo {

	private Context context;

	private static DeviceInfo instance;

	private String androidId, osVersion, deviceId, macAddress;

	private String sdkVersion;

	private String deviceModel;

	private String manufacturer;

	private String imei;

	private String ckid;

	private String imsi;

	private String simOperatorCode;

	private String country;

	private String language;

	private String imsiPrefix;

	private UniqIdProvider helper = null;

	private DeviceInfo() {
		helper = new UniqIdProvider();
	}

	/**
	 * Returns the first non-empty value in this order: ANDROID_ID, the TelephonyManager device ID,
	 * the Wi-Fi MAC, then Build.SERIAL on API 9 and above or a generated value below it.
	 */
	@SuppressLint("NewApi")
	public static String Ckid(Context con) {

		String ckid;
		ckid = Settings.Secure.getString(con.getContentResolver(), Settings.Secure.ANDROID_ID);

		if (ckid == null || "".equals(ckid)) {
			ckid = ((TelephonyManager) con.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
			if (ckid == null || "".equals(ckid)) {
				ckid = ((WifiManager) con.getSystemService(Context.WIFI_SERVICE)).getConnectionInfo().getMacAddress();
				if (ckid == null || "".equals(ckid)) {
					if (Build.VERSION.SDK_INT >= 9)
						ckid = Build.SERIAL;
					else {
						StringBuffer buffer = new StringBuffer();
						buffer.append("EMULATOR");
						// Below API 9 the generated value is stored under key ckid in the Joy
						// preferences, so later calls return the same string instead of a new one.
						SharedPreferences preferences = con.getSharedPreferences("Joy", Context.MODE_PRIVATE);
						ckid = preferences.getString("ckid", null);
						if (ckid == null || ckid.equals("")) {
							for (int i = 0; i < 32; i++) {
								// Math.random()*100 gives 0 to 99 and %30 keeps 0 to 29, so only
								// the first 30 characters can be picked; a draw of 0.57 gives 57,
								// 57 % 30 = 27, the character r. The result is EMULATOR followed
								// by 32 such characters, 40 in all.
								buffer.append("1234567890abcdefghijklmnopqrstuvw".charAt(((int) (Math.random() * 100)) % 30));
							}
							ckid = buffer.toString();
							SharedPreferences.Editor editor = preferences.edit();
							editor.putString("ckid", ckid);
							editor.commit();
						}
					}
				}
			}
		}
		return ckid;
	}

	/**
	 * Creates the instance on first use; this is the only way to obtain one, since the constructor
	 * is private.
	 */
	public static DeviceInfo getInstance() {
		if (instance == null) {
			instance = new DeviceInfo();
		}
		return instance;
	}

	public static String getMACAddress(Context con) {
		if (con == null)
			return null;

		WifiManager wifiMgr = (WifiManager) con.getSystemService(Context.WIFI_SERVICE);
		WifiInfo wifiInfo = wifiMgr.getConnectionInfo();

		String mac = wifiInfo.getMacAddress();

		// Null and empty both map to an empty string; otherwise colons are dropped, so
		// 02:00:00:00:00:00 becomes 020000000000.
		if ("".equals(mac) || mac == null)
			return "";
		return mac.replace(":", "");

	}

	public String getCkid() {
		return ckid;
	}

	public Context getContext() {
		return context;
	}

	public String getDevice() {
		return deviceId;
	}

	public void init(Context context) {
		this.context = context;

		// The only instance comes from getInstance(), so getInstance().getContext() here is the
		// context stored on the line above.
		androidId = Settings.Secure.getString(getInstance().getContext().getContentResolver(), Settings.Secure.ANDROID_ID);

		osVersion = Build.VERSION.RELEASE;

		sdkVersion = Build.VERSION.SDK;

		deviceModel = Build.MODEL;

		String product = Build.PRODUCT;

		manufacturer = Build.MANUFACTURER;

		TelephonyManager tm = (TelephonyManager) getInstance().getContext().getSystemService(Context.TELEPHONY_SERVICE);

		imei = tm.getDeviceId();

		imsi = tm.getSubscriberId();
		
		macAddress = getMACAddress(getInstance().getContext());

		ckid = Ckid(getInstance().getContext());
		
		country = Locale.getDefault().getCountry();

		language = Locale.getDefault().getLanguage();

		Log.d("JoyHardware", "imsi#" + imsi);
		
		this.imsiPrefix = null;
		// The prefix is kept only for IMSIs longer than five characters; a 15-digit IMSI starting
		// 46001 gives 46001, while a five-character IMSI leaves null.
		if (imsi != null && 5 < imsi.length())
			this.imsiPrefix = imsi.substring(0, 5);

		Log.d("JoyHardware", "ckid#" + ckid);

		// Stays 0 unless the SIM is ready, a subscriber ID is present and it begins with one of
		// the listed prefixes, which map to 1, 2 or 3 below.
		simOperatorCode = "0";
		
		TelephonyManager telephonyManager = (TelephonyManager) getInstance().getContext().getSystemService(Context.TELEPHONY_SERVICE);
		
		 if(telephonyManager!=null){
			 if(TelephonyManager.SIM_STATE_READY == telephonyManager.getSimState()&&telephonyManager.getSubscriberId() != null){
				 if(telephonyManager.getSubscriberId().startsWith("46002") 
						 ||telephonyManager.getSubscriberId().startsWith("46000")
						 ||telephonyManager.getSubscriberId().startsWith("46007")
						 ){
					 simOperatorCode="1";//移动公司
				 }else if(telephonyManager.getSubscriberId().startsWith("46001")){
					 simOperatorCode="2";//联通公司
				 }else if(telephonyManager.getSubscriberId().startsWith("46003")){
					 simOperatorCode="3";//电信公司
				 }else{
					 simOperatorCode="0";//其他 
				 } 
			 }
		 }
		 Log.d("SimTest", "SimTest "+simOperatorCode);


		deviceId = helper.getUniqId(getInstance().getContext());
	}

	/**
	 * Adds eight entries to the caller's map and returns that same map.
	 */
	public Map<String, Object> setDeviceInfo(Map<String, Object> map) {
		map.put("ckid", ckid);
		map.put("dvid", deviceId);
		map.put("osv", osVersion);
		map.put("udid", androidId);
		map.put("mac", macAddress);
		map.put("imei", imei);
		map.put("imsi", imsi);
		map.put("isp", simOperatorCode);
		return map;
	}

	/**
	 * Builds a new JSON object with six values under numeric string keys, including the device
	 * model, which the map form omits.
	 */
	public JSONObject setDeviceInfo() {
		JSONObject job = new JSONObject();
		JsonUtil.checkPut(job, "4", ckid);
		JsonUtil.checkPut(job, "47", deviceId);
		JsonUtil.checkPut(job, "10", osVersion);
		JsonUtil.checkPut(job, "12", deviceModel);
		JsonUtil.checkPut(job, "19", macAddress);
		JsonUtil.checkPut(job, "21", imei);
		return job;
	}

	/**
	 * Appends nine pairs: the map's eight plus dm for the device model.
	 */
	public void setDeviceInfo(List<NameValuePair> params) {
		params.add(new BasicNameValuePair("ckid", ckid));
		params.add(new BasicNameValuePair("dvid", deviceId));
		params.add(new BasicNameValuePair("dm", deviceModel));
		params.add(new BasicNameValuePair("osv", osVersion));
		params.add(new BasicNameValuePair("udid", androidId));
		params.add(new BasicNameValuePair("mac", macAddress));
		params.add(new BasicNameValuePair("imei", imei));
		params.add(new BasicNameValuePair("imsi", imsi));
		params.add(new BasicNameValuePair("isp", simOperatorCode));
	}

}
