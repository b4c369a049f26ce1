/*
 * Collects app and device facts as strings: manifest metadata, package and version, locale, screen
 * size, telephony identifiers, MAC address, a carrier code and network generation. A lazily
 * created singleton keeps the first Context given to getInstance; some getters use that held
 * context while others take their own Context argument. Nearly every getter catches exceptions,
 * logs them and returns an empty or fixed value instead of failing.
 */
package com.welviza.ccplaysdkv2.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import java.lang.reflect.Method;

@SuppressLint({ "MissingPermission", "NewApi" })
public class DeviceInfo {
	private Context context;
	private static DeviceInfo instance;

	// Reads the coco_cid manifest meta-data entry; a manifest without meta-data throws inside the
	// try and yields the empty string.
	public static String getAppChannelFromManifest(Context context) {
		String channel = "";
		try {
			ApplicationInfo ai = context.getPackageManager().getApplicationInfo(context.getPackageName(),
					PackageManager.GET_META_DATA);
			Object cid_obj = ai.metaData.get("coco_cid");
			if (cid_obj != null) {
				channel = String.valueOf(cid_obj);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return channel;
	}

	// Reads the gameid meta-data entry as a string, or the empty string when absent.
	public static String getAppGameIdFromManifest(Context context) {
		String channel = "";
		try {
			ApplicationInfo ai = context.getPackageManager().getApplicationInfo(context.getPackageName(),
					PackageManager.GET_META_DATA);
			Object cid_obj = ai.metaData.get("gameid");
			if (cid_obj != null) {
				channel = String.valueOf(cid_obj);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return channel;
	}

	// Performs the same gameid lookup as getAppGameIdFromManifest.
	public static String getAppIdFromManifest(Context context) {
		String gameid = "";
		try {
			ApplicationInfo ai = context.getPackageManager().getApplicationInfo(context.getPackageName(),
					PackageManager.GET_META_DATA);
			Object cid_obj = ai.metaData.get("gameid");
			if (cid_obj != null) {
				gameid = String.valueOf(cid_obj);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return gameid;
	}

	// Synchronized lazy creation: the context from the first call is kept for the process lifetime
	// and later arguments are ignored.
	public static synchronized DeviceInfo getInstance(Context context_) {
		if (instance == null) {
			instance = new DeviceInfo(context_);
		}
		return instance;
	}

	// 判断Sim卡
	public static boolean isSimAvailable(Context context) {

		boolean isAvailable = false;
		try {
			TelephonyManager telephonyManager = (TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE);
			// Compares the reported SIM state with the constant 5; any other state or an exception
			// gives false.
			if (5 == telephonyManager.getSimState()) {
				isAvailable = true;
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		return isAvailable;
	}

	public DeviceInfo(Context context) {
		this.context = context;

	}

	public String getAppPackageName() {
		String packagename = "";
		try {
			packagename = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).packageName;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return packagename;
	}

	public String getAppVersionName() {
		String version = "";
		try {
			version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return version;
	}

	/**
	 * 获取国家代码
	 */
	public String getCountryCode(Context context) {

		String countryCode = "";
		try {
			countryCode = context.getResources().getConfiguration().locale.getCountry();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return countryCode;
	}

	public String getDeviceId() {

		// Unlike getIMEI this catches nothing, so a missing permission propagates to the caller; a
		// null id becomes the empty string.
		String deviceId = ((TelephonyManager) context.getSystemService(context.TELEPHONY_SERVICE)).getDeviceId();

		return deviceId != null ? deviceId : "";

	}

	public String getDisplayPixels(Context context) {
		DisplayMetrics dm = new DisplayMetrics();
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		// getMetrics fills the usable area first; the reflective getRealMetrics call then
		// overwrites dm with the full screen size.
		display.getMetrics(dm);

		String displayPixels = "";
		try {
			Method mGetRawH = Display.class.getMethod("getRealMetrics", DisplayMetrics.class);
			mGetRawH.invoke(display, dm);
		
			// The result is height then width, such as 1920,1080; if reflection fails the fixed
			// string 768,1024 is returned.
			displayPixels = String.valueOf(dm.heightPixels) + "," + String.valueOf(dm.widthPixels);
		} catch (Exception e) {
			e.printStackTrace();
			displayPixels = "768,1024";
		}

		return displayPixels;
	}

	public String getIMEI(Context context) {

		String imeiString = "";
		try {

			TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			// Yields null when the telephony service is absent, and the empty string if the call
			// throws.
			imeiString = telephonyManager != null ? telephonyManager.getDeviceId() : null;

		} catch (Exception e) {
			e.printStackTrace();
		}

		return imeiString;
	}

	public String getIMSI(Context context) {
		try {

			TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			// getSubscriberId may itself return null; only a missing service or an exception gives
			// the empty string.
			if (telephonyManager != null)
				return telephonyManager.getSubscriberId();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}

	/**
	 * 获取语言代码
	 */
	public String getLanguageCode(Context context) {

		String language = "";
		try {
			language = context.getResources().getConfiguration().locale.getLanguage();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return language;
	}

	public String getMacAddress(Context context) {
		String macAddress = "";

		try {
			// The MAC is read only when ACCESS_WIFI_STATE is granted; otherwise the empty string
			// is returned.
			if (context.checkCallingOrSelfPermission(
					android.Manifest.permission.ACCESS_WIFI_STATE) == PackageManager.PERMISSION_GRANTED) {

				WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
				WifiInfo info = wifiManager.getConnectionInfo();
				if (info != null) {
					macAddress = info.getMacAddress();
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		// Colons are stripped, so aa:bb:cc:dd:ee:ff becomes aabbccddeeff, and a null address
		// becomes empty.
		macAddress = macAddress != null ? macAddress.replaceAll(":", "") : "";

		return macAddress;
	}

	/**
	 * 制造厂商
	 */
	public String getManufacturer(Context context) {

		String manufacturer = "";
		try {
			manufacturer = Build.MANUFACTURER;
		} catch (Exception e) {
			e.printStackTrace();
		}

		return manufacturer;
	}

	public String getOsversion() {
		String osVersion = "";
		try {
			osVersion = android.os.Build.VERSION.RELEASE;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return osVersion;
	}

	public String getPlatform() {
		String platform = "";
		try {
			platform = "Android";
		} catch (Exception e) {
			e.printStackTrace();
		}
		return platform;

	}

	/**
	 * 手机型号
	 */
	public String getProductName(Context context) {

		String productName = "";
		try {
			productName = Build.MODEL;
		} catch (Exception e) {
			e.printStackTrace();
		}

		return productName;
	}

	public String getProviders(Context context) {
		String providerName = "";
		try {
			TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			String IMSICode = (telephonyManager != null) ? telephonyManager.getSubscriberId() : null;

			if (IMSICode != null) {
				// Maps subscriber-id prefixes to the codes 1, 2 or 3; an unknown prefix, a null id
				// or an error leaves the empty string.
				if (IMSICode.startsWith("46002") || IMSICode.startsWith("46000") || IMSICode.startsWith("46007")) {
					providerName = "1";
				} else if (IMSICode.startsWith("46001")) {
					providerName = "2";
				} else if (IMSICode.startsWith("46003")) {
					providerName = "3";
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		return providerName;

	}

	// 获取网络类型
	public String getType() {
		// Uses the context held since construction, not a parameter.
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

		String type = "none";
		// No active network gives none.
		NetworkInfo info = manager.getActiveNetworkInfo();
		if (info != null) {
			String tN = info.getTypeName();
			if (tN.toLowerCase().equals("wifi")) {
				type = "wifi";
			} else if (tN.toLowerCase().equals("mobile")) {
				// Subtype names are compared in lower case: gsm, gprs and edge map to 2g; names
				// starting with cdma plus the listed umts and hspa family map to 3g; lte, umb and
				// hspa+ map to 4g. An unlisted mobile subtype, or a type that is neither wifi nor
				// mobile, stays none.
				String subtypeName = info.getSubtypeName();
				if (subtypeName.toLowerCase().equals("gsm") || subtypeName.toLowerCase().equals("gprs")
						|| subtypeName.toLowerCase().equals("edge")) {
					type = "2g";
				} else if (subtypeName.toLowerCase().startsWith("cdma") || subtypeName.toLowerCase().equals("umts")
						|| subtypeName.toLowerCase().equals("1xrtt") || subtypeName.toLowerCase().equals("ehrpd")
						|| subtypeName.toLowerCase().equals("hsupa") || subtypeName.toLowerCase().equals("hsdpa")
						|| subtypeName.toLowerCase().equals("hspa")) {
					type = "3g";
				} else if (subtypeName.toLowerCase().equals("lte") || subtypeName.toLowerCase().equals("umb")
						|| subtypeName.toLowerCase().equals("hspa+")) {
					type = "4g";
				}
			}
		}

		return type;
	}
}
