/*
 * Process-wide holder of the floating ball settings; getInstance keeps the context of its first
 * call. Most members are plain fields, but setForceOpen drives the flow. Turning it on requests
 * the configuration when no CCPActivity instance exists, which leads to the ball being attached,
 * and turning it off closes CCPActivity's no-data screen.
 */
package com.welviza.ccplaysdkv2;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.widget.RelativeLayout;

public class SdkConfig {
	private Context context;
	private RelativeLayout container;

	private String sid;
	private String appVersion;
	private String placementId;
	private int orientation = -5;
	private boolean forceOpen = false;
	/**
	 * The theme is the platform's translucent no-title style until setTheme is called.
	 */
	private int theme = android.R.style.Theme_Translucent_NoTitleBar;

	public RelativeLayout getContainer() {
		return container;
	}

	private static SdkConfig instance;

	public SdkConfig(Context context) {
		this.context = context;
	}

	public synchronized static SdkConfig getInstance(Context context) {
		if (null == instance) {
			PunchLog.i("CCConfig.getInstance == null");
			instance = new SdkConfig(context);
		}
		return instance;
	}

	public String getAppVersion() {
		// The version name is looked up once and cached; a failed lookup stores "", so the next
		// call tries again.
		if (TextUtils.isEmpty(appVersion)) {
			try {
				PackageManager pmg = context.getPackageManager();
				PackageInfo info = pmg.getPackageInfo(context.getPackageName(),
						0);
				appVersion = info.versionName;

			} catch (Exception e) {
				appVersion = "";
			}
		}

		return appVersion;
	}

	public int getBg() {
		return bg;
	}

	public String getBgColor() {
		return bgColor;
	}

	public boolean getForceOpen() {
		return forceOpen;
	}

	public int getIsRequestFalse() {
		return isRequestFalse;
	}

	public int getOrientation() {
		return orientation;
	}

	public String getPlacementID() {
		return placementId;
	}

	public String getSID() {
		PunchLog.i("CCConfig getSID:" + sid);
		return sid;
	}

	public int getStatus() {
		return status;
	}

	public boolean getTempBg() {
		return tempBg;
	}

	public String getTempBgColor() {
		return tempBgColor;
	}

	public int getTheme() {
		return theme;
	}

	public void setBg(int bg) {
		this.bg = bg;
	}

	public void setBgColor(String bgColor) {
		this.bgColor = bgColor;
	}

	public void setForceOpen(boolean forceOpen) {
		this.forceOpen = forceOpen;
		// When CCPActivity.instance already exists only the flag changes, so no new configuration
		// request is made.
		if (this.forceOpen) {
			if (null == CCPActivity.instance) {
				FloatController.getInstance(context).GetConfigInfo();
			}

		} else {
			if (null != CCPActivity.instance) {
				CCPActivity.instance.closeNoDataActivity();
			}
		}

	}

	private int bg = -1;
	private int isRequestFalse = -1;
	private int status = -1;
	private String bgColor = "";
	private boolean tempBg = false;
	/**
	 * Static, so it is shared by every SdkConfig object, unlike the instance fields beside it.
	 */
	private static String tempBgColor = "";

	public void setIsRequestFalse(int iSRequestFalse) {
		this.isRequestFalse = iSRequestFalse;

	}

	public void setOrientation(int mode) {
		orientation = mode;
	}

	public void setPlacementID(String placementId) {
		this.placementId = placementId;
	}

	public void setSID(String sId) {
		PunchLog.i("CCConfig setSID:" + sId);
		// Null or empty ids are ignored and the previous sid is kept.
		if (TextUtils.isEmpty(sId)) {
			return;
		} else {
			PunchLog.i("CCConfig setSID success");
			this.sid = sId;
		}
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public void setTempBg(boolean isBg) {
		this.tempBg = isBg;
	}

	public void setTempBgColor(String bgColor) {
		tempBgColor = bgColor;
	}

	public void setTheme(int theme) {
		this.theme = theme;
	}

}
