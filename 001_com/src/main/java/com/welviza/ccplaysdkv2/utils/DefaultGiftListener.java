/*
 * No-op CCPGiftListener that SdkConfig creates when no gift listener is set, so gift results are
 * dropped and getGiftListener never returns null.
 */
package com.welviza.ccplaysdkv2.utils;

import com.welviza.ccplaysdkv2.interfaces.CCPGiftListener;

import org.json.JSONObject;

class DefaultGiftListener implements CCPGiftListener {
	final SdkConfig config;

	DefaultGiftListener(SdkConfig config) {
		this.config = config;
	}

	@Override
	public void getGiftFailed(JSONObject paramJSONObject) {
	}

	@Override
	public void getGiftSuccess(JSONObject paramJSONObject) {
	}

}
