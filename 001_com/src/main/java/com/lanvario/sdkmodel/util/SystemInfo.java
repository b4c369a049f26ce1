/*
 * Answers queries about the host app, the device, telephony, locale and display on demand, without
 * caching any result. The singleton keeps the Context from the first getInstance call, but only
 * the app-metadata, package, version and getDeviceId methods use it; the rest read the Context
 * passed to them or none at all. Most getters catch any exception and fall back to an empty
 * string, though getIMEI and getIMSI can also return null.
 */
package com.lanvario.sdkmodel.util;

import android.Manifest;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import java.lang.reflect.Method;

public class SystemInfo {

	private static SystemInfo instance;

	private Context context;

	private SystemInfo(Context context) {
		this.context = context;
	}

	/**
	 * Creates the instance on first call under a lock; the context passed on later calls is
	 * ignored.
	 */
	public static synchronized SystemInfo getInstance(Context context) {
		if (instance == null) {
			instance = new SystemInfo(context);
		}
		return instance;
	}

	public static boolean isSimAvailable(Context context){
		boolean isAvailable = false;
		try {
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			int simStatus = tm.getSimState();
			// Only SIM_STATE_READY counts as available; any other state or an exception gives
			// false.
			if (TelephonyManager.SIM_STATE_READY == simStatus) {
				isAvailable = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return isAvailable;
	}


	public String getAppChannelFromManifest() {
		String channel = "";
		try {
			ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
			// metaData is null when the manifest declares no meta-data, and the resulting
			// exception is caught, leaving an empty string; a numeric value such as 1001 becomes
			// "1001" through String.valueOf.
			Object tmp = appInfo.metaData.get("coco_cid");
			if (tmp != null) {
				channel = String.valueOf(tmp);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return channel;
	}

	public String getAppIdFromManifest() {
		String istp = "";
		try {
			ApplicationInfo appInfo=context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
			// Reads the gameid meta-data entry the same way, giving an empty string when it is
			// absent or on error.
			Object tmp= appInfo.metaData.get("gameid");
			if (tmp!=null) {
				istp = String.valueOf(tmp);	
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return istp;
	}

	public String getAppPackageName() {
		String packageName = "";
		try {
			packageName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).packageName;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return packageName;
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
		String deviceId = "";

		try {
			TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

			if (telephonyManager != null)
				deviceId = telephonyManager.getDeviceId();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// getDeviceId can return null, so null is mapped to an empty string here.
		if (deviceId == null) {
			deviceId = "";
		}

		return deviceId;
	}

	public String getDisplayPixels(Context context) {
		String pixelsWidth = "";
		String pixelsHeight = "";
		String pixels = "";

		DisplayMetrics metrics = new DisplayMetrics();
		Display dm =((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();

		// getMetrics fills the metrics first; the getRealMetrics call then overwrites them with
		// the full display size, and it is looked up by reflection because older API levels lack
		// it.
		dm.getMetrics(metrics);
		try {
			Class<?> c = Class.forName("android.view.Display");
			Method method = c.getMethod("getRealMetrics",DisplayMetrics.class);
			method.invoke(dm, metrics);
			pixelsHeight = String.valueOf(metrics.heightPixels);
			pixelsWidth = String.valueOf(metrics.widthPixels);
			// Height comes before width, so a 1080 by 1920 portrait screen gives "1920,1080".
			pixels = pixelsHeight + "," + pixelsWidth;
		} catch (Exception e) {
			// On any reflection failure this fixed string replaces the values getMetrics already
			// measured.
			pixels = "768,1024";
			e.printStackTrace();
		}

		return pixels;
	}

	public String getIMEI(Context context) {
		String imei = "";

		try {
			TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			// Unlike getDeviceId, a null device ID or a missing manager is returned as null, not
			// as an empty string.
			if (telephonyManager != null)
				imei = telephonyManager.getDeviceId();
			else
				imei = null;
		} catch (Exception e) {
			e.printStackTrace();
		}

		return imei;
	}

	public String getIMSI(Context context) {
		try {
			TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			// The subscriber ID is returned unchanged and can be null; an empty string comes back
			// only when there is no manager or a call throws.
			if (telephonyManager != null)
				return telephonyManager.getSubscriberId();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}

	public String getLanguageCode(Context context) {
		String languageCode = "";
		try {
			languageCode = context.getResources().getConfiguration().locale.getLanguage();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return languageCode;
	}

	public String getMacAddress(Context con) {
		String macAddress = "";
		try {
			// Without ACCESS_WIFI_STATE granted the Wi-Fi manager is not queried and the result is
			// empty.
			if (con.checkCallingOrSelfPermission(Manifest.permission.ACCESS_WIFI_STATE) == PackageManager.PERMISSION_GRANTED) {
				WifiManager wifi = (WifiManager) con.getSystemService(Context.WIFI_SERVICE);
				WifiInfo info = wifi.getConnectionInfo();
				if (info != null) {
					macAddress = info.getMacAddress();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		if (macAddress == null) {
			macAddress = "";
		}

		// replaceAll treats ":" as a regular expression matching a literal colon, so aa:bb:cc
		// becomes aabbcc.
		return macAddress.replaceAll(":", "");
	}

	public String getManufacturer(Context context) {
		String manufacturer = "";
		try {
			manufacturer = android.os.Build.MANUFACTURER;
		} catch (Exception e) {
			e.printStackTrace();
		}

		return manufacturer;
	}

	public String getOsversion() {
		String osversion = "";
		try {
			osversion = Build.VERSION.RELEASE;
		} catch (Exception e) {
			e.printStackTrace();
		}

		return osversion;
	}

	public boolean getPhone(Context context) {
		boolean phone = false;
		int type = 0;
		try {
			TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			if (manager != null)
				type = manager.getPhoneType();
		} catch (Exception e) {
			e.printStackTrace();
		}

		// type stays 0, the value of PHONE_TYPE_NONE, when there is no manager or the call throws,
		// so only a nonzero reported type yields true.
		if (type != 0) {
			phone = true;
		}
		return phone;
	}

	public String getPlatform() {
		return "Android";
	}

	public String getProductName(Context context) {
		String productName="";
		try {
			productName=android.os.Build.MODEL;
		}catch (Exception e){
			e.printStackTrace();
		}

		return productName;
	}

	public String getProviders(Context context) {
		String providerName = "";

		try {
			TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			String imsi = null;
			if (manager != null)
				imsi = manager.getSubscriberId();
			if (null != imsi) {
				// Uses the same prefixes and codes as DeviceInfo.init but skips the SIM-ready
				// check and returns an empty string, not 0, when no prefix matches or no IMSI is
				// available.
				if (imsi.startsWith("46002") || imsi.startsWith("46000") || imsi.startsWith("46007")) {
					providerName = "1";// 移动公司
				} else if (imsi.startsWith("46001")) {
					providerName = "2";// 联通公司
				} else if (imsi.startsWith("46003")) {
					providerName = "3";// 电信公司
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return providerName;
	}

}
