/*
 * Collects app, device and network details for a stats client and posts JSON reports. Most getters
 * lazily read HSInstance.getCurrentAppInfo() or an Android system service and cache the first
 * result in a static field. Later calls skip the lookup, so a fallback such as "0000" also sticks
 * for the rest of the process. getContext backs every system-service lookup, so HSInstance must
 * already hold app info. doPost ties the pieces together: it checks connectivity, wraps a message
 * with app ID, server, platform and an MD5 hash of the message, and sends it over HTTP.
 */
package com.jalvatia.hailstone.HSUtils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.format.Time;

import com.jalvatia.hailstone.HSInstance;
import com.lanvario.uniqid.UniqIdProvider;

import java.io.ByteArrayInputStream;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.security.MessageDigest;
import java.util.Collections;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.InputStreamEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONObject;

public class Utils {
	private static final String LOG_TAG = "HSUtils";
	
	/**
	 * Filled lazily by getContext from the current app info; once non-null it is never reloaded.
	 */
	private static Context curContext = null;
	/**
	 * The empty string means "not loaded yet". getChannalIDString and getChannalString both share
	 * this field and differ only in their fallback text.
	 */
	private static String mPathID = "";
	private static String mAppID = "";
	private static String mGameName = "";
	/**
	 * Backs getDeviceId, whose first result is cached in gDeviceId.
	 */
	private static UniqIdProvider mUniqueID = new UniqIdProvider();
	private static String gVersionName = null;
	private static String gImsi = null;
	private static String mDeviceId = null;
	private static String gMac = null;
	private static String gIp = null;
	private static String gDeviceId = null;

	private static String gCkId = null;

	/**
	 * Returns the cached context, copying it from HSInstance on first success. If there is still
	 * none, it logs an error and returns null, which makes the callers' service lookups throw.
	 */
	public static Context getContext() { 
		if (curContext == null && HSInstance.getCurrentAppInfo() != null) {
			curContext = HSInstance.getCurrentAppInfo().mContext;
		}
		
		if (curContext == null) {
			HSInstance.LogE(LOG_TAG, "The initialized method of HSDataStat is not invoked!");
		}
		
		return curContext;
	}
	
	/**
	 * get the appID of the game
	 * @return
	 */
	public static String getAppID() {
		// Reloads from app info while the cached value is null or empty, so an empty ID is retried
		// on each call instead of sticking.
		if ((mAppID == null || mAppID.length() <= 0) && HSInstance.getCurrentAppInfo() != null) {
			mAppID = HSInstance.getCurrentAppInfo().mAppID;
		}
		
		if (mAppID == null || mAppID.length() == 0) {
			HSInstance.LogE(LOG_TAG, "The initialized method of HSDataStat is not invoked!");
		}
		return mAppID;
	}
	
	/**
	 * get the game name
	 * @return
	 */
	public static String getGameName() {
		if ((mGameName == null || mGameName.length() <= 0) && HSInstance.getCurrentAppInfo() != null) {
			mGameName = HSInstance.getCurrentAppInfo().mGameName;
		}
		
		if (mGameName == null || mGameName.length() == 0) {
			HSInstance.LogE(LOG_TAG, "The initialized method of HSDataStat is not invoked!");
		}
		
		return mGameName;
	}

	/**
	 * get the server number.
	 * @return
	 */
	public static String getServerNum() {
		// Unlike the other getters this neither caches nor checks for null. It needs
		// HSInstance.getCurrentAppInfo() to be non-null, or the dereference throws
		// NullPointerException.
		return HSInstance.getCurrentAppInfo().mServer;
	}
	/**
	 * get the channel ID of this app, "0000" if not initialized
	 * @return
	 */
	public static String getChannalIDString() {
		if ("".equals(mPathID) && HSInstance.getCurrentAppInfo() != null) {
			mPathID = HSInstance.getCurrentAppInfo().mChannel;
		}
		
		// The fallback is returned, with an error logged, only while no channel has been loaded.
		String strRet = "0000";
		if ("".equals(mPathID)) {
			 HSInstance.LogE(LOG_TAG, "The initialized method of HSDataStat is not invoked!");
		} else {
			strRet = mPathID;
		}
		return strRet;
	}
	/**
	 * get the channel ID of this app, "000000" if not initialized
	 * @return
	 */
	public static String getChannalString() {
		if ("".equals(mPathID) && HSInstance.getCurrentAppInfo() != null) {
			mPathID = HSInstance.getCurrentAppInfo().mChannel;
		}
		
		String strRet = "000000";
		if ("".equals(mPathID)) {
			 HSInstance.LogE(LOG_TAG, "The initialized method of HSDataStat is not invoked!");
		} else {
			strRet = mPathID;
		}
			
		return strRet;
	}

	/**
	 * Remove colons, equal signs and "&&" from the parameter.
	 */
	public static String trimParam(String src) {
		// Only whole "&&" pairs are removed, so "a&b" is unchanged and "x&&&y" becomes "x&y".
		// "a:b=c" becomes "abc".
		String ret = "0000"; // default when the source is empty
		if (src != null && src.length() > 0) {
			ret = src.replace(":", "").replace("=", "").replace("&&", "");
			// Input made only of stripped characters, such as "::", ends up empty and falls back
			// to "0000".
			if (ret.length() == 0) {
				ret = "0000";
			}
		}
		return ret;
	}

	public static boolean networkAvailable() {
		try {
			ConnectivityManager conn = (ConnectivityManager) getContext()
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			// A null active network, an unavailable one, or any exception (including a null
			// context) all end in the false return below.
			NetworkInfo netInfo = conn.getActiveNetworkInfo();
			if (netInfo != null && netInfo.isAvailable()) {
				return true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		HSInstance.LogD(LOG_TAG, "networkAvailable return false!");
		return false;
	}
	
	// System platform: android
	public static String getPlatform() {
		return "android";
	}

	// The device local time
	public static String getTimeStamp() { 
		String strTime = "";
		Time now = new Time();
		now.setToNow();
		
		// Time.month counts from zero, so the +1 turns a month field of 0 into "01".
		String date = String.format("%04d-%02d-%02d", now.year, now.month+1, now.monthDay);
		String time = String.format("%02d:%02d:%02d", now.hour, now.minute,  now.second);
		
		// The result keeps a trailing space after the seconds.
		strTime = date+" "+time+" ";
		return strTime;
	}

	/*
	 * The version name of this game application
	 */
	public static String getVersionName() {
		String strVerName = null;
		// do/while(false) lets the cached case break straight to the return without repeating it.
		do { 
			if (gVersionName != null) {
				strVerName = gVersionName;
				break;
			}
			try {
				String packageName = getContext().getPackageName();
				strVerName = getContext().getPackageManager().getPackageInfo(packageName, 0).versionName;
			} catch (Exception e) {

			}
			
			HSInstance.LogD(LOG_TAG, "getVersionName return " + strVerName);
			
			// The "0000" fallback is stored in gVersionName too, so a failed lookup is not
			// retried.
			if (strVerName == null) {
				strVerName = "0000";
			}
			gVersionName = strVerName;
		} while(false);
		
		return strVerName;
	}

	/*
	 * The version code
	 */
	public static int getVersionCode() {
		// Not cached; each call queries the package manager again and returns 0 if the lookup
		// throws.
		int verCode = 0;
		try {
			String packageName = getContext().getPackageName();
			verCode = getContext().getPackageManager()
					.getPackageInfo(packageName, 0).versionCode;
		} catch (Exception e) {

		}

		HSInstance.LogD(LOG_TAG, "getVersionCode return " + verCode);

		return verCode;
	}

	// International Mobile Subscriber Identity
	public static String getImsiNumber() {
		String imsiNumber = null;
		do { 
			if (gImsi != null) {
				imsiNumber = gImsi;
				break;
			}
			
			try {
				TelephonyManager phoneMgr = (TelephonyManager) getContext().getSystemService(Context.TELEPHONY_SERVICE);
				imsiNumber = phoneMgr.getSubscriberId();
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			// The literal string "null" is what gets cached when no subscriber ID could be read.
			if (imsiNumber == null) {
				imsiNumber = "null";
			}
			gImsi = imsiNumber;
		} while(false);
		
		return imsiNumber;
	}
	
	private static final String PREF_EMULATOR_DEVICE_ID = "emulatorDeviceId";	
	
	@SuppressLint("NewApi")
	public static String getUid() {
		// A non-null result from an earlier call is reused. After an exception the field is reset
		// to null, so the next call tries again.
		if (mDeviceId != null) {
			return mDeviceId;
		} 
		
		Context context = getContext();
		 
		try {
			TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			 
			// mDeviceId holds intermediate values while this method runs and only becomes final
			// after the checks below.
			if (telephonyManager != null) mDeviceId = telephonyManager.getDeviceId();
	 
			HSInstance.LogD(LOG_TAG, "deviceID: " + mDeviceId);
			 
			boolean isEmulator = false;
			 
			 //sanity checks
			 if(mDeviceId == null){
				 HSInstance.LogD(LOG_TAG, "Device id is null.");
				 isEmulator = true;
			 } else if(mDeviceId.length() == 0 || mDeviceId.equals("000000000000000") || mDeviceId.equals("0")){
				 HSInstance.LogD(LOG_TAG, "Device id is empty or an emulator.");
				 isEmulator = true;
			 } else {
				 mDeviceId = mDeviceId.toLowerCase();
			 }
			 
			 HSInstance.LogD(LOG_TAG, "ANDROID SDK VERSION: " + Build.VERSION.SDK);
			 // Build.VERSION.SDK is a string, so it is parsed first. The serial is tried only at
			 // level 9 or higher, and "unknown" is also rejected here.
			 if (isEmulator && Integer.parseInt(Build.VERSION.SDK) >= 9) {
				HSInstance.LogD(LOG_TAG, "TRYING TO GET SERIAL OF 2.3+ DEVICE...");
				mDeviceId = Build.SERIAL;
	 
				HSInstance.LogD(LOG_TAG, "====================");
				HSInstance.LogD(LOG_TAG, "SERIAL: deviceID: [" + mDeviceId + "]");
				HSInstance.LogD(LOG_TAG, "====================");
	
				//sanity checks
				if (mDeviceId == null) {
					HSInstance.LogD(LOG_TAG, "SERIAL: Device id is null.");
					isEmulator = true;
				} else if (mDeviceId.length() == 0 || mDeviceId.equals("000000000000000") || mDeviceId.equals("0") || mDeviceId.equals("unknown")) {
					HSInstance.LogD(LOG_TAG, "SERIAL: Device id is empty or an emulator.");
					isEmulator = true;
				} else {
					mDeviceId = mDeviceId.toLowerCase();
					isEmulator = false;
				}
			 }
			 
			 // The last fallback is a random ID kept in shared preferences, so it stays the same
			 // across launches.
			 if(isEmulator){
				 //reuse the same emulator id
				 SharedPreferences settings = context.getSharedPreferences(AUC_PREFERENCE, 0 ); 
				 StringBuffer buff = new StringBuffer();
				 String constantChars = "1234567890abcdefghijklmnopqrstuvw";
				 buff.append("EMULATOR");
				 String deviceId = settings.getString(PREF_EMULATOR_DEVICE_ID, null);
				 if(deviceId == null || deviceId.equals("")){
					 for (int i = 0; i < 32; i++) {
						// Math.random()*100 gives 0..99 and %30 maps it to index 0..29. For
						// example, 0.57 gives 57, then 27, which is 'r'.
						int randomChar = (int)(Math.random() * 100);
						int ch = randomChar % 30;
						buff.append(constantChars.charAt(ch));	 
	           	 	 } 
					 
					 // Lowercasing also turns the prefix into "emulator", giving 40 characters in
					 // all.
					 mDeviceId = buff.toString().toLowerCase();
					 
					 SharedPreferences.Editor editor = settings.edit();
					 editor.putString(PREF_EMULATOR_DEVICE_ID, mDeviceId);
					 editor.commit();
				 } else {
					 mDeviceId = deviceId;
				 }
			 }
	    } catch (Exception e) {
			HSInstance.LogD(LOG_TAG, "Error getting deviceID. e: " + e.toString());
			 
			mDeviceId = null;
	    }
	 
		HSInstance.LogD(LOG_TAG, "getUid:" + mDeviceId);
		return mDeviceId;
	}
		
	private static final String AUC_PREFERENCE = "HStjcPrefrences";

	// MAC address of device
	public static String getLocalMacAddress() {
		String macAdd = null;
		do {
			if (gMac != null) {
				macAdd = gMac;
				break;
			}

			try {
				WifiManager wifi = (WifiManager) getContext()
						.getSystemService(Context.WIFI_SERVICE);
				WifiInfo info = wifi.getConnectionInfo();
				
				// When the manager, info or address is null, the result falls back to "0000", and
				// that fallback is cached as well.
				macAdd =  info.getMacAddress();
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			if (macAdd == null) {
				macAdd = "0000";
			}
			
			gMac = macAdd;
		} while (false);
		
		return macAdd;
	}

	// IP address of device: the first non-loopback IPv4 address
	public static String getIPAddress() {
		String sAddr = null;
		do {
			// Only a found address is cached in gIp. When none is found, "0000" is returned
			// uncached, so the next call scans the interfaces again.
			if (gIp != null) {
				sAddr = gIp;
				break;
			}

			try {
				List<NetworkInterface> interfaces = Collections
						.list(NetworkInterface.getNetworkInterfaces());
				for (NetworkInterface intf : interfaces) {
					List<InetAddress> addrs = Collections.list(intf
							.getInetAddresses());
					for (InetAddress addr : addrs) {
						// Interfaces and addresses are scanned in enumeration order, and the first
						// non-loopback IPv4 address wins.
						if (!addr.isLoopbackAddress() && addr instanceof Inet4Address) {
							sAddr = addr.getHostAddress();
							gIp = sAddr;
							return sAddr;
						}
					}
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}

			if (sAddr == null) {
				sAddr = "0000";
			}
		} while (false);

		return sAddr;
	}

	/*
	 * 得到MD5值。
	 */
	public static String getMd5String(String str) {
		MessageDigest messageDigest = null;
		try {
			messageDigest = MessageDigest.getInstance("MD5");
			messageDigest.reset();
			messageDigest.update(str.getBytes("UTF-8"));
		} catch (Exception e) {
			e.printStackTrace();
			// Any failure, including a NullPointerException from a null argument, yields an empty
			// string rather than a hash.
			return "";
		}

		byte[] byteArray = messageDigest.digest();
		 
		StringBuffer md5StrBuff = new StringBuffer();

		for (int i = 0; i < byteArray.length; i++) {
			// Each byte is masked to 0..255 and written as two lowercase hex digits, for 32
			// characters in all. Byte 0x0a gives "a", padded to "0a"; byte -1 gives "ff".
			if (Integer.toHexString(0xFF & byteArray[i]).length() == 1)
				md5StrBuff.append("0").append(
						Integer.toHexString(0xFF & byteArray[i]));
			else
				md5StrBuff.append(Integer.toHexString(0xFF & byteArray[i]));
		}

		return md5StrBuff.toString();
	}

	/*
	 * @ url 接口的URL地址。
	 * @ msg 接口生成的json字符串。
	 * return bool 表示是否收到接口的2xx成功响应。
	 */
	public static boolean doPost(String url, String msg) {
		boolean bRet = false;
		// Without an active network the request is skipped and the method returns false.
		if (networkAvailable()) {
			try {
				JSONObject jsonObj = new JSONObject();
				jsonObj.put("game", getAppID());
				jsonObj.put("server", getServerNum());
				jsonObj.put("sys", getPlatform());
				jsonObj.put("msg", msg);
				jsonObj.put("hash", getMd5String(msg));

				String data = jsonObj.toString();
				HSInstance.LogD(LOG_TAG, "URL is : " + url + ", post data : " + data);

				// The body is the JSON text's bytes in the platform default charset, sent without
				// compression.
				byte[] bgzip = data.getBytes();
				InputStreamEntity httpentity = new InputStreamEntity(
						new ByteArrayInputStream(bgzip), bgzip.length);

				HttpPost httppost = new HttpPost(url);
				httppost.setEntity(httpentity);
				DefaultHttpClient httpclient = new DefaultHttpClient();
				HttpResponse response = httpclient.execute(httppost);

				int statusCode = response.getStatusLine().getStatusCode();
				// Any 2xx code counts as success: 204 becomes "204", which starts with "2", while
				// 302 fails.
				if (String.valueOf(statusCode).startsWith("2")) {
					bRet = true;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return bRet;
	}
	
	public static String getDeviceId()
	{
		if (gDeviceId != null) {
			return gDeviceId;
		}
		
		// If the provider returns null, nothing sticks and the next call asks it again.
		gDeviceId = mUniqueID.getUniqId(getContext());
		return gDeviceId;
	}


	@SuppressLint("NewApi")
	public static String ckId() {
		// A null result is cached as null, so the chain of lookups runs again on the next call.
		if (null != gCkId) {
			return gCkId;
		}
		
		Context context = getContext();
		if (context == null) {
			// The empty string returned without a context is not cached.
			return "";
		}

		String ckID = Settings.Secure.getString(context.getContentResolver(),
				Settings.Secure.ANDROID_ID); // Android ID
		// Fallback order: Android ID, then telephony device ID, then Wi-Fi MAC, then either the
		// build serial or a stored random ID. Each step runs only when the one before gave null or
		// an empty value.
		if (ckID == null || "".equals(ckID)) {
			TelephonyManager telephonyManager = (TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE);
			ckID = telephonyManager.getDeviceId(); // IMEI
			if (ckID == null || "".equals(ckID)) {
				WifiManager wifi = (WifiManager) context
						.getSystemService(Context.WIFI_SERVICE);
				WifiInfo info = wifi.getConnectionInfo();
				ckID = info.getMacAddress(); // Mac address
				if (ckID == null || "".equals(ckID)) {
					// At level 9 and above the serial is taken as is, even when empty or
					// "unknown", so the random branch runs only below level 9.
					if (Build.VERSION.SDK_INT >= 9) {
						ckID = Build.SERIAL;
					} else {
						StringBuffer buff = new StringBuffer();
						String constantChars = "1234567890abcdefghijklmnopqrstuvw";
						buff.append("EMULATOR");
						SharedPreferences settings = context
								.getSharedPreferences("Joy", Context.MODE_PRIVATE);
						ckID = settings.getString("ckid",
								null);
						if (ckID == null || ckID.equals("")) {
							for (int i = 0; i < 32; i++) {
								int randomChar = (int) (Math.random() * 100);
								int ch = randomChar % 30;
								buff.append(constantChars.charAt(ch));
							}
							// Unlike getUid, this ID is not lowercased and uses its own preference
							// file and key, so the two methods never share an emulator ID.
							ckID = buff.toString();
							SharedPreferences.Editor editor = settings.edit();
							editor.putString("ckid", ckID);
							editor.commit();
						}
					}
				}
			}
		}
		gCkId = ckID;
		return gCkId;
	}
}
