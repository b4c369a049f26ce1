/*
 * Holds SDK settings and the gift and notice listeners in one shared instance returned by
 * getInstance. Other code, such as AnnounceListCallback, reads the listeners from it. Both
 * listener getters substitute no-op defaults, so they never return null. The remaining fields are
 * plain values whose unset defaults are 0, false or null.
 */
package com.welviza.ccplaysdkv2.utils;

import android.content.Context;
import android.text.TextUtils;
import android.widget.RelativeLayout;

import com.welviza.ccplaysdkv2.PunchLog;
import com.welviza.ccplaysdkv2.interfaces.CCPGiftListener;
import com.welviza.ccplaysdkv2.interfaces.CCPNoticeListener;

public class SdkConfig {
	private String placementId, sid;
	private int isRequestFalse;
	private RelativeLayout container;
	private int theme;
	private String bgColor;
	private int bg;
	private Context context;
	private CCPNoticeListener kl = null;
	private CCPGiftListener gl = null;
	private boolean forceOpen;
	private int status;
	private static SdkConfig instance;

	/**
	 * The public constructor creates an instance separate from the one getInstance shares, so
	 * settings made on it are not seen through getInstance.
	 */
	public SdkConfig(Context context) {
		this.context = context;
	}

	/**
	 * Synchronized so that concurrent first calls create only one instance. The context passed on
	 * later calls is ignored, and the first one stays held.
	 */
	public synchronized static SdkConfig getInstance(Context context) {
		if (instance == null) {
			PunchLog.i("CCConfig.getInstance == null");
			instance = new SdkConfig(context);
		}
		return instance;
	}

	public int getBg() {
		return bg;
	}

	public String getBgColor() {
		return bgColor;
	}

	public RelativeLayout getContainer() {
		return container;
	}

	public boolean getForceOpen() {
		return forceOpen;
	}

	public CCPGiftListener getGiftListener() {
		// A null listener, including one set through setGiftListener(null), is replaced by a fresh
		// DefaultGiftListener on the next read.
		if (gl == null) {
			gl = new DefaultGiftListener(this);
		}
		return gl;
	}

	public int getIsRequestFalse() {
		return isRequestFalse;
	}

	public CCPNoticeListener getNoticeListener() {
		if (kl == null) {
			kl = new DefaultNoticeListener(this);
		}
		return kl;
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
	}

	public void setGiftListener(CCPGiftListener gl) {
		this.gl = gl;
	}

	public void setIsRequestFalse(int isRequestFalse) {
		this.isRequestFalse = isRequestFalse;
	}

	/**
	 * Sets the listener that getNoticeListener returns.
	 */
	public void setKTListener(CCPNoticeListener kl) {
		this.kl = kl;
	}

	public void setPlacementID(String placementId) {
		this.placementId = placementId;
	}

	public void setSID(String sid) {
		PunchLog.i("CCConfig setSID:" + sid);
		// A null or empty sid is ignored and the previous value is kept; for example, setSID("")
		// after setSID("abc") leaves "abc".
		if (!TextUtils.isEmpty(sid)) {
			PunchLog.i("CCConfig setSID success");
			this.sid = sid;
		}
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public void setTheme(int theme) {
		this.theme = theme;
	}
}
